/*
 * Runs a mode-choice menu on a 12 by 8 world camera. draw layers, in order, the backdrop, a
 * pulsing banner, two labelled buttons, two bats, an optional dark overlay and a fading cover.
 * update first honours a pending tap, which opens a game screen. Otherwise it advances the
 * animations with a capped time step. It then reads and clears the touch events, maps each to
 * world coordinates and tests it against the two button rectangles. A hit resets the win counters
 * and opens either the loading screen or, with a network, a game screen.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import framework.Game;
import framework.Input.TouchEvent;
import app.game.GameActions;
import app.game.SaveData;
import geometry.Collision;
import geometry.Rect;
import math.Vector2;
import graphics.SpriteBatch;
import graphics.ViewCamera;
import java.util.List;
import impl.Screen;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen2 extends Screen {

    SpriteBatch painter;
    int pendingTransition;
    Rect topButton;
    Rect bottomButton;
    public final SwingingBat leftBat;
    public final SwingingBat rightBat;
    ToggleAnimator indicator;
    List sprites;
    TouchEvent currentSprite;
    /**
     * Size and cursor of the touch list; they are fields, so they carry over between frames but
     * are set again at the start of each loop.
     */
    int spriteCount;
    int spriteIndex;
    /**
     * Paddle coordinates move only when difficulty is 2 and stay within x 6.4 to 7.0 and y 2.6 to
     * 3.2.
     */
    float paddleX;
    float paddleY;
    float paddleDirection;
    float elapsed = 0.0f;
    /**
     * Banner scale and alpha, swinging between 0.9 and 1 in the direction held by pulseDirection.
     */
    float pulse = 1.0f;
    float pulseDirection = -1.0f;
    ViewCamera camera;
    Vector2 touchPoint;
    GL10 gl;

    public GameScreen2(Game game) {
        super(game);
        this.camera = new ViewCamera(glGraphics, 12.0f, 8.0f);
        this.touchPoint = new Vector2();
        this.painter = new SpriteBatch(glGraphics, 200);
        this.leftBat = new SwingingBat(2.0f, 2.63f, 0);
        // The twist sets mode 4; since ramp already equals rampTarget, update starts rocking at
        // once with pitch between 0 and -20.
        this.leftBat.startTwist(30.0f);
        this.rightBat = new SwingingBat(9.9f, 2.63f, 1);
        this.indicator = new ToggleAnimator(2.0f, 0.0f);
        // Target 0 makes the cover start fully opaque and fade out over 0.5 s, about 30 frames at
        // the capped 0.017 s step.
        this.indicator.start(0.5f, 0);
        this.topButton = new Rect(4.3f, 2.0f, 3.25f, 1.0f);
        this.bottomButton = new Rect(4.3f, 3.2f, 3.25f, 1.0f);
        this.pendingTransition = 0;
        this.paddleX = 7.0f;
        this.paddleY = 2.6f;
        this.paddleDirection = 1.0f;
    }

    @Override
    public void onTap() {
        // Only flags the tap; update handles it on the next frame so the screen change happens
        // inside the update loop.
        this.pendingTransition = 1;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void draw(float f) {
        // Any exception while drawing is caught and dropped, so that frame is skipped.
        try {
            this.gl = glGraphics.getGL();
            GLES10.glClear(16384);
            GLES10.glEnable(3553);
            this.camera.applyProjection();
            GLES10.glEnable(3042);
            GLES10.glBlendFunc(770, 771);
            this.painter.beginBatch(GameAssets.atlas);
            this.painter.draw(6.0f, 4.0f, 12.0f, 8.0f, GameAssets.scoreboard);
            this.painter.draw(6.0f, 0.6f, 12.0f, 1.2f, GameAssets.smallButtonG);
            this.painter.drawSprite(6.0f, 6.1f, this.pulse * 4.375f, this.pulse * 2.5f, GameAssets.wideBanner, this.pulse);
            this.painter.draw(6.0f, 2.4f, 3.25f, 0.7f, GameAssets.roundButtonH);
            this.painter.draw(6.0f, 3.65f, 3.25f, 0.7f, GameAssets.roundButtonH);
            // The label x starts four character widths of 0.225 left of the button centre, at 5.1;
            // "Random" starts three widths left, at 5.325.
            GameAssets.animationB.drawText(this.painter, "Bluetooth", 6.0f - (4 * 0.225f), 2.4f, 0.225f, 0.3f, 0.9f);
            GameAssets.animationB.drawText(this.painter, "Random", 6.0f - (3 * 0.225f), 3.65f, 0.225f, 0.3f, 0.9f);
            this.painter.draw(this.leftBat.position.x, this.leftBat.position.y, 1.21f, 3.25f, GameAssets.tallPanelA);
            // The side panel is drawn at the left bat's pitch minus 30, so rocking between 0 and
            // -20 swings it between -30 and -50.
            this.painter.drawRotated(this.leftBat.position.x - 0.41724136f, this.leftBat.position.y - 0.203125f, 0.3025f, 2.925f, this.leftBat.pitch + -30.0f, GameAssets.sidePanelLeft);
            // Only the left bat is updated on this screen; the right one stays where it was built
            // and is mirrored by its negative width, with its sign drawn at a fixed -10.
            this.painter.draw(this.rightBat.position.x, this.rightBat.position.y, -1.21f, 3.25f, GameAssets.tallPanelA);
            this.painter.drawRotated(this.rightBat.position.x - 0.526087f, this.rightBat.position.y + 0.1f, -0.93076926f, 0.65f, -10.0f, GameAssets.smallSign);
            if (SaveData.darkModeAlpha != 0.0f) {
                // Drawn 13 by 9, larger than the 12 by 8 view, so the overlay covers the edges
                // too.
                this.painter.drawSprite(6.0f, 4.0f, 13.0f, 9.0f, GameAssets.smallButtonG, SaveData.darkModeAlpha);
            }
            if (this.indicator.running != 0) {
                this.painter.drawSprite(6.0f, 4.0f, 12.0f, 8.0f, GameAssets.smallButtonG, this.indicator.progress);
            }
            this.painter.endBatch();
            GLES10.glDisable(3042);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void update(float f) {
        // The tap transition takes priority over animation and input for this frame.
        if (this.pendingTransition == 1) {
            this.pendingTransition = 0;
            GameAssets.playSound(GameAssets.soundPretap);
            this.game.setScreen(new GameScreen(this.game, 0, 1, true));
            return;
        }
        // cap the frame step
        float f2 = f > 0.017f ? 0.017f : f;
        this.indicator.update(f2);
        this.leftBat.update(f2);
        // Pulse moves 0.1 per second, so each sweep between 0.9 and 1 takes about 1 s.
        this.pulse = (float) (((double) this.pulse) + ((((double) f2) * 0.1d) * ((double) this.pulseDirection)));
        if (this.pulse < 0.9f) {
            this.pulse = 0.9f;
            this.pulseDirection = 1.0f;
        } else if (this.pulse > 1.0f) {
            this.pulse = 1.0f;
            this.pulseDirection = -1.0f;
        }
        if (SaveData.difficulty == 2) {
            // x moves opposite to paddleDirection while y moves with it at 0.7 per second. Both
            // ranges are 0.6 wide, so both reach their limits on the same frame.
            this.paddleX += ((-1.0f * this.paddleDirection) * f2) * 0.7f;
            if (this.paddleX < 6.4f) {
                this.paddleX = 6.4f;
            }
            if (this.paddleX > 7.0f) {
                this.paddleX = 7.0f;
            }
            this.paddleY += (this.paddleDirection * f2) * 0.7f;
            if (this.paddleY > 3.2f) {
                this.paddleY = 3.2f;
            }
            if (this.paddleY < 2.6f) {
                this.paddleY = 2.6f;
            }
            // The clamps assign the exact limit values, so the equality test holds at each corner
            // and the direction flips only there.
            if ((this.paddleX == 6.4f && this.paddleY == 3.2f) || (this.paddleX == 7.0f && this.paddleY == 2.6f)) {
                this.paddleDirection = -this.paddleDirection;
            }
        }
        this.elapsed += f2;
        this.sprites = this.game.getInput().getTouchEvents();
        // Events are cleared as soon as they are read, so any left unprocessed after an early
        // return are lost.
        this.game.getInput().clearTouchEvents();
        this.spriteCount = this.sprites.size();
        this.spriteIndex = 0;
        while (this.spriteIndex < this.spriteCount) {
            this.currentSprite = (TouchEvent) this.sprites.get(this.spriteIndex);
            // Only events of type 0 are tested against the buttons; others are skipped.
            if (this.currentSprite.type != 0) {
                this.spriteIndex++;
            } else {
                this.touchPoint.set((float) this.currentSprite.x, (float) this.currentSprite.y);
                this.camera.toWorld(this.touchPoint);
                if (Collision.contains(this.topButton, this.touchPoint) || Collision.contains(this.bottomButton, this.touchPoint)) {
                    GameAssets.playSound(GameAssets.soundArrowHit);
                    GameEngine.scoreWinsA = 0;
                    GameEngine.scoreWinsB = 0;
                    if (Collision.contains(this.topButton, this.touchPoint)) {
                        // The top button clears the active engine, sets coins 4 and gems 0, and
                        // goes through the loading screen.
                        GameEngine.pendingAction = -1;
                        GameScreen.activeEngine = null;
                        SaveData.coinCount = 4;
                        SaveData.gemCount = 0;
                        this.game.setScreen(new LoadingScreen(this.game));
                        return;
                    } else if (Collision.contains(this.bottomButton, this.touchPoint)) {
                        // The bottom button needs a network; without one a toast is shown and the
                        // rest of this frame's events are dropped.
                        if (GameActions.isNetworkAvailable()) {
                            GameEngine.pendingAction = -1;
                            GameScreen.activeEngine = null;
                            SaveData.coinCount = 4;
                            SaveData.gemCount = 1;
                            this.game.setScreen(new GameScreen(this.game, 0, 1, false));
                            return;
                        }
                        GameActions.showToast("Internet connection required");
                        return;
                    } else {
                        return;
                    }
                }
                this.spriteIndex++;
            }
        }
    }
}
