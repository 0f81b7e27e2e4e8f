/*
 * Lets screens swap the current screen and reach input and GL graphics.
 */
package framework;

import impl.Screen;
import render.GLSurface;

public interface Game {
	void setScreen(Screen screen);

	Input getInput();

	GLSurface getGLGraphics();
}
