/*
 * Shows a full-screen image with a banner that pulses in size, then hands over to the cricketblack
 * GameScreen. draw waits in phase 0 until GameAssets reports the assets loaded, frees the host
 * atlas and moves to phase 1. In phase 1 it tries sign-in once after 0.3 s. After 1.5 s, update
 * lowers the shared fade alpha and starts the music once, then switches screens when fade drops
 * below 0.05.
 */
package app.game;

import android.opengl.GLES10;

import framework.Game;

import com.bravevan.cricketblack.GameAssets;
import com.bravevan.cricketblack.MainActivity;

import impl.Screen;

import graphics.SpriteBatch;
import graphics.ViewCamera;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends Screen {

	GL10 gl;

	ViewCamera backdrop;
	SpriteBatch overlay;

	float elapsed;
	int introDone;
	/**
	 * Alpha for both sprites.
	 */
	float fade;
	int exitDone;
	float pulse;
	int pulseDirection;

	int phase;

	public GameScreen(Game game) {
		super(game);
		backdrop = new ViewCamera(glGraphics, 480.0F, 320.0F);
		overlay = new SpriteBatch(glGraphics, 4);
		elapsed = 0;
		introDone = 0;
		fade = 1.0F;
		exitDone = 0;
		pulse = 0.9F;
		pulseDirection = 1;
		phase = 0;
	}

	@Override
	public void onTap() {
		// Any exception from finishing the activity or stopping the music is ignored.
		try {
			if ((MainActivity.instance != null)) {
				MainActivity.instance.finish();
				GameAssets.music.stop();
			}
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
	public void draw(float delta) {
		try {
			gl = glGraphics.getGL();
			GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);

			backdrop.applyProjection();

			GLES10.glEnable(GLES10.GL_BLEND);
			GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

			overlay.beginBatch(GameAssets.listScreenAtlas);
			// A 490x330 image centred at 240,160 reaches 5 units past each edge of the 480x320
			// camera.
			overlay.drawSprite(240.0F, 160.0F,
					490.0F, 330.0F,
					GameAssets.listScreenButton, fade);
			overlay.drawSprite(240.0F, 160.0F,
					140 * pulse, 80 * pulse, GameAssets.listScreenBanner, fade);
			overlay.endBatch();

			GLES10.glDisable(GLES10.GL_BLEND);

		} catch (Exception e) {
		}

		if (elapsed > 0.3F && introDone == 0 && phase == 1) {
			introDone = 1;

			// Sign-in is attempted only when neverSignedIn is false; introDone stops it from
			// repeating.
			if (SaveData.neverSignedIn == false) {
				MainActivity.instance.signIn();
			}
		}
		if (elapsed > 0.2F && GameAssets.assetsLoaded == true && phase == 0) {
			GameAssets.disposeAtlas(GameAssets.gameHost);
			phase = 1;
			GameAssets.assetsLoaded = false;
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void update(float deltaTime) {
		// Capping delta at 0.017 s, about one 60 fps frame, stops a long stall from jumping the
		// pulse or the fade ahead.
		if (deltaTime > 0.017f) {
			deltaTime = 0.017f;
		}

		elapsed = elapsed + deltaTime;

		// The pulse changes by 0.05 per second, so it takes 6 s to go from 0.9 to 1.2, scaling the
		// banner from 126x72 to 168x96.
		pulse = pulse + deltaTime * 0.050F * pulseDirection;

		if (pulse < 0.9F) {
			pulse = 0.9F;
			pulseDirection = 1;
		} else {
			if (pulse > 1.20F) {
				pulse = 1.20F;
				pulseDirection = -1;
			}
		}

		// This is checked before fading, so the switch happens on the frame after fade drops below
		// 0.05.
		if (fade < 0.05F) {
			game.setScreen(new com.bravevan.cricketblack.GameScreen(game,
					0, 1, true));
			return;
		} else {
			if ((phase == 1) && elapsed > 1.5F && introDone == 1) {
				// At one unit per second, fading from 1 takes about one second.
				fade = fade - deltaTime;

				if (fade < 0.0F) {
					fade = 0.0F;
				}

				if (SaveData.musicEnabled == true && exitDone == 0) {
					exitDone = 1;
					GameAssets.music.play();
				}
			}

		}

	}

}
