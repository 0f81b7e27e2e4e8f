/*
 * Builds the GL view, file storage, audio and input in onCreate, then lets the GL thread create
 * the start screen when the first surface appears. Each frame measures the time since the last
 * frame in seconds and passes it to update and draw. setScreen pauses and destroys the old screen,
 * then resumes the new one and updates it once with zero time. Pausing the activity pauses the
 * screen, and destroys it when the activity is finishing.
 */
package gl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import engine.Audio;
import framework.FileStorage;
import framework.Game;
import framework.Input;
import impl.Screen;
import platform.GameHost;
import render.GLSurface;

/**
 * The activity that hosts the game: a full-screen GL view whose renderer runs the current
 * screen's update then draw every frame. Touches go to the Input, the Back key to the screen's
 * onTap. Screen calls are made under one lock, so the UI thread and the GL thread take turns.
 */
public abstract class GLGameActivity extends Activity implements Game, GameHost, GLSurfaceView.Renderer {
	GLSurfaceView glView;
	GLSurface glGraphics;
	Audio audio;
	Input input;
	FileStorage fileStorage;
	Screen screen;
	long startTime;
	/**
	 * Guards screen and every call into it, so screens never run on two threads at once.
	 */
	final Object stateLock = new Object();

	public abstract Screen getStartScreen();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		glGraphics = new GLSurface(glView);
		fileStorage = new FileStorage(this);
		audio = new Audio(this);
		// Input needs the view already built, since it registers as that view's touch and key
		// listener.
		input = new Input(this, glView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// GLSurfaceView must be told when the activity resumes, so that it restarts its render
		// thread.
		glView.onResume();
		input.resume();
	}

	@Override
	public void onPause() {
		synchronized (stateLock) {
			if (screen != null) {
				screen.onPause();
				// The screen is destroyed only when the activity is going away, not on a plain
				// pause.
				if (isFinishing()) {
					screen.onDestroy();
				}
			}
		}
		input.pause();
		// Runs after the screen has paused, so no frame draws a screen that has already paused.
		glView.onPause();
		super.onPause();
	}

	public void setGl(GL10 gl) {
		glGraphics.setGL(gl);
	}

	// The first surface starts the game; a later one (a new GL context) resumes the screen.
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		synchronized (stateLock) {
			if (screen == null) {
				screen = getStartScreen();
			} else {
				screen.onResume();
			}
		}
		// Resetting the clock here keeps the first frame's time step from including the time spent
		// paused.
		startTime = SystemClock.elapsedRealtimeNanos();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.elapsedRealtimeNanos();
		// Nanoseconds to seconds: a gap of 16,666,667 ns gives about 0.0167.
		float deltaTime = (now - startTime) / 1000000000.0f;
		startTime = now;
		synchronized (stateLock) {
			screen.update(deltaTime);
			// update may have set another screen, which then draws this frame.
			screen.draw(deltaTime);
		}
	}

	@Override
	public void onBackPressed() {
		synchronized (stateLock) {
			if (screen != null) {
				screen.onTap();
			}
		}
	}

	@Override
	public void setScreen(Screen next) {
		synchronized (stateLock) {
			// Needs a current screen, so this must be called only after onSurfaceCreated has made
			// the first one.
			screen.onPause();
			screen.onDestroy();
			next.onResume();
			// A zero-time update lets the new screen set itself up before it draws for the first
			// time.
			next.update(0);
			screen = next;
		}
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public GLSurface getGLGraphics() {
		return glGraphics;
	}

	@Override
	public FileStorage getFileIO() {
		return fileStorage;
	}

	@Override
	public Audio audio() {
		return audio;
	}
}
