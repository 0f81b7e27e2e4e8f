/*
 * Keeps position, a zero velocity and bounds fixed at the start point.
 */
package framework;

import geometry.Rect;
import math.Vector2;

/**
 * A moving thing in the world: its centre, its velocity and bounds of the given size around the
 * centre.
 */
public class Body {
	public final Vector2 position;
	public final Vector2 velocity;
	public final Rect bounds;

	public Body(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
		this.velocity = new Vector2();
		// The corner lies half the size left of and below the centre: a centre of (5, 3) with size
		// 2 by 4 gives a lower-left corner of (4, 1).
		this.bounds = new Rect(x - width / 2, y - height / 2, width, height);
	}
}
