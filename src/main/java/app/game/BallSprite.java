/*
 * A body sized from the shared static width and height (1 by 4) that starts at rest, with state 1
 * and speed -1.
 */
package app.game;

import framework.Body;

public class BallSprite extends Body {

	public static float width = 1.0f;
	public static float height = 4.0f;
	
	float elapsed = 0.0f;
	int 	state;
	
	public	float	speed;
	
	public BallSprite(float x, float y) {
		super(x, y, width, height);
	
		velocity.y = velocity.x = 0;
		state = 1;
		speed = -1;
	}
}
