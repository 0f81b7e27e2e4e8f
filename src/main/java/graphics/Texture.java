/*
 * Loads an asset image into a GL texture in two stages. The constructor reads only the image's
 * size, so it needs no GL context. bind decodes the full bitmap and uploads it whenever no upload
 * is current. uploaded records whether textureId names a live texture; dispose or a reload request
 * clears it, so the next bind creates a new texture name. Region reads width and height to turn
 * pixel rectangles into texture coordinates.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import platform.GameHost;

/**
 * An image from the assets as a GL texture. It may be made off the GL thread: the image goes to
 * GL on the first bind, and again after dispose or a bind that asks for a reload.
 */
public class Texture {
	final GameHost host;
	final String fileName;
	final int minFilter;
	final int magFilter;
	public int width;
	public int height;
	int textureId;
	boolean uploaded;

	// A filter flag of 1 smooths the image when it is drawn smaller or larger; 0 keeps it sharp.
	public Texture(GameHost host, String fileName, int minLinear, int magLinear) {
		this.host = host;
		this.fileName = fileName;
		// Any value other than 1 picks nearest filtering.
		this.minFilter = minLinear == 1 ? GLES10.GL_LINEAR : GLES10.GL_NEAREST;
		this.magFilter = magLinear == 1 ? GLES10.GL_LINEAR : GLES10.GL_NEAREST;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without keeping the pixels.
		bounds.inJustDecodeBounds = true;
		decode(bounds);
		this.width = bounds.outWidth;
		this.height = bounds.outHeight;
	}

	Bitmap decode(BitmapFactory.Options options) {
		try (InputStream in = host.getFileIO().readAsset(fileName)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			// The IOException is rethrown unchecked with the file name, so callers need no catch.
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		}
	}

	// Must run on the GL thread. A nonzero reload uploads the image again, as after a lost context.
	public void bind(int reload) {
		if (reload != 0) {
			uploaded = false;
		}
		if (!uploaded) {
			int[] ids = new int[1];
			GLES10.glGenTextures(1, ids, 0);
			textureId = ids[0];
			Bitmap bitmap = decode(null);
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, minFilter);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, magFilter);
			// GL holds its own copy after texImage2D, so the bitmap's pixels are freed at once.
			bitmap.recycle();
			uploaded = true;
		}
		// Runs on every call, so a bind that uploads nothing still makes this texture current.
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
	}

	// Frees the GL copy; the next bind uploads the image again.
	public void dispose() {
		if (uploaded) {
			GLES10.glDeleteTextures(1, new int[] { textureId }, 0);
			uploaded = false;
		}
	}
}
