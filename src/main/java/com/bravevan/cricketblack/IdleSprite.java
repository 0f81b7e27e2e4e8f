package com.bravevan.cricketblack;

import framework.Body;
import java.util.Random;

public class IdleSprite extends Body {

    public final Random random;

    float elapsed = 0.0f;
    float gravity = -5.0f;
    int frame = 0;
    int hitCount = 0;
    int active = 1;

    /**
     * Starts drifting upward at 4 units per second with no sideways speed.
     */
    public IdleSprite(float x, float y) {
        super(x, y, 0.8f, 0.8f);
        this.velocity.y = 4.0f;
        this.velocity.x = 0.0f;
        this.random = new Random();
    }
}
