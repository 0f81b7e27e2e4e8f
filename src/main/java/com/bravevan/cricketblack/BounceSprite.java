/*
 * Animates a body that swells and then shrinks. While active, width and height grow together at
 * velocity.y per second until height passes peak. They then shrink at the same rate until height
 * falls to 0.05 or below, and reset deactivates the sprite.
 */
package com.bravevan.cricketblack;

import framework.Body;

public class BounceSprite extends Body {
    public float width = 0.2f;
    public float height = 0.2f;
    float peak;
    int active;
    float time;
    int phase;
    int spare;

    public BounceSprite(float f, float f2) {
        super(f, f2, 1.0f, 1.0f);
        this.peak = 0.0f;
        this.active = 0;
        this.time = 0.0f;
        this.phase = 0;
        this.spare = 0;
    }

    /**
     * Zeroes velocity and clears active, so later update calls only advance time; phase is left as
     * it is.
     */
    public void reset() {
        this.velocity.set(0.0f, 0.0f);
        this.active = 0;
    }

    public void update(float f) {
        // time accumulates before the active check, so it keeps counting while the sprite is idle.
        this.time += f;
        if (this.active == 0) {
            return;
        }
        // grow up to the peak, then shrink back down
        if (this.height > this.peak && this.phase == 0) {
            this.phase = 1;
            this.height = this.peak;
        } else if (this.height <= 0.05f && this.phase == 1) {
            this.phase = 2;
            reset();
        }
        // Phase 0 grows both sides by velocity.y * f and phases 1 and 2 shrink them by the same
        // step; with velocity.y 2 and f 0.016 each frame changes them by 0.032.
        if (this.phase == 0) {
            this.height += this.velocity.y * f;
            this.width += this.velocity.y * f;
            return;
        }
        this.height -= this.velocity.y * f;
        this.width -= this.velocity.y * f;
    }
}
