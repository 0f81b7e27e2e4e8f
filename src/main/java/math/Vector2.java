/*
 * A mutable 2D vector. Every operation changes this object in place through set and returns it, so
 * a chain such as copyFrom(a).add(b) reuses one instance.
 */
package math;

/**
 * A 2D point or direction. The setters return this, so calls can be chained.
 */
public class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 copyFrom(Vector2 other) {
		return set(other.x, other.y);
	}

	public Vector2 add(float x, float y) {
		return set(this.x + x, this.y + y);
	}

	public Vector2 add(Vector2 other) {
		return add(other.x, other.y);
	}

	public Vector2 sub(float x, float y) {
		return set(this.x - x, this.y - y);
	}

	// Rotates counter-clockwise by the angle in degrees.
	public Vector2 rotate(float degrees) {
		double rad = Math.toRadians(degrees);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		// Standard rotation: (1, 0) turned by 90 degrees becomes about (0, 1), with float rounding
		// left in.
		return set(x * cos - y * sin, x * sin + y * cos);
	}
}
