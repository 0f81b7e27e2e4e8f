/*
 * The corner vector itself can never be replaced, while width and height stay reassignable.
 */
package geometry;

import math.Vector2;

/**
 * An axis-aligned rectangle given by its lower-left corner and its size.
 */
public class Rect {
	public final Vector2 lowerLeft;
	public float width;
	public float height;

	public Rect(float x, float y, float width, float height) {
		this.lowerLeft = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}
}
