/*
 * Pooled pickup item whose picture depends on its type: a shield or a distractor. It has a 10 px
 * radius and no per-frame behaviour.
 */
package com.melvevio.planeescape.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planeescape.PlaneEscape;

public class Bonus extends TrackableGameItem implements Pool.Poolable {

	public  static final int TYPE_SHIELD = 1;
	public static final int TYPE_DISTRACTOR = 2;

	private Image imgShield;
	private Image imgDistractor;
	private int type;

	public Bonus(Level level) {
		super(level);
		radius = 10;

		imgShield = PlaneEscape.createImage("shield");
		imgDistractor = PlaneEscape.createImage("distractor");
	}

	public void setType(int type) {
		this.type = type;

		// Any type other than the two constants leaves the image null, so the item shows nothing.
		Image img = null;
		if (type == TYPE_SHIELD) {
			img = imgShield;
		}
		else if (type == TYPE_DISTRACTOR) {
			img = imgDistractor;
		}
		setImage(img);
	}

	public int getType() {
		return type;
	}
	
	@Override
	public void update(float delta) {

	}

	@Override
	public void reset() {
		// Clears only the image; the type value is left from the last use until setType is called
		// again.
		setImage(null);
	}

}
