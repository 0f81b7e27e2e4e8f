/*
 * Credits screen driven by update and draw sharing one set of fields. Each update advances the
 * fade animator, the two confetti bursts, the alpha pulse and the drifting sprites, then reads
 * touches. Each draw renders from that state, so draw never changes the animation itself. The int
 * field index is the loop counter for the constructor, draw and update, and every loop resets it
 * to 0 before use. onTap only raises a flag, and the screen switch happens at the start of the
 * next update.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import framework.Game;
import framework.Input;
import app.game.GameActions;
import app.game.SaveData;
import app.game.SpinningSprite;
import graphics.SpriteBatch;
import graphics.ViewCamera;
import impl.Screen;
import math.Vector2;

/**
 * Credits screen with pulsing text, two looping confetti cannons and 40 drifting sprites. A tap
 * goes to MenuScreen, and a touch in the bottom-left corner opens the privacy policy.
 */
public class AboutScreen extends Screen {
    GL10 gl;
    /**
     * The world view is 12 by 8 units. Touch points are converted into these units with toWorld
     * before any hit test.
     */
    ViewCamera background = new ViewCamera(this.glGraphics, 12.0f, 8.0f);
    Vector2 tmpPoint = new Vector2();
    /**
     * Holds up to 500 sprites between one beginBatch and endBatch.
     */
    SpriteBatch batch = new SpriteBatch(this.glGraphics, 500);
    Random random;
    /**
     * 0 means stay on this screen. onTap sets 1, and update reads it and resets it to 0 before
     * switching.
     */
    int state;
    ToggleAnimator ball;
    /**
     * Alpha for the pulsing banner and text, kept between 0.4 and 1.0. pulseDirection is -1 or +1
     * and flips at each bound.
     */
    float pulse;
    float pulseDirection;
    ParticleBurst leftCannon;
    ParticleBurst rightCannon;
    int stateTimer = 0;
    SpinningSprite[] particles = new SpinningSprite[40];
    int index = 0;
    /**
     * Stays 1 until the first update gives the 40 sprites random positions and velocities, then
     * drops to 0 for good.
     */
    int needsSpawn;
    List entities;
    Input.TouchEvent currentEntity;
    int entityCount;
    float spawnX;
    float spawnY;
    float spawnVelX;
    float spawnVelY;

    public AboutScreen(Game g) {
        super(g);
        // Fills all 40 sprite slots first. Once index reaches 40, the remaining setup runs once
        // and the constructor returns.
        while (true) {
            int idx = this.index;
            if (idx < 40) {
                this.particles[idx] = new SpinningSprite(0.0f, 0.0f);
                this.index++;
            } else {
                this.needsSpawn = 1;
                this.random = new Random();
                this.ball = new ToggleAnimator(2.0f, 0.0f);
                // While this animator runs, draw lays a full-screen quad over everything, using
                // its progress as alpha.
                this.ball.start(0.5f, 0);
                this.pulse = 1.0f;
                this.pulseDirection = -1.0f;
                this.leftCannon = new ParticleBurst(0.0f, 0.0f);
                this.rightCannon = new ParticleBurst(0.0f, 0.0f);
                // The bursts sit near the bottom at x = 1 and x = 11, close to the two edges of
                // the 12-unit view. update calls spawn again with the same arguments whenever a
                // burst's state returns to 0, so the confetti loops.
                this.leftCannon.spawn(new Vector2(1.0f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
                this.rightCannon.spawn(new Vector2(11.0f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
                this.state = 0;
                return;
            }
        }
    }

    @Override
    public void onTap() {
        this.state = 1;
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
            // Every sprite in this frame comes from the one atlas. Later draw calls land on top,
            // so the order below is the layering order.
            this.batch.beginBatch(GameAssets.atlas);
            this.batch.draw(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.tallButton);
            this.batch.draw(6.0f, 0.3f, 12.0f, 0.6f, GameAssets.smallButtonG);
            this.batch.drawSprite(6.08f, 5.5f, 3.95f, 2.25f, GameAssets.wideBanner, this.pulse);
            GameAssets.animationA.drawText(this.batch, "copyright (c) 2017", 4.3f, 3.84f, 0.2f, 0.3f, this.pulse);
            this.batch.drawSprite(6.0f, 3.1f, 4.7f, 0.7f, GameAssets.smallButtonG, this.pulse);
            GameAssets.animationB.drawText(this.batch, "WWW.STUDIO.EXAMPLE", 4.0f, 3.1f, 0.2f, 0.3f, this.pulse);
            GameAssets.animationA.drawText(this.batch, "\"DEDICATED TO YOU DAD\"", 3.875f, 2.025f, 0.2f, 0.3f, this.pulse);
            GameAssets.animationB.drawText(this.batch, "privacy policy", 0.2f, 0.3f, 0.2f, 0.3f, 0.5f);
            // Confetti is drawn only while a burst's state is non-zero, one rotated sprite per
            // entry in positions up to particleCount.
            if (this.leftCannon.state != 0) {
                this.index = 0;
                while (true) {
                    int idx = this.index;
                    ParticleBurst particleBurst = this.leftCannon;
                    if (idx >= particleBurst.particleCount) {
                        break;
                    }
                    SpriteBatch spriteBatch = this.batch;
                    Vector2 vector2 = particleBurst.positions[idx];
                    spriteBatch.drawRotated(vector2.x, vector2.y, 0.28f, 0.26f, 45.0f, GameAssets.plusButton);
                    this.index++;
                }
            }
            if (this.rightCannon.state != 0) {
                this.index = 0;
                while (true) {
                    int idx = this.index;
                    ParticleBurst particleBurst = this.rightCannon;
                    if (idx >= particleBurst.particleCount) {
                        break;
                    }
                    SpriteBatch spriteBatch = this.batch;
                    Vector2 vector2 = particleBurst.positions[idx];
                    spriteBatch.drawRotated(vector2.x, vector2.y, 0.28f, 0.26f, 45.0f, GameAssets.plusButton);
                    this.index++;
                }
            }
            // Drawn after the content so the dark-mode tint covers all of it.
            if (SaveData.darkModeAlpha != 0.0f) {
                this.batch.drawSprite(6.0f, 4.0f, 13.0f, 9.0f, GameAssets.smallButtonG, SaveData.darkModeAlpha);
            }
            ToggleAnimator toggleAnimator = this.ball;
            // This overlay is 14 by 9 units, larger than the 12 by 8 view, so it covers the whole
            // screen.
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
        // Checked before any animation step, so a tap leaves without advancing anything more.
        if (this.state == 1) {
            this.state = 0;
            Game game = this.game;
            game.setScreen(new MenuScreen(game, 0));
            return;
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
        // At 60 updates per second, delta is about 0.0167 and each step is about 0.0033. Going
        // from 1.0 down to 0.4 takes 3 s, so a full cycle takes 6 s.
        this.pulse += (this.pulseDirection * 0.2f) * deltaTime;
        if (this.pulse < 0.4f) {
            this.pulse = 0.4f;
            this.pulseDirection = 1.0f;
        } else if (this.pulse > 1.0f) {
            this.pulse = 1.0f;
            this.pulseDirection = -1.0f;
        }
        if (this.needsSpawn == 1) {
            this.index = 0;
            while (true) {
                int idx = this.index;
                if (idx >= 40) {
                    break;
                }
                // x is drawn from [0, 480) and y from [0, 320). Each speed has a size in [10, 60),
                // and each axis gets its sign flipped with about even odds. nextInt(5) passes 0 to
                // 4 as the last launch argument.
                this.spawnX = this.random.nextFloat() * 480.0f;
                this.spawnY = this.random.nextFloat() * 320.0f;
                this.spawnVelX = (this.random.nextFloat() * 50.0f) + 10.0f;
                this.spawnVelY = (this.random.nextFloat() * 50.0f) + 10.0f;
                if (this.random.nextFloat() > 0.5f) {
                    this.spawnVelX = -this.spawnVelX;
                }
                if (this.random.nextFloat() < 0.5f) {
                    this.spawnVelY = -this.spawnVelY;
                }
                this.particles[this.index].launch(this.spawnX, this.spawnY, this.spawnVelX, this.spawnVelY, this.random.nextInt(5));
                this.index++;
            }
            this.needsSpawn = 0;
        }
        this.index = 0;
        while (true) {
            int idx = this.index;
            if (idx < 40) {
                this.particles[idx].update(deltaTime);
                this.index++;
            } else {
                // Touches are read only after all animation updates. The key-event list is fetched
                // but not used here.
                this.entities = this.game.getInput().getTouchEvents();
                this.game.getInput().getKeyEvents();
                this.entityCount = this.entities.size();
                this.index = 0;
                while (true) {
                    int eventIdx = this.index;
                    if (eventIdx >= this.entityCount) {
                        return;
                    }
                    this.currentEntity = (Input.TouchEvent) this.entities.get(eventIdx);
                    // Only events of type 0 are hit-tested.
                    if (this.currentEntity.type == 0) {
                        this.tmpPoint.set(this.currentEntity.x, this.currentEntity.y);
                        this.background.toWorld(this.tmpPoint);
                        Vector2 vector2 = this.tmpPoint;
                        // bottom-left corner holds the "privacy policy" label
                        if (vector2.x < 2.8f && vector2.y < 0.6f) {
                            // Returning here skips any remaining touch events this frame. For
                            // example, a touch mapped to (1.5, 0.3) opens the policy, but one at
                            // (3.0, 0.3) does not.
                            GameActions.openPrivacyPolicy();
                            return;
                        }
                    }
                    this.index++;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
