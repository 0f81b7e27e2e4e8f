/*
 * Opens streams onto the app's private files, which can be written, and onto its assets, which can
 * only be read; callers must close each stream they get.
 */
package framework;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's private files and its read-only assets.
 */
public class FileStorage {
	final Context context;

	public FileStorage(Context context) {
		this.context = context;
	}

	public InputStream readFile(String fileName) throws IOException {
		return context.openFileInput(fileName);
	}

	public OutputStream writeFile(String fileName) throws IOException {
		// MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}

	public InputStream readAsset(String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}
}
