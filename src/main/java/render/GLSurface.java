/*
 * Wraps the GL view and the GL10 handed over by setGL. Width and height are read from the view on
 * every call, so they follow resizes. getGL returns null until setGL runs.
 */
package render;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view the screens draw on: its GL context and its size in pixels.
 */
public class GLSurface {
	final GLSurfaceView view;
	GL10 gl;

	public GLSurface(GLSurfaceView view) {
		this.view = view;
	}

	public GL10 getGL() {
		return gl;
	}

	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	public int getWidth() {
		return view.getWidth();
	}

	public int getHeight() {
		return view.getHeight();
	}
}
