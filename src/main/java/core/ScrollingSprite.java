/*
 * Creates a body centred on the given point with a fixed 1-by-1 size.
 */
package core;

import framework.Body;

/**
 * A body the game screen makes at its start; the screen neither moves nor draws it.
 */
public class ScrollingSprite extends Body {

	public ScrollingSprite(float x, float y, int kind) {
		super(x, y, 1.0f, 1.0f);
	}
}
