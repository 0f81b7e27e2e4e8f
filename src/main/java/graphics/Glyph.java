/*
 * A texture region built from whole-pixel bounds, adding nothing to Region.
 */
package graphics;

// One character cell of a BitmapFont.
public class Glyph extends Region {

	public Glyph(Texture texture, int x, int y, int width, int height) {
		super(texture, x, y, width, height);
	}
}
