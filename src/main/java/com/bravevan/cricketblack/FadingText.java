/*
 * Runs one on-screen text through fade-in, hold and fade-out. show or showStyled places and sizes
 * the text, sets alpha to 0 and state to 1. Each update then raises alpha by 4 per second up to 1
 * while timeLeft counts down. When timeLeft runs out, alpha falls at the same rate until it
 * reaches 0 and state returns to 0. stop ends the display at once without changing alpha.
 */
package com.bravevan.cricketblack;

import framework.Body;

public class FadingText extends Body {
    public float width = 0.2f;
    int state = 0;
    float age = 0.0f;
    String text = "";
    float alpha = 1.0f;
    public float height = 0.2f;
    float timeLeft;
    float fadeOut = 0.0f;
    int style = 0;
    int pendingAction = 0;

    public FadingText() {
        super(0.0f, 0.0f, 1.0f, 1.0f);
    }

    public void stop() {
        this.state = 0;
    }

    /**
     * Restarts from alpha 0 with style 0 even if text is already showing; age is not reset.
     */
    public void show(float f, float f2, float f3, float f4, String str, float f5) {
        this.text = str;
        this.position.x = f;
        this.position.y = f2;
        this.width = f3;
        this.height = f4;
        this.alpha = 0.0f;
        this.timeLeft = f5;
        this.fadeOut = 0.0f;
        this.state = 1;
        this.style = 0;
    }

    /**
     * Same as show but stores the given style.
     */
    public void showStyled(float f, float f2, float f3, float f4, String str, float f5, int i) {
        this.text = str;
        this.position.x = f;
        this.position.y = f2;
        this.width = f3;
        this.height = f4;
        this.alpha = 0.0f;
        this.timeLeft = f5;
        this.fadeOut = 0.0f;
        this.state = 1;
        this.style = i;
    }

    public void update(float f) {
        if (this.state == 0) {
            return;
        }
        this.age += f;
        this.timeLeft -= f;
        // Once time runs out fadeOut latches at 1 until the next show, so the fade-in branch below
        // is skipped from then on.
        if (this.timeLeft <= 0.0f) {
            this.timeLeft = 0.0f;
            this.fadeOut = 1.0f;
        }
        if (this.fadeOut == 1.0f) {
            // At 4 per second a fully opaque text fades in 0.25 s; with f 0.05 each frame removes
            // 0.2.
            this.alpha -= 4.0f * f;
            if (this.alpha <= 0.0f) {
                this.state = 0;
                this.alpha = 0.0f;
                this.pendingAction = 0;
                return;
            }
            return;
        }
        // Fade-in clamps at 1; with f 0.1 alpha goes 0, 0.4, 0.8, then 1.
        if (this.alpha < 1.0f) {
            this.alpha += 4.0f * f;
            if (this.alpha > 1.0f) {
                this.alpha = 1.0f;
            }
        }
    }
}
