/*
 * Turns a pixel rectangle into texture coordinates from 0 to 1 by dividing by the texture's size:
 * x 64 and width 32 on a 256-wide texture give u1 0.25 and u2 0.375.
 */
package graphics;

/**
 * A rectangle of a texture, given in the texture's pixels.
 */
public class Region {
	public final Texture texture;
	public final float u1, v1;
	public final float u2, v2;

	public Region(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = u1 + width / texture.width;
		this.v2 = v1 + height / texture.height;
	}
}
