/*
 * Runs a timer that flips phase between 1 and 0 each time phaseDuration seconds pass while active.
 * Each flip back to 1 counts a loop unless maxLoops is -1, and reaching maxLoops clears the count
 * and calls stop. start activates the timer in phase 1, and totalTime measures the time since
 * then.
 */
package com.bravevan.cricketblack;

import framework.Body;

public class LoopTimer extends Body {
    int loopCount;
    public float originX = 0.2f;
    public float originY = 0.2f;
    float phaseDuration;
    int phase = 0;
    float elapsedTime = 0.0f;
    int active = 0;
    /**
     * -1, the default, disables the loop count so the timer runs until stop is called.
     */
    int maxLoops = -1;
    int spareCount = 0;
    float totalTime = 0.0f;

    public LoopTimer(float f, float f2) {
        super(f, f2, 1.0f, 1.0f);
        this.loopCount = 0;
        this.phaseDuration = 1.0f;
    }

    public void stop() {
        this.active = 0;
        this.phase = 0;
        this.totalTime = 0.0f;
    }

    /**
     * With i 1 only the flags and totalTime are reset and the previous position, origin and
     * duration are kept; elapsedTime is not cleared in either case.
     */
    public void start(float f, float f2, float f3, float f4, float f5, int i) {
        this.active = 1;
        this.phase = 1;
        this.totalTime = 0.0f;
        if (i == 1) {
            return;
        }
        this.originX = f3;
        this.originY = f4;
        this.position.set(f, f2);
        this.phaseDuration = f5;
    }

    public boolean isActive() {
        return this.active != 0;
    }

    public void tick(float f) {
        if (this.active == 0) {
            return;
        }
        this.elapsedTime += f;
        this.totalTime += f;
        // Overshoot is dropped because elapsedTime resets to 0. Example: phaseDuration 0.5 from
        // phase 1 turns to 0 at 0.5 s and back to 1 at 1.0 s, counting one loop.
        if (this.elapsedTime >= this.phaseDuration) {
            this.elapsedTime = 0.0f;
            if (this.phase == 0) {
                this.phase = 1;
                // a negative limit means the timer loops forever
                if (this.maxLoops != -1) {
                    this.loopCount++;
                    if (this.loopCount == this.maxLoops) {
                        this.loopCount = 0;
                        stop();
                        return;
                    }
                    return;
                }
                return;
            }
            this.phase = 0;
        }
    }
}
