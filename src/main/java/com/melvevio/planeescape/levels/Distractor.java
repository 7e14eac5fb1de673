/*
 * Drifting, spinning item with a 10 px radius. Each time it joins a stage it gets a random spin,
 * and its velocity decays every frame.
 */
package com.melvevio.planeescape.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melvevio.planeescape.GameItem;
import com.melvevio.planeescape.PlaneEscape;

public class Distractor extends GameItem {

	private float aSpeed;

	public Distractor(Level level) {
		super(level);
		radius = 10;
		setImage(PlaneEscape.createImage("distractor_item"));

	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);

		if (stage != null) {
			// A new spin rate between -1000 and 1000 degrees per second each time the item joins a
			// stage.
			aSpeed = MathUtils.random(-1000, 1000);
		}
	}

	@Override
	public void update(float delta) {
		rotateBy(aSpeed*delta);

		// Removes half the velocity per second of delta, e.g. v.x 100 at delta 0.1 becomes 100 - 5
		// = 95.
		float dv = v.x / 2f;
		v.x -= dv * delta;

		dv = v.y / 2f;
		v.y -= dv * delta;
	}
}
