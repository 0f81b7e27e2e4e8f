/*
 * Daily coin reward run by bonusState. At 0, the offer and COLLECT are shown. The first tap inside
 * the centre band credits the whole bonus to SaveData.shopCount at once and moves to 1. At 1, the
 * shown total counts up by 4 every other update while bonusAmount counts down. Settings are saved
 * when the count reaches 0, and the state moves to 2. A tap while bonusState is non-zero starts
 * exiting, which restores the camera, fades the screen and sets state to 1. The next update then
 * opens ShopScreen or GameScreen.
 */
package com.bravevan.cricketblack;

import android.opengl.GLES10;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import framework.Game;
import framework.Input;
import app.game.SaveData;
import graphics.SpriteBatch;
import graphics.ViewCamera;
import impl.Screen;
import math.Vector2;

public class DailyBonusScreen extends Screen {
    GL10 gl;
    ViewCamera background;
    Vector2 tmpPoint;
    SpriteBatch batch;
    Random random;
    ToggleAnimator ball;
    float pulse;
    float pulseDirection;
    ParticleBurst leftCannon;
    ParticleBurst rightCannon;
    List entities;
    Input.TouchEvent currentEntity;
    int entityCount;
    int index;
    int state;
    int bonusState;
    int exiting;
    int canPlay;
    float fadeAlpha;
    int coinsTotal;
    int bonusAmount;
    int blinkToggle;

    public DailyBonusScreen(Game g) {
        super(g);
        this.background = new ViewCamera(this.glGraphics, 12.0f, 8.0f);
        this.tmpPoint = new Vector2();
        this.batch = new SpriteBatch(this.glGraphics, 500);
        this.bonusState = 0;
        this.exiting = 0;
        this.fadeAlpha = 1.0f;
        this.coinsTotal = 0;
        this.bonusAmount = 0;
        this.blinkToggle = 0;
        // Zoomed in and shifted down 0.7 while the bonus shows. The exit tap undoes both changes.
        this.background.zoom = 0.8f;
        this.background.center.y -= 0.7f;
        this.random = new Random();
        // One of 100, 120, 140, 160, 180 or 200. All are multiples of 4, so counting down by 4
        // lands exactly on 0.
        this.bonusAmount = (this.random.nextInt(6) * 20) + 100;
        this.ball = new ToggleAnimator(2.0f, 0.0f);
        this.ball.start(0.5f, 0);
        this.pulse = 1.0f;
        this.pulseDirection = -1.0f;
        this.leftCannon = new ParticleBurst(0.0f, 0.0f);
        this.rightCannon = new ParticleBurst(0.0f, 0.0f);
        this.leftCannon.spawn(new Vector2(1.0f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
        this.rightCannon.spawn(new Vector2(11.0f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
        this.state = 0;
        // Stays 1 only if none of the first 15 shopOwned entries is 1. The loop stops at the first
        // owned entry.
        this.canPlay = 1;
        this.index = 0;
        while (true) {
            int idx = this.index;
            if (idx < 15) {
                if (SaveData.shopOwned[idx] == 1) {
                    this.canPlay = 0;
                    break;
                }
                this.index = idx + 1;
            } else {
                break;
            }
        }
        GameAssets.playSoundWithVolume(GameAssets.soundCrowdCheer, 0.7f);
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
            this.batch.beginBatch(GameAssets.atlas);
            // The background alpha follows fadeAlpha, so the whole backdrop fades during exit.
            this.batch.drawSprite(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.tallButton, this.fadeAlpha);
            if (this.exiting == 1) {
                float scale = this.pulse;
                // Centres the text using a width of 7.6 times scale. Size and position grow with
                // pulse, which starts at 0.9 when exiting begins.
                GameAssets.animationA.drawText(this.batch, "More Coins Tomorrow", 6.0f - ((7.6f * scale) / 2.0f - scale * 0.4f / 2.0f), 4.0f, scale * 0.4f, scale * 0.5f, this.fadeAlpha * 0.9f);
            }
            if (this.exiting == 0) {
                this.batch.draw(6.0f, 0.6f, 12.0f, 1.2f, GameAssets.smallButtonG);
                if (this.bonusState == 0) {
                    GameAssets.animationA.drawText(this.batch, "DAILY BONUS", 4.5f, 5.0f, 0.3f, 0.4f);
                    float scale = this.pulse;
                    // Centres the icon and number as one group, with each digit 0.6 times scale
                    // wide. Example: bonusAmount 120 at scale 1 gives a half-width of 3 × 0.6 / 2
                    // = 0.9. The icon goes at 6 − 0.9 − 0.1 = 5.0, and the digits start at 6 − 0.9
                    // + 0.6 = 5.7.
                    this.batch.draw(6.0f - ("" + this.bonusAmount).length() * (scale * 0.6f) / 2.0f - 0.1f * scale, 3.7f, scale * 0.6f, scale * 0.8f, GameAssets.iconA);
                    GameAssets.animationA.drawText(this.batch, "" + this.bonusAmount, 6.0f - ((float) ("" + this.bonusAmount).length()) * (scale * 0.6f) / 2.0f + scale * 0.6f, 3.7f, scale * 0.6f, scale * 0.8f);
                    this.batch.draw(6.0f, 2.1f, 1.8f, 0.7f, GameAssets.smallButtonG);
                    GameAssets.animationB.drawText(this.batch, "COLLECT", 5.4f, 2.1f, 0.2f, 0.3f);
                } else {
                    GameAssets.animationA.drawText(this.batch, "TOTAL COINS", 4.5f, 4.5f, 0.3f, 0.4f);
                    // Same layout as the offer, but at a fixed digit size of 0.7. It updates live
                    // as coinsTotal counts up.
                    this.batch.draw(6.0f - ("" + coinsTotal).length() * 0.7f / 2.0f - 0.12f, 3.35f, 0.7f, 0.93f, GameAssets.iconA);
                    GameAssets.animationA.drawText(this.batch, "" + this.coinsTotal, 6.0f - ((float) ("" + coinsTotal).length()) * 0.7f / 2.0f + 0.7f, 3.35f, 0.7f, 0.93f);
                    if (this.bonusState == 2) {
                        this.batch.draw(6.0f, 2.1f, 1.4f, 0.7f, GameAssets.smallButtonG);
                        GameAssets.animationB.drawText(this.batch, "DONE", 5.7f, 2.1f, 0.2f, 0.3f);
                    }
                }
            }
            // Confetti stops showing once exiting starts.
            if (this.exiting == 0) {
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
        if (this.state == 1) {
            this.state = 0;
            // ShopScreen is chosen only when canPlay is 1 and shopCount is at least 100. Every
            // other case opens GameScreen.
            if (this.canPlay == 0 || SaveData.shopCount < 100) {
                this.game.setScreen(new GameScreen(this.game, 0, 1, true));
            } else {
                Game gameVar = this.game;
                gameVar.setScreen(new ShopScreen(gameVar));
            }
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
        // Slower and larger than the other screens' pulse: it runs between 0.9 and 1.2 at 0.05 per
        // second, so one sweep takes 6 s.
        this.pulse += (this.pulseDirection * 0.05f) * deltaTime;
        if (this.pulse < 0.9f) {
            this.pulse = 0.9f;
            this.pulseDirection = 1.0f;
        } else if (this.pulse > 1.2f) {
            this.pulse = 1.2f;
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
                Vector2 vector2 = this.tmpPoint;
                // A touch outside x in [1.75, 10.25] returns from update entirely. That also skips
                // the count-up and fade steps below for this frame.
                if (vector2.x < 1.75f || vector2.x > 10.25f) {
                    return;
                }
                if (this.bonusState == 0) {
                    try {
                        // Stores Calendar field 6 in savedLevel. The old count goes into
                        // coinsTotal and shopCount gets the full bonus at once. If anything
                        // throws, bonusState stays 0 and a later tap retries.
                        SaveData.savedLevel = Calendar.getInstance().get(6);
                        this.coinsTotal = SaveData.shopCount;
                        SaveData.shopCount = this.coinsTotal + this.bonusAmount;
                        this.bonusState = 1;
                    } catch (Exception e) {
                    }
                } else {
                    // This branch runs for bonusState 1 too, so tapping mid-count also starts the
                    // exit. The exiting check makes the camera shift happen only once.
                    if (this.exiting == 0) {
                        this.background.zoom = 1.0f;
                        this.background.center.y += 0.7f;
                        this.exiting = 1;
                        this.pulse = 0.9f;
                        GameAssets.playSoundWithVolume(GameAssets.soundCrowdCheer, 0.7f);
                    }
                }
            }
            this.index++;
        }
        // Flips every update, so the count below steps on every second update.
        if (this.blinkToggle == 0) {
            this.blinkToggle = 1;
        } else {
            this.blinkToggle = 0;
        }
        // Example: a bonus of 120 takes 30 steps, which is 60 updates. The shot sound plays
        // whenever the remaining amount is a multiple of 8, which is every other step.
        if (this.bonusState == 1 && this.blinkToggle == 0) {
            this.coinsTotal += 4;
            this.bonusAmount -= 4;
            if (this.bonusAmount % 8 == 0) {
                GameAssets.playSound(GameAssets.soundShot);
            }
            if (this.bonusAmount == 0) {
                // Saved only when the count finishes, although shopCount already held the new
                // total in memory from the tap.
                SaveData.saveSettings(GameAssets.gameHost.getFileIO(), 0);
                GameAssets.playSoundWithVolume(GameAssets.soundCrowdCheer, 0.7f);
                this.bonusState = 2;
            }
        }
        if (this.exiting == 1) {
            // The fade drops from 1.0 to 0.05 in about 2.4 s when launchCount is 1, and in about
            // 1.4 s otherwise.
            if (SaveData.launchCount == 1) {
                this.fadeAlpha -= deltaTime / 2.5f;
            } else {
                this.fadeAlpha -= deltaTime / 1.5f;
            }
            if (this.fadeAlpha <= 0.05f) {
                // Reuses the tap flag, so the next update leaves through the same branch as onTap.
                this.state = 1;
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
