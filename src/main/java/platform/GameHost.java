/*
 * Lets asset and game code reach audio, files, the UI thread and closing without depending on the
 * activity class.
 */
package platform;

import engine.Audio;
import framework.FileStorage;

/**
 * What the game's assets and actions need of the activity that hosts them.
 */
public interface GameHost {
	Audio audio();

	FileStorage getFileIO();

	void runOnUiThread(Runnable action);

	void finish();
}
