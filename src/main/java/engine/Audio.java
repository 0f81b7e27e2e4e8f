/*
 * Wraps the activity's assets with one shared sound pool: music is streamed per track, and short
 * sounds are loaded into the pool and played through it until dispose releases it.
 */
package engine;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Loads music and sounds from the assets.
 */
public class Audio {
	final AssetManager assets;
	final SoundPool soundPool;

	public Audio(Activity activity) {
		// This makes the hardware volume keys adjust the music stream while this activity is in
		// front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// At most 20 sounds play at once; past that, the pool drops the sounds with lower
		// priority.
		this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	public Music loadMusic(String fileName) {
		try {
			// The Music constructor closes the descriptor itself, so no try-with-resources is used
			// here.
			return new Music(assets.openFd(fileName));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
	}

	// A higher priority keeps a sound playing when the pool runs out of streams.
	public Sound loadSound(String fileName, int priority) {
		try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
			return new Sound(soundPool, soundPool.load(descriptor, priority));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}

	public void dispose() {
		// Every Sound from loadSound uses this one pool, so releasing it ends them all.
		soundPool.release();
	}
}
