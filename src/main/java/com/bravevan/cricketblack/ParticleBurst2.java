/*
 * Moves a body along a path chosen by mode until its progress value passes limit. It then releases
 * 40 preallocated particles that spread outward in a ring and fall under gravity for 2 s before
 * reset stops everything. launch places the body, sets its speed and limit, and gathers the
 * particles at the start point. update advances the particles once the burst has begun and, in the
 * same call, moves the body and grows progress by the mode's formula.
 */
package com.bravevan.cricketblack;

import framework.Body;
import math.Vector2;
import java.util.Random;

public class ParticleBurst2 extends Body {

    public final Random random;

    float strength;
    int mode;
    int index;
    /**
     * 0 while the body travels and 40 once the burst has fired; update moves only the first count
     * particles.
     */
    public int count;
    /**
     * launched guards launch and update; reset sets it back to 0 and finished to 1.
     */
    int launched = 0;
    int finished = 0;
    public Vector2[] positions;
    public Vector2[] velocities;
    float velocityX;
    float velocityY;
    /**
     * Both start at 0.2 and grow by equal amounts; only progress is compared with limit.
     */
    public float progress = 0.2f;
    public float distance = 0.2f;
    float time = 0.0f;
    float limit = 0.0f;

    /**
     * Allocates all 40 vector pairs once, so launch and update reuse them without allocating.
     */
    public ParticleBurst2(float f, float f2, int i, float f3, float f4, float f5) {
        super(f, f2, 1.0f, 1.0f);
        this.count = 0;
        this.strength = f3;
        this.mode = i;
        this.random = new Random();
        this.positions = new Vector2[40];
        this.velocities = new Vector2[40];
        this.velocityX = f4;
        this.velocityY = f5;
        this.index = 0;
        while (this.index < 40) {
            this.positions[this.index] = new Vector2();
            this.velocities[this.index] = new Vector2();
            this.positions[this.index].x = 0.0f;
            this.positions[this.index].y = 0.0f;
            this.velocities[this.index].x = this.velocityX;
            this.velocities[this.index].y = this.velocityY;
            // spread the particles evenly around the circle
            this.velocities[this.index].rotate(this.index * 9);
            this.index++;
        }
    }

    public void reset() {
        this.finished = 1;
        velocity.set(0.0f, 0.0f);
        this.launched = 0;
        this.time = 0.0f;
    }

    /**
     * Ignored while a launch is running. Particle velocities are rebuilt from the base vector
     * because the previous burst changed them under gravity.
     */
    public void launch(Vector2 vector2, float f, float f2) {
        if (this.launched == 1) {
            return;
        }
        this.position.set(vector2.x, vector2.y);
        velocity.set(0.0f, f);
        this.index = 0;
        while (this.index < 40) {
            this.positions[this.index].x = this.position.x;
            this.positions[this.index].y = this.position.y;
            this.velocities[this.index].x = this.velocityX;
            this.velocities[this.index].y = this.velocityY;
            this.velocities[this.index].rotate(this.index * 9);
            this.index++;
        }
        this.progress = 0.2f;
        this.distance = 0.2f;
        // The burst fires on the first update whose progress exceeds limit, so a limit below 0.2
        // fires it on the first update.
        this.limit = f2;
        this.time = 0.0f;
        this.count = 0;
        this.launched = 1;
    }

    public void update(float f) {
        if (this.launched == 0) {
            return;
        }
        this.time += f;
        if (this.progress > this.limit) {
            // count is set only once, and time restarts, so the 2 s lifetime is counted from the
            // burst rather than from the launch.
            if (this.count == 0) {
                this.count = 40;
                this.time = 0.0f;
            }
            this.index = 0;
            while (this.index < this.count) {
                // Each particle loses 9 units of vertical speed per second before moving.
                this.velocities[this.index].y -= 9.0f * f;
                this.positions[this.index].x += this.velocities[this.index].x * f;
                this.positions[this.index].y += this.velocities[this.index].y * f;
                this.index++;
            }
            if (this.time >= 2.0f) {
                reset();
            }
        }
        if (this.mode == 0) {
            // Mode 0 climbs straight up; with velocity.y 6 and limit 1.2 progress rises 1 per
            // second and the burst starts after about 1 s.
            this.progress += (velocity.y / 6.0f) * f;
            this.distance += (velocity.y / 6.0f) * f;
            if (this.progress < this.limit) {
                this.position.y += velocity.y * f;
            }
        } else if (this.mode == 1) {
            // Modes 1 to 4 advance progress at a sixteenth of velocity.y and move diagonally, x at
            // velocity.y/2.6 and y at velocity.y/2.8: 1 right and down, 2 left and down, 3 left
            // and up, 4 right and up. The body stops once progress reaches limit.
            this.progress += (velocity.y / 16.0f) * f;
            this.distance += (velocity.y / 16.0f) * f;
            if (this.progress < this.limit) {
                this.position.x += (velocity.y / 2.6f) * f;
                this.position.y -= (velocity.y / 2.8f) * f;
            }
        } else if (this.mode == 2) {
            this.progress += (velocity.y / 16.0f) * f;
            this.distance += (velocity.y / 16.0f) * f;
            if (this.progress < this.limit) {
                this.position.x -= (velocity.y / 2.6f) * f;
                this.position.y -= (velocity.y / 2.8f) * f;
            }
        } else if (this.mode == 3) {
            this.progress += (velocity.y / 16.0f) * f;
            this.distance += (velocity.y / 16.0f) * f;
            if (this.progress < this.limit) {
                this.position.x -= (velocity.y / 2.6f) * f;
                this.position.y += (velocity.y / 2.8f) * f;
            }
        } else if (this.mode == 4) {
            this.progress += (velocity.y / 16.0f) * f;
            this.distance += (velocity.y / 16.0f) * f;
            if (this.progress < this.limit) {
                this.position.x += (velocity.y / 2.6f) * f;
                this.position.y += (velocity.y / 2.8f) * f;
            }
        }
    }
}
