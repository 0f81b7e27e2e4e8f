/*
 * Runs one burst of up to 40 particles that fly out from a point and fall under gravity. spawn
 * seeds the positions and velocities and marks the burst active, and does nothing while a burst is
 * already running. updateParticles moves each particle per frame and calls reset once no particle
 * lies between x 0 and 12 at or above its starting height. The particle arrays are allocated once
 * and reused by every burst.
 */
package com.bravevan.cricketblack;

import framework.Body;

import math.Vector2;

import java.util.Random;

public class ParticleBurst extends Body {
	Random random;
	int state;
	public int particleCount;
	int index;
	float gravity;
	public Vector2[] velocities;
	public Vector2[] positions;
	float velocityX;
	int hitFlag;
	float timer;
	float velocityY;
	float baseY;
	float trailAlpha;

	public ParticleBurst(float posX, float posY) {
		super(posX, posY, 0.8f, 1.0f);
		trailAlpha = 0;
		state = 0;
		timer = 0;
		baseY = 0;
		hitFlag = 1;
		gravity = -15;
		positions = new Vector2[40];
		velocities = new Vector2[40];
		for (index = 0; index < 40; index++) {
			positions[index] = new Vector2();
			velocities[index] = new Vector2();
		}
		random = new Random();
	}

	public void reset(){
		velocity.set(0,0);
		state=0;
	}

	public void spawn(Vector2 origin, float burstX, float burstY, int particles, float burstAngle) {
		// A running burst is not restarted; reset must run first.
		if (state == 1) return;

		// particles must be at most 40, the size of the preallocated arrays.
		particleCount = particles;
		velocityX = burstX;
		velocityY = burstY;
		trailAlpha = 1.0f;
		baseY = origin.y;

		position.set(origin.x, origin.y);

		for (index = 0; index < particleCount; index++) {
			positions[index].x = origin.x;
			positions[index].y = origin.y;

			if(random.nextFloat()>0.5f){
				velocities[index].x = velocityX + random.nextFloat();
				velocities[index].y = velocityY + random.nextFloat();
			}
			else{
				velocities[index].x = velocityX - random.nextFloat();
				velocities[index].y = velocityY - random.nextFloat();
			}
			// Integer division sets the spacing. With 10 particles at burstAngle 45, the rotations
			// are 45, 36, 27 and so on, down to -36.
			velocities[index].rotate(burstAngle - index * (90 / particleCount));
		}

		state = 1;
	}

	public void updateParticles(float deltaTime) {
		if (state == 0) return;

		hitFlag = 0;
		for (index = 0; index < particleCount; index++) {
			// This local hides the body's own velocity field, which is the one reset clears.
			Vector2 velocity = velocities[index];
			velocity.y += gravity * deltaTime;

			Vector2 pos = positions[index];
			pos.x += velocity.x * deltaTime;
			pos.y += velocity.y * deltaTime;

			// the burst stays alive while any particle is on screen and not below its start height
			if (pos.x>0 && pos.x< 12 && pos.y>= baseY) {
				hitFlag=1;
			}
		}

		if(hitFlag==0){
			reset();
		}

		timer += deltaTime*0.5f;
	}
}
