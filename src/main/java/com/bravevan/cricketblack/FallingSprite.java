/*
 * Throws a body from a point and lets it fall under gravity until a timer ends it. show picks one
 * of three launch velocities and is ignored while a throw is active. update adds gravity * 40 per
 * second to the vertical speed, moves the body and recentres its bounds. It counts the timer down
 * and calls reset when the timer expires.
 */
package com.bravevan.cricketblack;

import framework.Body;
import math.Vector2;

public class FallingSprite extends Body {
    public FallingSprite(float f, float f2) {
        super(f, f2, 32.0f, 40.0f);
        this.timer = 0.0f;
        this.state = 0;
        this.elapsed = 0.0f;
        this.spare = 0;
        this.startY = 0.0f;
        this.variant = 0;
        this.gravity = -7.0f;
    }

    float elapsed;
    int spare;
    int state;
    float timer;
    float startY;
    int variant;
    float gravity;

    public void reset() {
        this.velocity.set(0.0f, 0.0f);
        this.state = 0;
    }

    /**
     * i 1 gives a fast rightward throw and the faster-burning variant, i 2 a leftward throw, any
     * other value a straight upward one; gravity is forced to -6, replacing the constructor's -7.
     */
    public void show(Vector2 vector2, int i) {
        if (this.state == 1) {
            return;
        }
        this.timer = 1.0f;
        this.startY = vector2.y;
        this.position.set(vector2.x, this.startY);
        this.variant = 0;
        if (i == 1) {
            this.velocity.set(240.0f, 600.0f);
            this.variant = 1;
        } else if (i == 2) {
            this.velocity.set(-120.0f, 240.0f);
        } else {
            this.velocity.set(0.0f, 480.0f);
        }
        this.gravity = -6.0f;
        this.state = 1;
    }

    public void update(float f) {
        if (this.state == 0) {
            return;
        }
        // With gravity -6 the vertical speed drops 240 per second, so the straight throw at 480
        // would peak after 2 s, but its 1 s timer ends it first; variant 1 ends after 0.5 s.
        this.velocity.add(0.0f, this.gravity * 40.0f * f);
        this.position.add(this.velocity.x * f, this.velocity.y * f);
        // Keeps the collision rectangle centred on the new position.
        this.bounds.lowerLeft.copyFrom(this.position).sub(this.bounds.width / 2.0f, this.bounds.height / 2.0f);
        this.timer -= f;
        // the first variant burns out twice as fast
        if (this.variant == 1) {
            this.timer -= f;
        }
        if (this.timer <= 0.0f) {
            reset();
        }
        // elapsed grows at half the frame time and is not cleared by reset.
        this.elapsed += 0.5f * f;
    }
}
