/*
 * Waiting screen for a Bluetooth match. It polls MainActivity.toastType to choose its status text
 * and to decide when to leave. The constructor clears the statics left by a previous game and
 * starts Bluetooth through MainActivity. It then leaves in one of two ways. A tap sets
 * startRequested, which stops the service and opens GameScreen with true as the last argument. A
 * toastType of 2 held for more than 2 s opens GameScreen with false and sets four coins.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import framework.Game;
import framework.Input;
import app.game.SaveData;
import graphics.SpriteBatch;
import graphics.ViewCamera;
import impl.Screen;
import geometry.Collision;
import geometry.Rect;
import math.Vector2;

public class ConnectScreen extends Screen {
    /**
     * onTap sets this to 1, and the next update consumes it and resets it to 0.
     */
    public static int startRequested = 0;
    public static Random random = null;
    /**
     * Given a fresh value in [0, 99999] each time this screen is built.
     */
    public static int handshakeIndex = 0;
    /**
     * Reset to 0 here. The device list opens only once this reads 1.
     */
    public static int permissionsGranted = 0;
    GL10 gl;
    ViewCamera background = new ViewCamera(this.glGraphics, 12.0f, 8.0f);
    Vector2 tmpPoint = new Vector2();
    SpriteBatch batch = new SpriteBatch(this.glGraphics, 200);
    ToggleAnimator ball;
    float pulse;
    float pulseDirection;
    ParticleBurst leftCannon;
    ParticleBurst rightCannon;
    Rect scanButton;
    Rect backButton;
    List entities;
    Input.TouchEvent currentEntity;
    int entityCount;
    int index;
    int sentState = 0;
    float timer = 0.0f;
    /**
     * Seconds counted since pendingStart was latched. Reset whenever toastType reads 0.
     */
    float waitTimer = 0.0f;
    /**
     * Float used as a flag, 0 or 1, latched when toastType first reads 2.
     */
    float pendingStart = 0.0f;

    public ConnectScreen(Game g) {
        super(g);
        random = new Random();
        handshakeIndex = random.nextInt(100000);
        permissionsGranted = 0;
        this.sentState = 0;
        this.timer = 0.0f;
        this.waitTimer = 0.0f;
        this.pendingStart = 0.0f;
        // Clears the previous game's shared state before a new connection is made.
        MainActivity.toastType = 0;
        SaveData.tutorialStep = 0;
        GameScreen.instance = null;
        GameScreen.activeEngine = null;
        GameEngine.pendingAction = -1;
        // Matches the 4.7 by 0.8 button that draw centres at (6.0, 3.1), so this is the area
        // touches hit-test against.
        this.scanButton = new Rect(3.6f, 2.7f, 4.7f, 0.8f);
        this.backButton = new Rect(3.6f, 1.7f, 8.4f, 0.8f);
        random = new Random();
        this.ball = new ToggleAnimator(2.0f, 0.0f);
        this.ball.start(0.5f, 0);
        this.pulse = 1.0f;
        this.pulseDirection = -1.0f;
        this.leftCannon = new ParticleBurst(0.0f, 0.0f);
        this.rightCannon = new ParticleBurst(0.0f, 0.0f);
        this.leftCannon.spawn(new Vector2(1.0f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
        this.rightCannon.spawn(new Vector2(11.0f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
        startRequested = 0;
        // Called after every field and static is set, so Bluetooth work starts from a reset state.
        MainActivity.instance.initBluetooth();
        GameEngine.pendingAction = -1;
        GameScreen.activeEngine = null;
    }

    @Override
    public void onTap() {
        startRequested = 1;
    }

    private void openNextScreen() {
        // Set before GameScreen is constructed, so its constructor already sees the value 4.
        SaveData.coinCount = 4;
        this.game.setScreen(new GameScreen(this.game, 0, 1, false));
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
            int toastType = MainActivity.toastType;
            // Type 0 shows the scan prompt, type 1 shows connecting, and every other value shows
            // connected.
            if (toastType == 0) {
                GameAssets.animationB.drawText(this.batch, "SCAN FOR PLAYERS", 4.5f, 3.1f, 0.2f, 0.3f, this.pulse);
                // The hint keeps a fixed alpha of 0.4 instead of pulsing.
                GameAssets.animationA.drawText(this.batch, "\"scan or wait for a player\"", 3.4f, 2.1f, 0.2f, 0.3f, 0.4f);
            } else if (toastType == 1) {
                GameAssets.animationB.drawText(this.batch, "Connecting...", 4.8f, 3.1f, 0.2f, 0.3f, this.pulse);
            } else {
                GameAssets.animationB.drawText(this.batch, "Connected!!!", 4.9f, 3.1f, 0.2f, 0.3f, this.pulse);
            }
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
    public void update(float deltaTime) {
        // A start request takes priority over connection state, animation and input.
        if (startRequested == 1) {
            startRequested = 0;
            MainActivity.instance.scheduleStopServiceNow();
            this.game.setScreen(new GameScreen(this.game, 0, 1, true));
            return;
        }
        int toastType = MainActivity.toastType;
        // Type 0 clears both timers and the latch, so a connection that drops back restarts the
        // countdown from zero.
        if (toastType == 0) {
            this.waitTimer = 0.0f;
            this.timer = 0.0f;
            this.pendingStart = 0.0f;
        } else if (toastType == 2 && this.pendingStart == 0.0f) {
            this.pendingStart = 1.0f;
        }
        // Example: toastType turns 2 and stays there. After about 121 updates at 60 per second,
        // waitTimer passes 2.0 and openNextScreen runs. If the type has changed to 1 by then,
        // update returns here every frame, skipping animation and input, until the type reads 0 or
        // 2 again.
        if (this.pendingStart == 1.0f) {
            this.waitTimer += deltaTime;
            if (this.waitTimer > 2.0f) {
                if (toastType == 2) {
                    openNextScreen();
                }
                return;
            }
        }
        this.ball.update(deltaTime);
        this.leftCannon.updateParticles(deltaTime);
        this.rightCannon.updateParticles(deltaTime);
        if (this.leftCannon.state == 0) {
            this.leftCannon.spawn(new Vector2(1.0f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
        }
        if (this.rightCannon.state == 0) {
            this.rightCannon.spawn(new Vector2(11.0f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
        }
        // Same bounce between 0.4 and 1.0 at 0.2 per second. This one is computed in double and
        // then cast back.
        this.pulse = (float) (this.pulse + deltaTime * 0.2 * this.pulseDirection);
        if (this.pulse < 0.4f) {
            this.pulse = 0.4f;
            this.pulseDirection = 1.0f;
        } else if (this.pulse > 1.0f) {
            this.pulse = 1.0f;
            this.pulseDirection = -1.0f;
        }
        this.entities = this.game.getInput().getTouchEvents();
        this.game.getInput().getKeyEvents();
        this.entityCount = this.entities.size();
        this.index = 0;
        while (this.index < this.entityCount) {
            this.currentEntity = (Input.TouchEvent) this.entities.get(this.index);
            if (this.currentEntity.type == 0) {
                this.tmpPoint.set(this.currentEntity.x, this.currentEntity.y);
                this.background.toWorld(this.tmpPoint);
                // The sound plays on every hit, but the device list opens only while scanning and
                // after permissionsGranted is set. Either way, the remaining events are skipped.
                if (Collision.contains(this.scanButton, this.tmpPoint)) {
                    GameAssets.playSound(GameAssets.soundArrowHit);
                    // Reads the live MainActivity.toastType, so the device list opens only while
                    // type 0 is shown.
                    if (MainActivity.toastType == 0 && permissionsGranted == 1) {
                        MainActivity.instance.showDeviceList();
                        return;
                    }
                    return;
                }
            }
            this.index++;
        }
    }

    @Override
    public void onDestroy() {
    }
}
