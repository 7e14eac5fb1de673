/*
 * One-shot explosion built from 100x100 frames at 20 fps. Each time it joins a stage it restarts
 * the clip at a random rotation. When the clip completes, the explosion removes itself and returns
 * to the pool it was built with.
 */
package com.melvevio.planeescape.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.melvevio.planeescape.PlaneEscape;

public class Explosion extends Group {

	private Clip clip;
	private ActorClip aClip;
	private final Pool<Explosion> pool;

	public Explosion(Pool<Explosion> pool) {
		this.pool = pool;
		setTransform(false);

		clip = new Clip(PlaneEscape.getRegion("explosion"), 100, 100);
		clip.setFPS(20);
		clip.addListener(new Clip.ClipListener(){
			@Override
			public void onComplete() {
				// It leaves the stage before being freed, so a pooled explosion is off screen
				// until it is reused.
				remove();
				pool.free(Explosion.this);
			}

			@Override
			public void onFrame(int num) { }
		});

		aClip = new ActorClip(clip);
		addActor(aClip);
	}
	
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);

		// Only on being added; removal passes null and must not restart the clip.
		if (stage != null) {
			clip.playAllFrames(false);
			aClip.setRotation(MathUtils.random(0, 360));
		}
	}
}
