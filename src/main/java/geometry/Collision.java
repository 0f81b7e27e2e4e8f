/*
 * Tests whether a point lies within a rectangle, taking either coordinates or a vector.
 */
package geometry;

import math.Vector2;

public class Collision {

	// Edges count as inside.
	public static boolean contains(Rect rect, float x, float y) {
		// A 2-by-1 rect at (0, 0) contains (2, 1) but not (2.1, 1).
		return rect.lowerLeft.x <= x && rect.lowerLeft.x + rect.width >= x
				&& rect.lowerLeft.y <= y && rect.lowerLeft.y + rect.height >= y;
	}

	public static boolean contains(Rect rect, Vector2 point) {
		return contains(rect, point.x, point.y);
	}
}
