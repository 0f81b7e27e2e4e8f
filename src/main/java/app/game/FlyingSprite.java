/*
 * Runs a one-shot flight: launch arms it once and seeds a scalar track, and update bounces that
 * track between its start and destX, spins it, and for a finite lifetime fades and shrinks it
 * until reset deactivates it. update never moves the body position.
 */
package app.game;

import framework.Body;

import math.Vector2;

public class FlyingSprite extends Body {

	int active;
	float elapsed = 0;
	float maxX = 0;
	float minX = 0;
	float angle = 0;
	float lifetime = 0;
	float spinSpeed = 360;
	float fadeAlpha = 1.0f;
	float sizeScale = 1.0f;

	public float positionX = 0.2f;
	public float positionY = 0.2f;

	public FlyingSprite (float w, float h) {
		super(0, 0, w, h);
		active = 0;
	}

	public void reset() {
		velocity.set(0, 0);
		active = 0;
		elapsed = 0;
	}

	public void launch(Vector2 start, float destY, float destX, float initial, float spin, float maxFlightTime) {
		// A launch during an active flight is ignored, so that flight keeps its settings.
		if (active == 1)
			return;

		position.set(start.x, start.y);
		velocity.set(0, destY);
		positionX = positionY = initial;
		maxX = destX;
		minX = initial;
		lifetime = maxFlightTime;
		spinSpeed = spin;
		fadeAlpha = 1.0f;
		sizeScale = 1.0f;

		elapsed = 0;
		active = 1;
	}

	public void update(float deltaTime) {
		elapsed += deltaTime;

		if (active == 0) {
			return;
		}

		// Bounce between minX and maxX
		if (positionX > maxX) {
			velocity.y = -velocity.y;
		}

		if (positionX < minX) {
			velocity.y = -velocity.y;
		}

		// Both tracks advance by velocity.y, which launch seeds from destY.
		positionX = positionX + velocity.y * deltaTime;
		positionY = positionY + velocity.y * deltaTime;
		angle += spinSpeed * deltaTime;

		if (lifetime != 0 && elapsed >= lifetime)
			reset();

		// An endless flight neither fades nor shrinks.
		if (lifetime == 0)
			return;

		// Example: with lifetime 2.2, fading starts after 0.44 s at 1/1.2 per second, so alpha
		// reaches zero near 1.64 s.
		if (elapsed > lifetime / 5)
			fadeAlpha -= deltaTime / (lifetime - (lifetime / 2.2f));

		if (elapsed > lifetime / 1.3f)
			sizeScale -= deltaTime;
	}

}
