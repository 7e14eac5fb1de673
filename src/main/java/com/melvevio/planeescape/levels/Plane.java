package com.melvevio.planeescape.levels;

import com.melvevio.planeescape.GameItem;
import com.melvevio.planeescape.PlaneEscape;

/**
 * The player's plane. It flies at speed and turns at turnSpeed degrees per second.
 */
public class Plane extends GameItem {

	public float speed = 200;
	public float turnSpeed = 180;

	public Plane(Level level) {
		super(level);
		radius = 15;
		createContent();
	}

	protected void createContent() {
		setImage(PlaneEscape.createImage("plane"));
	}
}
