/*
 * Moves a small ball body once it is launched. Each frame the ball is pulled by gravity and by a
 * constant negative horizontal acceleration, bounces on a fixed ground line and finally comes to
 * rest. launch sets the velocity, the bounce mode and the spin factor. updatePhysics is called
 * each frame with the elapsed seconds and keeps the bounds centred on the position.
 */
package com.bravevan.cricketblack;

import app.game.SaveData;

import framework.Body;

public class CricketBall extends Body 
{
	float horizontalSpeed;
	int isEnabled;
	float bounceStrength;
	float groundLevel;
	float gravity;
	int phase;
	int bounceType;
	int isMoving;
	float launchSpin;
	float elapsedTime;

	public CricketBall(float x, float y) 
	{
		super(x, y, 0.2f, 0.2f);
		elapsedTime = 0;
		velocity.y = 0;
		velocity.x = 0;
		horizontalSpeed = -5.0f;
		gravity = -10.0f;
		phase = 0;
		isMoving = 0;
		isEnabled = 1;
		bounceType = 0;
		bounceStrength = 0;
		groundLevel = 1.29f;
	}

	public void launch(float velX, float velY, int type, float spin) 
	{
		velocity.set(velX, velY);
		isMoving = 1;
		bounceType = type;
		launchSpin = spin;
		isEnabled = 1;
	}
	
	public void updatePhysics(float deltaTime) {

		if (isEnabled == 0) return;

		if (isMoving == 1) 
		{
			// Velocity is updated before position, so each frame moves the ball by the new
			// velocity.
			velocity.add(horizontalSpeed * deltaTime, gravity * deltaTime);
			position.add(velocity.x * deltaTime, velocity.y * deltaTime);

			// bounce off ground
			if (position.y < groundLevel && bounceType == 1) 
			{
				position.y = groundLevel;
				velocity.y = (-1 * velocity.y) / 2;

				// The volume is the rebound speed divided by 5 and clamped to 1. A landing at -6
				// rebounds at 3, which gives 0.6. A rebound of 0.5 or less makes no sound.
				bounceStrength = (velocity.y / 5);
				if (bounceStrength < 0) bounceStrength = -bounceStrength;
				if (bounceStrength > 1) bounceStrength = 1;
				if (bounceStrength > 0.1f) GameAssets.playSoundWithVolume(GameAssets.soundBallTap, bounceStrength);
			} 
			else if (position.y < groundLevel) 
			{
				position.y = groundLevel;
				if(SaveData.coinCount==4)
				{
					velocity.y = (-1 * velocity.y) / 3;
				}
				else
				{
					velocity.y = (-1 * velocity.y) / 2;
				}
				// In this bounce mode each hit also scales horizontal speed by launchSpin. When
				// SaveData.coinCount is 4, the rebound keeps a third of the speed instead of a
				// half.
				velocity.x *= launchSpin;

				bounceStrength = (velocity.y / 5);
				if (bounceStrength < 0) bounceStrength = -bounceStrength;
				if (bounceStrength > 1) bounceStrength = 1;
				if (bounceStrength > 0.1f) GameAssets.playSoundWithVolume(GameAssets.soundBallTap, bounceStrength);
			}
		}

		if (position.x < -1) {
			position.x = -1;
			velocity.x = 0;
			velocity.y = 0;
			isMoving = 0;
			bounceType = 0;
		}

		// Horizontal speed below 0.2 in either direction snaps to zero, and the check below then
		// stops a grounded ball.
		if (velocity.x < 0.2f && velocity.x > -0.2f) velocity.x = 0;

		if (velocity.x == 0 && position.y <= groundLevel) 
		{
			isMoving = 0;
			velocity.y = 0;
			bounceType = 0;
		}

		bounds.lowerLeft.copyFrom(position).sub
		(
			bounds.width / 2,
			bounds.height / 2
		);

		elapsedTime += deltaTime;
	}
}
