/*
 * Plays sounds and looping music fetched by folder and file name from an AssetManager that must
 * already hold them; mute skips sounds and sets every loaded music to volume 0. A fade-out lowers
 * one music's volume linearly over update calls, then stops it.
 */
package com.melvevio.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

/**
 * Plays the sounds and musics loaded in the asset manager, by file name within their folders.
 */
public class Media {

	private final AssetManager assetManager;
	private final String soundDir;
	private final String musicDir;
	private boolean mute;
	private Music fading;
	private float fadeTime;
	private float fadeLeft;

	public Media(AssetManager assetManager, String soundDir, String musicDir) {
		this.assetManager = assetManager;
		this.soundDir = soundDir;
		this.musicDir = musicDir;
	}

	private Music getMusic(String name) {
		return assetManager.get(musicDir + "/" + name, Music.class);
	}

	public void playSound(String name) {
		if (!mute) {
			assetManager.get(soundDir + "/" + name, Sound.class).play();
		}
	}

	public void playMusic(String name) {
		Music music = getMusic(name);
		music.setLooping(true);
		music.setVolume(mute ? 0 : 1);
		music.play();
	}

	public void stopMusic(String name) {
		getMusic(name).stop();
	}

	public void stopMusicFadeout(String name, float seconds) {
		fading = getMusic(name);
		fadeTime = seconds;
		fadeLeft = seconds;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
		for (Music music : assetManager.getAll(Music.class, new Array<Music>())) {
			music.setVolume(mute ? 0 : 1);
		}
	}

	public void update(float delta) {
		if (fading != null) {
			fadeLeft -= delta;
			// A zero-second fade stops the music on the first update, before any division by
			// fadeTime.
			if (fadeLeft <= 0) {
				fading.stop();
				fading = null;
			} else if (!mute) {
				// With a 2 s fade, 0.5 s in the volume is 1.5 / 2 = 0.75; while muted the volume
				// is left at 0.
				fading.setVolume(fadeLeft / fadeTime);
			}
		}
	}
}
