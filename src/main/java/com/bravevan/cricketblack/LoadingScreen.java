/*
 * Loading screen that shows a pulsing label for at least 2 s and then picks a route by the static
 * nextMode. Mode 0 waits for an ad to be ready and then shows it. Mode 1 waits after the ad is
 * shown. Mode 2 opens ConnectScreen. The constructor sets mode 2 straight away when tutorialStage
 * is 1, the network is unavailable, or hasBluetoothPermissions returns 0. After 10 s, mode 2 is
 * forced anyway. A tap raises backPressed, and the next update opens GameScreen instead.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

import framework.Game;
import app.game.GameActions;
import app.game.SaveData;
import graphics.SpriteBatch;
import graphics.ViewCamera;
import impl.Screen;
import math.Vector2;

public class LoadingScreen extends Screen {
    /**
     * onTap sets this to 1, and update consumes it and resets it to 0.
     */
    public static int backPressed = 0;
    public static int nextMode;
    GL10 gl;
    ViewCamera background = new ViewCamera(this.glGraphics, 12.0f, 8.0f);
    Vector2 tmpPoint = new Vector2();
    SpriteBatch batch = new SpriteBatch(this.glGraphics, 100);
    ToggleAnimator ball;
    float pulse;
    float pulseDirection;
    float elapsed;

    public LoadingScreen(Game g) {
        super(g);
        this.ball = new ToggleAnimator(2.0f, 0.0f);
        this.ball.start(0.5f, 0);
        this.pulse = 1.0f;
        this.pulseDirection = -1.0f;
        nextMode = 0;
        this.elapsed = 0.0f;
        // The ad is preloaded only at tutorialStage 0.
        if (SaveData.tutorialStage == 0) {
            MainActivity.adLoader.preloadAd();
        }
        // Returns with nextMode still 0 only when all three checks pass. Otherwise it falls
        // through to mode 2.
        if (!(SaveData.tutorialStage == 1 || !GameActions.isNetworkAvailable() || MainActivity.instance.hasBluetoothPermissions() == 0)) {
            return;
        }
        nextMode = 2;
    }

    @Override
    public void onTap() {
        backPressed = 1;
    }

    private void goToConnectScreen() {
        Game game = this.game;
        game.setScreen(new ConnectScreen(game));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void draw(float deltaTime) {
        try {
            this.gl = this.glGraphics.getGL();
            GLES10.glClear(16384);
            GLES10.glEnable(3553);
            this.background.applyProjection();
            GLES10.glEnable(3042);
            GLES10.glBlendFunc(770, 771);
            this.batch.beginBatch(GameAssets.atlas);
            this.batch.draw(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.tallButton);
            this.batch.draw(6.0f, 0.3f, 12.0f, 0.6f, GameAssets.smallButtonG);
            this.batch.drawSprite(6.08f, 5.5f, 3.95f, 2.25f, GameAssets.wideBanner, this.pulse);
            this.batch.drawSprite(6.0f, 3.1f, 4.7f, 0.7f, GameAssets.smallButtonG, this.pulse);
            GameAssets.animationB.drawText(this.batch, "Loading...", 5.1f, 3.1f, 0.2f, 0.3f, this.pulse);
            if (SaveData.darkModeAlpha != 0.0f) {
                this.batch.drawSprite(6.0f, 4.0f, 13.0f, 9.0f, GameAssets.smallButtonG, SaveData.darkModeAlpha);
            }
            ToggleAnimator toggleAnimator = this.ball;
            if (toggleAnimator.running != 0) {
                this.batch.drawSprite(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.smallButtonG, toggleAnimator.progress);
            }
            this.batch.endBatch();
            GLES10.glDisable(3042);
        } catch (Exception e) {
        }
    }

    @Override
    public void update(float delta) {
        // Caps each step at 0.017 s, so after a stall the timers advance by at most one step.
        // Reaching 2 s therefore takes at least 118 updates, and 10 s at least 589.
        if (((double) delta) > 0.017d) {
            delta = 0.017f;
        }
        if (backPressed == 1) {
            backPressed = 0;
            this.game.setScreen(new GameScreen(this.game, 0, 1, true));
            return;
        }
        this.ball.update(delta);
        this.pulse = (float) (this.pulse + delta * 0.2 * this.pulseDirection);
        if (this.pulse < 0.4f) {
            this.pulse = 0.4f;
            this.pulseDirection = 1.0f;
        } else if (this.pulse > 1.0f) {
            this.pulse = 1.0f;
            this.pulseDirection = -1.0f;
        }
        this.elapsed += delta;
        if (this.elapsed > 2.0f) {
            // Whatever the mode, after 10 clamped seconds the screen moves on to ConnectScreen.
            if (this.elapsed > 10.0f) {
                nextMode = 2;
            }
            switch (nextMode) {
                case 0:
                default:
                    // Once the loader reports adShown, the ad is shown and the mode moves to 1.
                    // Mode 1 then idles until elapsed passes 10 and the mode is forced to 2.
                    if (MainActivity.adLoader.adShown) {
                        nextMode = 1;
                        MainActivity.adLoader.show(9);
                        return;
                    }
                    return;
                case 1:
                    return;
                case 2:
                    goToConnectScreen();
                    return;
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
