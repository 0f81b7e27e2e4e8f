/*
 * Plays one pooled sound once, at normal rate, with equal left and right volume.
 */
package engine;

import android.media.SoundPool;

public class Sound {
	final SoundPool soundPool;
	final int soundId;

	Sound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	public void play(float volume) {
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
