/*
 * Saved progress kept in libGDX preferences under one name: mute flag, high score, star total,
 * selected and unlocked planes. Missing keys read as 0 or false.
 */
package com.melvevio.planeescape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved progress. Changes are kept in memory until flush.
 */
public class Data {

	private final Preferences prefs = Gdx.app.getPreferences("planeescape");

	public boolean isMuted() {
		return prefs.getBoolean("muted");
	}

	public void setMute(boolean mute) {
		prefs.putBoolean("muted", mute);
	}

	public int getHiScore() {
		return prefs.getInteger("hiscore");
	}

	public void setHiScore(int score) {
		prefs.putInteger("hiscore", score);
	}

	public int getTotalStars() {
		return prefs.getInteger("stars");
	}

	public void addStars(int stars) {
		// Read-modify-write: adding 5 to a stored 30 writes 35.
		prefs.putInteger("stars", getTotalStars() + stars);
	}

	public int getSelectedPlaneId() {
		return prefs.getInteger("plane");
	}

	public void setSelectedPlaneId(int id) {
		prefs.putInteger("plane", id);
	}

	public boolean isPlaneUnlocked(int id) {
		// Plane 0 counts as unlocked even with no saved key.
		return id == 0 || prefs.getBoolean("unlocked" + id);
	}

	public void unlockPlane(int id) {
		prefs.putBoolean("unlocked" + id, true);
	}

	public void flush() {
		prefs.flush();
	}
}
