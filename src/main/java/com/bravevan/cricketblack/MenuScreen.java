/*
 * Runs the main menu: each frame, update moves the animations forward, reads touch events and acts
 * on the first one that hits a button, and draw renders the menu from SaveData flags and those
 * animation states. Touch positions go through camera.toWorld, so they are compared in the same 12
 * x 8 units that draw uses. A tap reported through onTap only sets state, and the next update sees
 * it and switches to a GameScreen before doing any other work. screenMode 1 turns off the onTap
 * path as well as the play, sound and corner buttons.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import framework.Game;
import framework.Input.TouchEvent;
import app.game.GameActions;
import app.game.SaveData;
import app.game.SpinningSprite;
import geometry.Collision;
import geometry.Rect;
import math.Vector2;
import impl.Screen;
import graphics.SpriteBatch;
import graphics.ViewCamera;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Menu screen in a 12 x 8 world-unit view. Taps are handled in update, which also performs the
 * screen switch requested from onTap.
 */
public class MenuScreen extends Screen {
	ViewCamera camera;
	Vector2 touchPoint;
	SpriteBatch renderer;
	GL10 gl;
	int stage;
	/**
	 * Set to 1 by onTap and reset to 0 by update when it switches screens.
	 */
	int state;
	List<TouchEvent> touchEvents;
	/**
	 * 0 enables every button, while any other value turns off play, sound and both bottom corners,
	 * and 1 also makes onTap do nothing.
	 */
	int screenMode;
	float pulse;
	float pulseDirection;
	Rect helpButton;
	Rect backButton;
	Rect playButton;
	Rect soundButton;
	Rect musicButton;
	Rect menuButton;
	Rect leftPanel;
	
	SpinningSprite[] particles;
	Random random;
	float particleX;
	float particleY;
	float particleDx;
	float particleDy;
	/**
	 * Shared loop counter reused by draw and update, so its value between calls has no meaning.
	 */
	int particleIndex;
	/**
	 * Stays 1 until the first update scatters the particles and then becomes 0, so they are
	 * launched once per screen.
	 */
	int needsInit;
	ToggleAnimator flash;
	
	ParticleBurst leftSpawner;
	ParticleBurst rightSpawner;
	
	TouchEvent currentTouch;
	int touchCount;
	
	public MenuScreen (Game game, int mode) {
		super(game);
		screenMode = mode;
		camera = new ViewCamera(glGraphics, 12, 8);
		touchPoint = new Vector2();
		renderer = new SpriteBatch(glGraphics, 200);
		
		// Taking (x, y) as the lower-left corner, each rect is centred on the sprite drawn in
		// draw. For example, 3 + 1.2/2 = 3.6 and 1.75 + 1.5/2 = 2.5 for the play icon. Move both
		// together.
		playButton = new Rect(3f, 1.75f, 1.2f, 1.5f);
		musicButton = new Rect(5.25f, 1.75f, 1.2f, 1.5f);
		soundButton = new Rect(7.5f, 1.75f, 1.2f, 1.5f);
		leftPanel = new Rect(3.75f, 5.15f, 4.3f, 0.6f);
		menuButton = new Rect(2.75f, 3.8f, 6.7f, 0.8f);
		backButton = new Rect(1.5f, 5.72f, 1.0f, 1.15f);
		helpButton = new Rect(9.5f, 5.62f, 1.0f, 1.35f);
		
		stage = 0;
		particles = new SpinningSprite[40];
		particleIndex = 0;
		while (particleIndex < particles.length) {
			particles[particleIndex] = new SpinningSprite(0, 0);
			particleIndex++;
		}
		
		needsInit = 1;
		random = new Random();
		// While it runs, flash.progress is used as the alpha of a full-screen overlay in draw.
		flash = new ToggleAnimator(2f, 0f);
		flash.start(0.5f, 0);
		
		pulse = 1f;
		pulseDirection = -1f;
		
		leftSpawner = new ParticleBurst(0, 0);
		rightSpawner = new ParticleBurst(0, 0);
		// The two bursts differ only in start point and last argument, and update respawns each
		// one whenever its state returns to 0.
		leftSpawner.spawn(new Vector2(1f, 0.60f), 5f, 12f, 26, 45f);
		rightSpawner.spawn(new Vector2(11f, 0.60f), 5f, 12f, 26, 90f);
		
		state = 0;		
	} 
	
	@Override
	public void onTap() {
		// In mode 1, state stays 0, so update never starts a game from a tap.
		if (screenMode == 1) return;
		state = 1;
	}

	@Override
	public void draw(float deltaTime) {
		// Any exception is swallowed, so a failure skips the rest of the frame, including endBatch
		// and the blend disable.
		try {
			gl = glGraphics.getGL();
			GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			camera.applyProjection();

			GLES10.glEnable(GL10.GL_BLEND);
			GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			renderer.beginBatch(GameAssets.atlas);
			renderer.draw(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.tallButton);
			renderer.draw(6.0f, 0.6f, 12f, 1.2f, GameAssets.smallButtonG);
			renderer.draw(6.0f, 7.7f, 12f, 0.6f, GameAssets.smallButtonG);
			// The count shifts left by 0.165 per digit and the icon sits a further 0.35 left; for
			// shopCount 123, digits is 3, so the text starts at 5.505 and the icon at 5.155.
			int digits = ("" + SaveData.shopCount).length();
			renderer.draw(6.0f - digits * 0.165f - 0.35f, 7.7f, 0.32f, 0.40f, GameAssets.iconA);
			
			GameAssets.animationB.drawText(renderer, "" + SaveData.shopCount, 6.0f - digits * 0.165f, 7.71f, 0.264f, 0.40f);
			renderer.draw(5.85f, 4.5f, 6.5f, 0.7f, GameAssets.smallButtonG);
			
			if (SaveData.consentApplies) 
				GameAssets.animationB.drawText(renderer, "CONSENT FOR ADS", 3.9f, 4.5f, 0.30f, 0.45f);
			else 
				GameAssets.animationB.drawText(renderer, "CHECK OTHER GAMES", 3.6000001f, 4.5f, 0.30f, 0.45f);
				
			renderer.draw(3.6f, 2.5f, 1.2f, 1.5f, GameAssets.roundButtonI);
			
			if (SaveData.soundEnabled == true) renderer.draw(8.1f, 2.5f, 1.2f, 1.5f, GameAssets.actionButtonRight);
			else renderer.draw(8.1f, 2.5f, 1.2f, 1.5f, GameAssets.actionButtonLeft);
			
			// Unlike the sound button, disabled music reuses the same sprite at 0.3 alpha.
			if (SaveData.musicEnabled == true) renderer.draw(5.85f, 2.5f, 1.2f, 1.5f, GameAssets.skipButtonRight);
			else renderer.drawSprite(5.85f, 2.5f, 1.2f, 1.5f, GameAssets.skipButtonRight, 0.3f);
			
			renderer.draw(2f, 6.25f, 1f, 1.05f, GameAssets.roundButtonA);
			renderer.draw(10f, 6.25f, 1f, 1.25f, GameAssets.roundButtonB);
			renderer.drawSprite(11.4f, 0.6f, 0.384f, 0.48f, GameAssets.roundButtonF, 0.60f);
			
			if (SaveData.darkModeAlpha == 0) renderer.drawSprite(0.5f, 0.6f, 0.384f, 0.48f, GameAssets.iconPlain, 0.5f);
			else renderer.drawSprite(0.5f, 0.6f, 0.384f, 0.48f, GameAssets.iconB, 0.5f);
		
			GameAssets.animationB.drawText(renderer, "DARK MODE", 0.94f, 0.61f, 0.20f, 0.264f, 0.4f);
			
			// Burst particles are drawn only while the spawner is active, and particleCount limits
			// how many positions are read.
			if (leftSpawner.state != 0) {
				particleIndex = 0;
				while (particleIndex < leftSpawner.particleCount) {
					renderer.drawRotated(leftSpawner.positions[particleIndex].x, leftSpawner.positions[particleIndex].y, 0.28f, 0.26f, 45f, GameAssets.plusButton);
					particleIndex++;
				}
			}
			
			if (rightSpawner.state != 0) {
				particleIndex = 0;
				while (particleIndex < rightSpawner.particleCount) {
					renderer.drawRotated(rightSpawner.positions[particleIndex].x, rightSpawner.positions[particleIndex].y, 0.28f, 0.26f, 45f, GameAssets.plusButton);
					particleIndex++;
				}
			}
			
			// Dark mode overlay
			if (SaveData.darkModeAlpha != 0) renderer.drawSprite(6.0f, 4.0f, 13.0f, 9.0f, GameAssets.smallButtonG, SaveData.darkModeAlpha);
			// Drawn after the dark mode overlay, so the flash covers every other sprite, that
			// overlay included.
			if (flash.running != 0) renderer.drawSprite(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.smallButtonG, flash.progress);
			
			renderer.endBatch();
			GLES10.glDisable(GL10.GL_BLEND);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void update(float deltaTime) {
		// The switch returns before input is read, so this frame's touch events are neither
		// handled nor cleared here.
		if (state == 1) {
			state = 0;

			game.setScreen(new GameScreen(game, 0, 1, true));
			return;
		}
		
		flash.update(deltaTime);
		leftSpawner.updateParticles(deltaTime);
		rightSpawner.updateParticles(deltaTime);
		
		if (leftSpawner.state == 0) leftSpawner.spawn(new Vector2(1f, 0.60f), 5f, 12f, 26, 45f);
		if (rightSpawner.state == 0) rightSpawner.spawn(new Vector2(11f, 0.60f), 5f, 12f, 26, 90f);
		
		// pulse bounces between 0.4 and 1.0 at 0.2 per second, so one sweep from 1.0 down to 0.4
		// takes 3 seconds.
		pulse = (float) (pulse + deltaTime * 0.2 * pulseDirection);
		if (pulse < 0.4f) {
			pulse = 0.4f;
			pulseDirection = 1.0f;
		} else if (pulse > 1.0f) {
			pulse = 1.0f;
			pulseDirection = -1.0f;
		}
		
		if (needsInit == 1) {
			particleIndex = 0;
			while (particleIndex < particles.length) {
				// Positions fall in 0..480 by 0..320 and each speed component in 10..60 with a
				// random sign per axis, and the last launch argument is 0 to 4.
				particleX = (random.nextFloat() * 480);
				particleY = (random.nextFloat() * 320);
				particleDx = (random.nextFloat() * 50) + 10;
				particleDy = (random.nextFloat() * 50) + 10;
				if (random.nextFloat() > 0.5f) particleDx = -particleDx;
				if (random.nextFloat() < 0.5f) particleDy = -particleDy;
				particles[particleIndex].launch(particleX, particleY, particleDx, particleDy, random.nextInt(5));
				particleIndex++;
			}
			needsInit = 0;
		}
		
		particleIndex = 0;
		while (particleIndex < particles.length) {
			particles[particleIndex].update(deltaTime);
			particleIndex++;
		}
		
		// Events are cleared right after being read, so when a handler returns, any later events
		// in this list are dropped.
		touchEvents = game.getInput().getTouchEvents();
		game.getInput().clearTouchEvents();
		touchCount = touchEvents.size();
		
		particleIndex = 0;
		while (particleIndex < touchCount) {
			currentTouch = touchEvents.get(particleIndex);
			// Only events of type 1 are handled, and the first button hit ends update.
			if (currentTouch.type == 1) {
				touchPoint.set(currentTouch.x, currentTouch.y);
				camera.toWorld(touchPoint);
				
				// Play, sound and the corner regions need screenMode 0, while music, menu, back
				// and help respond in any mode.
				if (Collision.contains(playButton, touchPoint) && screenMode == 0) {
					GameAssets.playSound(GameAssets.soundArrowHit);
					GameActions.shareScore();
					return;
				}
				
				if (Collision.contains(soundButton, touchPoint) && screenMode == 0) {
					GameAssets.playSound(GameAssets.soundArrowHit);
					if (SaveData.soundEnabled == true) SaveData.soundEnabled = false;
					else SaveData.soundEnabled = true;
					return;
				}
				
				if (Collision.contains(musicButton, touchPoint)) {
					GameAssets.playSound(GameAssets.soundArrowHit);
					if (SaveData.musicEnabled == true) {
						SaveData.musicEnabled = false;
						GameAssets.music.pause();
					} else {
						SaveData.musicEnabled = true;
						GameAssets.music.play();
					}
					return;
				}
				
				if (Collision.contains(menuButton, touchPoint)) {
					GameAssets.playSound(GameAssets.soundCrowdCheer);
					// A failure in the consent request or developer page is swallowed, and the
					// return still consumes the tap.
					try {
						// The branch matches the label drawn for menuButton in draw.
						if (SaveData.consentApplies) {
							MainActivity.consentRequired = true;
							MainActivity.instance.requestConsent();
						} else GameActions.openDeveloperPage();
					} catch (Exception e) {
					}
					return;
				}
				
				if (Collision.contains(backButton, touchPoint)) {
					GameAssets.playSound(GameAssets.soundArrowHit);
					// state must be set before the game services are scheduled.
					SaveData.state = 7;
					MainActivity.instance.scheduleGameServices();
					return;
				}
				
				if (Collision.contains(helpButton, touchPoint)) {
					GameAssets.playSound(GameAssets.soundArrowHit);
					// Achievements are refreshed from file storage before state 6 is set and the
					// game services are scheduled.
					SaveData.updateAchievements(GameAssets.gameHost.getFileIO()); 
					SaveData.state = 6;
					MainActivity.instance.scheduleGameServices();
					return;
				}
				
				// Bottom corners: about screen on the right, dark mode toggle on the left
				if (touchPoint.x > 11 && touchPoint.y < 1.2f
					&& screenMode == 0) {
					GameAssets.playSound(GameAssets.soundArrowHit);
					game.setScreen(new AboutScreen(game));
					return;
				} else if (touchPoint.x < 2.5 && touchPoint.y < 1.2f
					&& screenMode == 0) {	
					GameAssets.playSound(GameAssets.soundCrowdCheer);
					// Toggles between 0 and 0.5, which draw also uses as the overlay alpha.
					if (SaveData.darkModeAlpha == 0) SaveData.darkModeAlpha = 0.5f;
					else SaveData.darkModeAlpha = 0.0f;
					return;
				}
			}
			particleIndex++;
		}
	}
}
