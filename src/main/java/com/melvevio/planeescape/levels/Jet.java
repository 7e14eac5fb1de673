/*
 * Jet variant of Plane: speed 220 and turn speed 140, drawn by a 50x50 looping animation that
 * plays frames 0-1-2-3-2-1.
 */
package com.melvevio.planeescape.levels;

import com.melvevio.games.Clip;
import com.melvevio.planeescape.PlaneEscape;

public class Jet extends Plane {

	public Jet(Level level) {
		super(level);
		speed = 220;
		turnSpeed = 140;
	}

	@Override
	protected void createContent() {
		Clip clip = new Clip(PlaneEscape.getRegion("jet"), 50, 50);
		clip.playFrames(new int[]{0, 1, 2, 3, 2, 1}, true);

		setClip(clip);
	}
}
