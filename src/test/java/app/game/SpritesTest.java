/*
 * Steps a FlyingSprite and a BouncingSprite for 600 frames of 1/60 s, ten seconds of play, the
 * same way their screens step them, and checks what each sprite keeps or reaches.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import math.Vector2;

/**
 * The screens' moving sprites, stepped frame by frame as their screens step them.
 */
public class SpritesTest {

    // A flight launched with a lifetime of 0 never ends, and it neither fades nor shrinks.
    @Test
    public void endlessFlightKeepsItsAlphaAndSize() {
        FlyingSprite flyer = new FlyingSprite(0, 0);
        flyer.launch(new Vector2(160, 300), 320, 160, 31, 90, 0);
        for (int frame = 0; frame < 600; frame++) {
            flyer.update(1 / 60F);
        }
        assertEquals(1, flyer.active);
        assertEquals(1F, flyer.fadeAlpha, 0F);
        assertEquals(1F, flyer.sizeScale, 0F);
    }

    // A sprite whose limit lies below its start travels between the two.
    @Test
    public void spriteWithItsLimitBelowItsStartTravelsTheBox() {
        BouncingSprite sprite = new BouncingSprite(300, 40, 100, 40, 20, 20, 60, 0, 0);
        // Both trackers start outside the sprite's range, so the first frame replaces them. The
        // edges reached must be 110 and 290, within 0.001.
        float lowest = 300, highest = 0;
        for (int frame = 0; frame < 600; frame++) {
            sprite.update(1 / 60F);
            lowest = Math.min(lowest, sprite.position.x);
            highest = Math.max(highest, sprite.position.x);
        }
        assertEquals(110F, lowest, 0.001F);
        assertEquals(290F, highest, 0.001F);
    }
}
