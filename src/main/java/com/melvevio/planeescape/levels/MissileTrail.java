package com.melvevio.planeescape.levels;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planeescape.PlaneEscape;

/**
 * A puff that fades once it is on a stage, then removes itself and goes back to its pool.
 */
public class MissileTrail extends Image implements Pool.Poolable {

	private final Pool<MissileTrail> pool;

	public MissileTrail(Pool<MissileTrail> pool) {
		super(PlaneEscape.getRegion("trail"));
		this.pool = pool;
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null) {
			addAction(Actions.sequence(Actions.fadeOut(1.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					remove();
					pool.free(MissileTrail.this);
				}
			})));
		}
	}

	@Override
	public void reset() {
		clearActions();
		getColor().a = 1;
	}
}
