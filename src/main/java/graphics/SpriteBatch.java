/*
 * Gathers textured quads into one float array and draws each batch with a single glDrawElements.
 * beginBatch binds the texture and resets the counters, each draw call appends four rotated
 * vertices, and endBatch copies the filled part into a direct buffer and draws it. A batch that
 * fills up is drawn early and restarted on the texture that is still bound. The index buffer is
 * built once in the constructor, because every quad uses the same two-triangle pattern.
 */
package graphics;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import render.GLSurface;

/**
 * Collects sprites cut from one texture and draws them with a single GL call. Every sprite is
 * given by its centre and size; a negative width or height flips it, angles are in degrees
 * counter-clockwise, and alpha runs from 0 (clear) to 1. It draws on the current GL context of
 * the surface it is made for.
 */
public class SpriteBatch {
	// x, y, r, g, b, a, u, v
	static final int VERTEX_SIZE = 8;

	final int maxSprites;
	final float[] vertexData;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatch(GLSurface glGraphics, int maxSprites) {
		this.maxSprites = maxSprites;
		// Each sprite takes 4 vertices of 8 floats, so 100 sprites need 3200 floats. The direct
		// buffers then take 4 bytes per float and 2 per index.
		this.vertexData = new float[maxSprites * 4 * VERTEX_SIZE];
		this.vertices = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// Quad k uses vertices 4k to 4k+3 as the triangles (0,1,2) and (2,3,0); for k = 1 that
		// gives 4,5,6,6,7,4. Drawn as unsigned shorts, the indices stay correct while 4 ×
		// maxSprites is at most 65536.
		short[] quad = new short[maxSprites * 6];
		for (int i = 0, j = 0; i < quad.length; i += 6, j += 4) {
			quad[i] = (short) j;
			quad[i + 1] = (short) (j + 1);
			quad[i + 2] = (short) (j + 2);
			quad[i + 3] = (short) (j + 2);
			quad[i + 4] = (short) (j + 3);
			quad[i + 5] = (short) j;
		}
		indices.put(quad).flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind(0);
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		if (numSprites == 0) {
			return;
		}
		// Clear followed by flip leaves exactly the bufferIndex floats written in this batch
		// between position 0 and the limit.
		vertices.clear();
		vertices.put(vertexData, 0, bufferIndex).flip();
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		// The three pointers share the 32-byte stride and start at floats 0, 2 and 6, which
		// matches the order in which vertex writes each vertex.
		vertices.position(0);
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		vertices.position(2);
		GLES10.glColorPointer(4, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		vertices.position(6);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		indices.position(0);
		GLES10.glDrawElements(GLES10.GL_TRIANGLES, numSprites * 6, GLES10.GL_UNSIGNED_SHORT, indices);
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
		// Resetting here lets drawing carry on after the early flush in drawFadedRotatedSprite.
		numSprites = 0;
		bufferIndex = 0;
	}

	public void draw(float x, float y, float width, float height, Region region) {
		drawFadedRotatedSprite(x, y, width, height, 0, region, 1);
	}

	public void drawSprite(float x, float y, float width, float height, Region region, float alpha) {
		drawFadedRotatedSprite(x, y, width, height, 0, region, alpha);
	}

	public void drawRotated(float x, float y, float width, float height, float angle, Region region) {
		drawFadedRotatedSprite(x, y, width, height, angle, region, 1);
	}

	public void drawFadedRotatedSprite(float x, float y, float width, float height, float angle, Region region,
			float alpha) {
		// A full batch is drawn first, so any number of sprites fits.
		if (numSprites == maxSprites) {
			endBatch();
		}
		double rad = Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		// Corners go counter-clockwise from the lower left. Because a region's y counts from the
		// image top, the lower corners take v2 and the upper ones v1.
		vertex(x, y, -halfWidth, -halfHeight, cos, sin, region.u1, region.v2, alpha);
		vertex(x, y, halfWidth, -halfHeight, cos, sin, region.u2, region.v2, alpha);
		vertex(x, y, halfWidth, halfHeight, cos, sin, region.u2, region.v1, alpha);
		vertex(x, y, -halfWidth, halfHeight, cos, sin, region.u1, region.v1, alpha);
		numSprites++;
	}

	void vertex(float x, float y, float dx, float dy, float cos, float sin, float u, float v, float alpha) {
		// Rotates the corner offset about the centre: at 90 degrees, an offset of (10, 0) lands at
		// (x, y + 10). The three colour channels are always 1, so only alpha varies.
		vertexData[bufferIndex++] = x + dx * cos - dy * sin;
		vertexData[bufferIndex++] = y + dx * sin + dy * cos;
		vertexData[bufferIndex++] = 1;
		vertexData[bufferIndex++] = 1;
		vertexData[bufferIndex++] = 1;
		vertexData[bufferIndex++] = alpha;
		vertexData[bufferIndex++] = u;
		vertexData[bufferIndex++] = v;
	}
}
