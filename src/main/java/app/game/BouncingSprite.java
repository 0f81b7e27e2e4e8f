/*
 * Moves a body at a fixed speed inside a box set by its start and limit corners, turning it back
 * at each edge. Each update first honours a short pause, then moves by velocity times delta,
 * clamps to the box and refreshes the bounds. With bounceLimit set to 1, turning back toward the
 * start arms a 0.5 s pause that fades the sprite out and then returns it to the start coordinate.
 */
package app.game;

import framework.Body;

public class BouncingSprite extends Body {

	public float width;
	public float height;

	public float speedX;
	public float speedY;

	/**
	 * Start and limit on each axis; either may be the larger, so the box always uses the min and
	 * max of the pair.
	 */
	float minX;
	float maxX;
	float minY;
	float maxY;
	int bounceLimit;

	public BouncingSprite(float posX, float posY, float limitX, float limitY, float w, float h, float sx,
			float sy, int log) {
		super(posX, posY, w, h);

		minX = posX;
		maxX = limitX;
		minY = posY;
		maxY = limitY;

		bounceLimit = log;

		width = w;
		height = h;
		speedX = sx;
		speedY = sy;
		velocity.set(sx, sy);

		elapsed = 0;
		bouncing = 0;
		bounceTimer = 0;
		active = 1;
		done = 0;
		stopped = 0;
		alpha = 1.0f;
	}

	float elapsed = 0;
	int bouncing = 0;
	float bounceTimer = 0;
	int active = 1;
	int done = 0;
	int stopped = 0;
	float alpha = 1.0F;

	public void update(float deltaTime) {
		// Once done is 1, active is cleared and no motion runs.
		if (done == 1) {
			active = 0;
			return;
		}

		bounceTimer = bounceTimer - deltaTime;

		// fade out while the pause after a bounce runs
		if (bounceTimer > 0) {
			// Example: one frame after arming, bounceTimer is about 0.48, so alpha drops by 0.04;
			// near the end of the pause each frame takes almost 1, so alpha reaches the 0 floor.
			alpha = alpha - (1.0f - bounceTimer * 2);
			if (alpha < 0f) {
				alpha = 0f;
			}
			return;
		}

		// The pause has ended, so the sprite is moved back to its start on any axis whose velocity
		// points toward the start, and it runs the path again.
		if (bouncing == 1) {
			alpha = 1.0f;
			bouncing = 0;

			if (maxX > minX) {
				if (velocity.x == -speedX) {
					position.x = minX;
					velocity.x = speedX;
				}
			}

			if (maxX < minX) {
				if (velocity.x == speedX) {
					position.x = minX;
				}
			}

			if (maxY > minY) {
				if (velocity.y == -speedY) {
					position.y = minY;
				}
			}

			if (maxY < minY) {
				if (velocity.y == speedY) {
					position.y = minY;
				}
			}

		}

		position.add(velocity.x * (deltaTime), velocity.y
				* (deltaTime));

		// The box runs from the lower to the higher of start and limit on each axis.
		if (position.x < Math.min(minX, maxX) + width / 2) {
			position.x = Math.min(minX, maxX) + width / 2;
			velocity.x = speedX;
		}
		if (position.x > Math.max(minX, maxX) - width / 2) {
			position.x = Math.max(minX, maxX) - width / 2;
			velocity.x = -speedX;
		}
		if (position.y > Math.max(minY, maxY) - height / 2) {
			position.y = Math.max(minY, maxY) - height / 2;
			velocity.y = -speedY;
		}
		if (position.y < Math.min(minY, maxY) + height / 2) {
			position.y = Math.min(minY, maxY) + height / 2;
			velocity.y = speedY;
		}

		// The bounds follow the centred position: their lower-left corner is the centre minus half
		// the size.
		bounds.lowerLeft.copyFrom(position)
				.sub(width / 2, height / 2);

		// Because the clamps leave the velocity facing inward, a velocity toward the start means
		// the far edge has been reached.
		if (bounceLimit == 1) {
			if (maxX > minX) {
				if (velocity.x == -speedX) {
					bounceTimer = 0.5f;
					bouncing = 1;
				}
			}

			if (maxX < minX) {
				if (velocity.x == speedX) {
					bounceTimer = 0.5f;
					bouncing = 1;
				}
			}

			if (maxY > minY) {
				if (velocity.y == -speedY) {
					bounceTimer = 0.5f;
					bouncing = 1;
				}
			}

			if (maxY < minY) {
				if (velocity.y == speedY) {
					bounceTimer = 0.5f;
					bouncing = 1;
				}
			}
		}

		// The pause returns early, so this counts only the frames in which the sprite moved.
		elapsed = elapsed + deltaTime;

	}

}
