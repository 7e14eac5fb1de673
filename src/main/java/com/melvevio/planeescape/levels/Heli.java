/*
 * Helicopter variant of Plane: speed 180 and turn speed 220, a static body image, and a separate
 * blade image. The blade spins at 1000 degrees per second and is drawn over the body.
 */
package com.melvevio.planeescape.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.planeescape.PlaneEscape;

public class Heli extends Plane {

	private Image blade;

	public Heli(Level level) {
		super(level);
		speed = 180;
		turnSpeed = 220;

		blade = PlaneEscape.createImage("heli_blade");
	}

	@Override
	protected void createContent() {
		Image body = PlaneEscape.createImage("heli_body");
		setImage(body);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		blade.rotateBy(1000* delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		Color color = getColor();

		// Centres the blade on the actor's position plus the content offset, so it follows the
		// body.
		blade.setX(getX() - blade.getWidth()/2f + contentOffsetX);
		blade.setY(getY() - blade.getHeight()/2f + contentOffsetY);
		blade.setScale(getScaleX(), getScaleY());
		// The origin at the blade's centre makes the rotation from act() spin it in place.
		blade.setOrigin(blade.getWidth()/2f, blade.getHeight()/2f);
		// Uses the helicopter's own alpha so the blade fades with the body.
		blade.draw(batch, color.a*parentAlpha);
	}
}
