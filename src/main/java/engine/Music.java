/*
 * Wraps one MediaPlayer that is prepared as soon as it is made, with a prepared flag recording
 * whether start may be called. stop clears the flag, so the next play prepares the track again
 * before starting. A failure inside play is swallowed and only clears the flag, so the following
 * play tries to prepare again.
 */
package engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A streamed track. It may be called from the GL thread and the UI thread.
 */
public class Music {
	final MediaPlayer mediaPlayer;
	/**
	 * Only read and written inside the synchronized methods, apart from the constructor.
	 */
	boolean prepared;

	Music(AssetFileDescriptor descriptor) throws IOException {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			mediaPlayer.prepare();
		} finally {
			// Closed even when prepare throws; the exception then still reaches Audio.loadMusic.
			descriptor.close();
		}
		prepared = true;
	}

	public synchronized void play() {
		if (mediaPlayer.isPlaying()) {
			return;
		}
		try {
			if (!prepared) {
				mediaPlayer.prepare();
				prepared = true;
			}
			mediaPlayer.start();
		} catch (IOException | IllegalStateException e) {
			// The error is dropped, so play gives no sign that nothing started.
			prepared = false;
		}
	}

	public synchronized void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public synchronized void stop() {
		// A player that is not prepared may not be stopped, so the flag guards the call.
		if (prepared) {
			mediaPlayer.stop();
			prepared = false;
		}
	}

	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	public synchronized void dispose() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// After release this Music cannot be used again.
		mediaPlayer.release();
	}
}
