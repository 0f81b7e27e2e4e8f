/*
 * A zero-sized body whose constructor sets vertical velocity 4.25 and horizontal velocity 0.
 */
package app.game;

import framework.Body;

public class JumpingSprite extends Body {

    float	timer = 0.0f;
    
    public JumpingSprite(float x, float y) {
        super (x, y, 0.0f, 0.0f);
        velocity.y = 4.25f;
        velocity.x = 0;
    }
}
