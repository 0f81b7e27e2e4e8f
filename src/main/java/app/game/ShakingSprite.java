/*
 * Times a shake once state is made nonzero from outside. After duration plus 0.5 s it picks a
 * random angle between -20 and 20, and offset jitters in [0, 1) each frame. After duration plus
 * 1.5 s it returns to idle. With duration 0, the shake runs from 0.5 s to 1.5 s.
 */
package app.game;

import framework.Body;

import java.util.Random;

public class ShakingSprite extends Body {

	int 	state = 0;
	float   timer = 0;
	int		direction = 0;
	float	offset = 0.0f;
	float	duration = 0.0f;
	float	angle = 0.0f;
	Random  random;
	
	public ShakingSprite(float x, float y) {
		super(x, y, 1.0f, 1.0f);
		random = new Random();
	}

	public void reset() {
		state = 0;
		offset = 0;
		timer = 0;
	}
	
	public void update(float deltaTime) {
		if (state == 0)
			return;
		timer += deltaTime;
		if ((timer > duration + 0.5f) && direction == 0) {
			angle = random.nextFloat() * 20;
			if (random.nextFloat() > 0.5f)
				angle = -angle;
			direction = 1;
		}
		if (timer > duration + 1.5f && direction == 1) {
			direction = 0;
			timer = 0;
			reset();
		} 
		if (direction == 1)
			offset = random.nextFloat();
		else
			offset = 0;
	}
}
