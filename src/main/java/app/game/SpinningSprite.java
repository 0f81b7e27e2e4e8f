/*
 * Moves a launched body by its velocity, turns rotation by 360 per second and sways swing,
 * wrapping positions into a screenWidth by screenHeight area. Nothing in this code deactivates it.
 */
package app.game;

import framework.Body;

public class SpinningSprite extends Body {

	public float	screenWidth;
	public float	screenHeight;
	int active;
	float rotation, swing;
	float totalTime = 0;
	float lifetime = 0;
	int  swingDirection = 0;
	int  spinDirection = 0;

	public SpinningSprite (float w, float h) {
		// The wrap area stays 480 by 320 until it is reassigned.
		super(0, 0, w, h);
		active = 0;
		screenWidth = 480;
		screenHeight = 320;
	}

	public void launch(float startX, float startY, float velX, float velY, int direction) {
		position.set (startX, startY);
		velocity.set (velX, velY);
		rotation = 0;
		spinDirection = direction;
		active = 1;
	}

	public void update(float deltaTime) {
		float newPosX, newPosY;
		totalTime += deltaTime;

		if (active == 0) {
			return;
		}

		newPosX = position.x + velocity.x * deltaTime;
		newPosY = position.y + velocity.y * deltaTime;
		position.x = newPosX;
		position.y = newPosY;

		rotation = rotation + 360 * deltaTime;
		// swing starts at 0, so the first update turns it upward. It then sweeps between about
		// 0.05 and 0.5 at one third per second, taking 1.35 s per sweep.
		if (swing <= 0.05f)
			swingDirection = 1;
		if (swing >= 0.5f)
			swingDirection = -1;

		swing += (deltaTime / 3) * swingDirection;

		// Wrap around the screen edges
		if (newPosX < 0)
			position.x = screenWidth;

		// A coordinate below zero is placed exactly on the far edge, so the greater-than checks
		// below leave it there.
		if (newPosY < 0)
			position.y = screenHeight;

		if (position.x > screenWidth)
			position.x = 0;

		if (position.y > screenHeight)
			position.y = 0;
	}


}
