/*
 * A body fixed at 0.8 by 0.8 at the given point, starting at rest with phase 1.
 */
package app.game;

import framework.Body;

public class GroundMarker extends Body {

  float timer = 0.0f;
  int		phase;
 
  public GroundMarker(float x, float y) {
    // The values 0.8f are fixed here, unlike BallSprite, which passes its static sizes.
    super(x, y, 0.8f, 0.8f);

    velocity.y = velocity.x = 0;
    phase = 1;
  }
}
