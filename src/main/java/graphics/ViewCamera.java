/*
 * Maps a world view of width x height units, scaled by zoom and centred on center, onto the whole
 * surface. applyProjection sets the matching viewport and orthographic projection, and toWorld
 * converts touch pixels into the same units so touches line up with what is drawn.
 */
package graphics;

import android.opengl.GLES10;

import math.Vector2;
import render.GLSurface;

import javax.microedition.khronos.opengles.GL10;

public class ViewCamera {
	final GLSurface surface;
	public final Vector2 center;
	public final float width;
	public final float height;
	public float zoom;
	GL10 gl;

	public ViewCamera(GLSurface surface, float width, float height) {
		this.surface = surface;
		this.width = width;
		this.height = height;
		this.center = new Vector2(width / 2, height / 2);
		this.zoom = 1.0f;
		this.gl = null;
	}
	
	public void applyProjection() {
		if (this.gl == null) this.gl = surface.getGL();
		GLES10.glViewport(0, 0, surface.getWidth(), surface.getHeight());
	    GLES10.glMatrixMode(GL10.GL_PROJECTION);
	    GLES10.glLoadIdentity();
	    // With zoom 1 and center (6, 4) on a 12 x 8 camera, the view spans 0..12 by 0..8, and a
	    // larger zoom widens it around center.
	    GLES10.glOrthof(center.x - width * zoom / 2, center.x + width
	        * zoom / 2, center.y - height * zoom / 2, center.y + height
	        * zoom / 2, 1, -1);
	    GLES10.glMatrixMode(GL10.GL_MODELVIEW);
	    GLES10.glLoadIdentity();
	}
	
	// Converts a touch position in screen pixels to world coordinates, in place.
	public void toWorld(Vector2 touch) {
		touch.x = (touch.x / surface.getWidth()) * width * zoom;
		// The y term is flipped so pixel row 0 maps to the top of the view; on a 480 x 320 surface
		// with zoom 1 and center at half size, a touch at (240, 80) becomes (6, 6).
		touch.y = (1 - touch.y / surface.getHeight()) * height * zoom;
		touch = touch.add(center);
		touch.sub(width * zoom / 2, height * zoom / 2);
	}
}
