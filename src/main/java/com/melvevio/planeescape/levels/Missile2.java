package com.melvevio.planeescape.levels;

import com.melvevio.games.Clip;
import com.melvevio.planeescape.PlaneEscape;

/**
 * Faster, sharper-turning missile with its own sprite sheet. All homing logic is inherited from
 * Missile.
 */
public class Missile2  extends Missile {

	public Missile2(Level level) {
		super(level);

		turnSpeed = 140;
		speed0 = 240;
		speed1 = 245;
		speed2 = 250;
		speed3 = 260;
		// Set again because Missile's constructor assigned speed from its own speed0.
		speed = speed0;
	}

	@Override
	protected Clip createClip() {
		Clip clip = new Clip(PlaneEscape.getRegion("missile2"), 34, 14);
		clip.playFrames(new int[] {0, 1, 2, 3, 2, 1}, true);
		return clip;
	}
}
