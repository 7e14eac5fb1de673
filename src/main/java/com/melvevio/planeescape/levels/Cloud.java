/*
 * Pooled background cloud. Each reset picks one of four cloud regions at random, sizes the image
 * to that region, and gives it a random alpha between 0.2 and 1.
 */
package com.melvevio.planeescape.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planeescape.PlaneEscape;

public class Cloud extends Image implements Pool.Poolable{

	private Array<TextureRegionDrawable> drawables;

	public Cloud() {
		super();
		drawables = new Array<TextureRegionDrawable>();
		drawables.add(new TextureRegionDrawable(PlaneEscape.getRegion("cloud1")));
		drawables.add(new TextureRegionDrawable(PlaneEscape.getRegion("cloud2")));
		drawables.add(new TextureRegionDrawable(PlaneEscape.getRegion("cloud3")));
		drawables.add(new TextureRegionDrawable(PlaneEscape.getRegion("cloud4")));

		// Called here so a new cloud already has a drawable and a size before first use.
		reset();
	}
	
	@Override
	public void reset() {
		setDrawable(drawables.random());
		// Must follow setDrawable, because the preferred size comes from the newly picked region.
		setSize(getPrefWidth(), getPrefHeight());
		setColor(1, 1, 1, MathUtils.random(0.2f, 1f));
		setVisible(true);
	}

}
