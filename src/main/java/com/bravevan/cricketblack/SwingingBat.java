/*
 * Animates a bat body. Each update first moves the bat by its velocity. It then either waits for
 * ramp to refill to rampTarget or runs the motion chosen by mode: 1 spins a full turn, 3 lifts
 * pitch to 100, 4 rocks pitch between 0 and -20. Spins and lifts empty ramp when they finish,
 * which forces a wait of rampTarget seconds; after that, kind 1 returns to mode 0 and other kinds
 * rock. The start methods switch mode and store their argument.
 */
package com.bravevan.cricketblack;

import framework.Body;
import java.util.Random;

public class SwingingBat extends Body {

    public final Random random;

    float time;
    float gravity;
    int frames;
    int spare;
    /**
     * update does nothing while this is 0; it starts at 1.
     */
    int running;
    /**
     * With ramp equal to rampTarget, both 3 at first, the bat animates freely; ramp 0 means a 3 s
     * pause.
     */
    float rampTarget;
    float ramp;
    int mode;
    int kind;
    int finished;
    float spinAngle;
    float windup;
    float lunge;
    float twist;
    /**
     * Starts at 0, so the first rocking frame leaves pitch unchanged; the check then sets it to -1
     * because pitch is 0.
     */
    int direction;
    float pitch;

    public SwingingBat(float f, float f2, int i) {
        super(f, f2, 1.21f, 3.25f);
        this.time = 0.0f;
        this.gravity = -5.0f;
        this.frames = 0;
        this.spare = 0;
        this.running = 1;
        this.rampTarget = 3.0f;
        this.ramp = 3.0f;
        this.mode = 0;
        this.kind = i;
        this.finished = 0;
        this.random = new Random();
        this.velocity.y = 0.0f;
        this.velocity.x = 0.0f;
    }

    public void startWindup(float f) {
        this.mode = 1;
        this.spinAngle = 0.0f;
        this.velocity.x = 0.0f;
        this.velocity.y = 0.0f;
        this.windup = f;
    }

    public void startTwist(float f) {
        this.mode = 4;
        this.velocity.x = 0.0f;
        this.velocity.y = 0.0f;
        this.twist = f;
    }

    public void setPosition(float f, float f2) {
        this.position.x = f;
        this.position.y = f2;
        // Recentres the bounds at once so the new position counts before the next update.
        this.bounds.lowerLeft.copyFrom(this.position).sub(this.bounds.width / 2.0f, this.bounds.height / 2.0f);
    }

    public void startLunge(float f) {
        this.mode = 3;
        this.velocity.x = 0.0f;
        this.velocity.y = 0.0f;
        this.lunge = f;
    }

    /**
     * Unlike the other starters, it keeps velocity.y and pitch as they are.
     */
    public void startSwing(float f) {
        this.mode = 2;
        this.velocity.x = f;
    }

    public void update(float f) {
        if (this.running == 0) {
            return;
        }
        // Movement continues during the ramp wait, but the bounds are recentred only at the end of
        // update, which the wait path does not reach.
        this.position.add(this.velocity.x * f, this.velocity.y * f);
        // wait for the ramp to fill before animating
        if (this.ramp < this.rampTarget) {
            this.ramp += f;
            // kind 1 settles to idle, and every other kind to rocking from pitch 0, also when ramp
            // lands exactly on rampTarget.
            if (this.ramp >= this.rampTarget) {
                this.ramp = this.rampTarget;
                if (this.kind == 1) {
                    this.mode = 0;
                    this.spinAngle = 0.0f;
                    return;
                }

                this.mode = 4;
                this.pitch = 0.0f;
                return;
            }

            return;
        }
        if (this.mode == 1) {
            // At 2160 degrees per second a full turn takes 1/6 s, about 10 frames at a 0.017 s
            // step.
            this.spinAngle += 2160.0f * f;
            if (this.spinAngle >= 360.0f) {
                this.finished = 1;
                this.spinAngle = 0.0f;
                this.ramp = 0.0f;
            }
        }
        if (this.mode == 3) {
            // Pitch climbs 1500 per second, so from 0 it reaches the 100 cap in about 0.067 s.
            this.pitch += 1500.0f * f;
            if (this.pitch >= 100.0f) {
                this.pitch = 100.0f;
                this.ramp = 0.0f;
            }
        }
        if (this.mode == 4) {
            // From 0 with direction -1, pitch reaches -20 after 0.5 s and swings back, a 1 s
            // cycle.
            this.pitch += ((float) (this.direction * 40)) * f;
            if (this.pitch <= -20.0f) {
                this.direction = 1;
            } else if (this.pitch >= 0.0f) {
                this.direction = -1;
            }
        }
        this.bounds.lowerLeft.copyFrom(this.position).sub(this.bounds.width / 2.0f, this.bounds.height / 2.0f);
        this.time += f;
    }
}
