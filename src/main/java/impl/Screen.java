/*
 * Base of every screen. It keeps the game and the game's GL surface for subclasses and leaves the
 * per-frame and lifecycle callbacks to them.
 */
package impl;

import framework.Game;
import render.GLSurface;

/**
 * One screen of the game. The host calls update then draw every frame, and onTap for the Back key.
 */
public abstract class Screen {
	protected final Game game;
	// Set before the subclass's field initialisers run, which build cameras and batches on it.
	protected final GLSurface glGraphics;

	public Screen(Game game) {
		this.game = game;
		// A null game leaves the surface null instead of throwing.
		this.glGraphics = game == null ? null : game.getGLGraphics();
	}

	public abstract void update(float deltaTime);

	public abstract void draw(float deltaTime);

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onDestroy();

	// The Back key.
	public abstract void onTap();
}
