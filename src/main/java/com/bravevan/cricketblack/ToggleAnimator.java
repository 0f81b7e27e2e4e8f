/*
 * Runs a one-shot fade value. start with target 0 sets progress to 1 and lowers it to 0 over
 * duration seconds. Any other target raises it from 0 toward 0.8. reset ends the run at the end
 * value, and GameScreen2 reads running and progress to draw its cover.
 */
package com.bravevan.cricketblack;

import framework.Body;

public class ToggleAnimator extends Body {
    float duration;
    float elapsed = 0.0f;
    float progress = 0.0f;
    int running = 0;
    float target;

    public ToggleAnimator(float f, float f2) {
        super(f, f2, 1.0f, 1.0f);
        this.duration = 0.0f;
    }

    /**
     * Snaps progress to the end of the current direction: 0 when fading out, 0.8 when fading in.
     */
    public void reset() {
        this.running = 0;
        if (this.target == 0.0f) {
            this.progress = 0.0f;
        } else {
            this.progress = 0.8f;
        }
        this.elapsed = 0.0f;
    }

    /**
     * Example: start(0.5, 0) sets progress 1 and lowers it by 2 per second, ending after 0.5 s.
     */
    public void start(float f, int i) {
        this.duration = f;
        this.target = (float) i;
        this.elapsed = 0.0f;
        if (i == 0) {
            this.progress = 1.0f;
        } else {
            this.progress = 0.0f;
        }
        this.running = 1;
    }

    public void update(float f) {
        if (this.running == 0) {
            return;
        }
        this.elapsed += f;
        if (this.target == 0.0f) {
            this.progress -= (1.0f / this.duration) * f;
            if (this.progress <= 0.0f) {
                reset();
                return;
            }
            return;
        }
        // Fading in stops at 0.8, not 1; with duration 1 that takes 0.8 s.
        this.progress += (1.0f / this.duration) * f;
        if (this.progress >= 0.8f) {
            reset();
        }
    }
}
