/*
 * Wraps a Clip as a scene2d actor: act advances the clip, and draw paints its current frame with
 * the actor's tint, scale and rotation and the parent's alpha.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that plays a clip and draws its frame, turning about its centre.
 */
public class ActorClip extends Actor {

	private final Clip clip;

	public ActorClip(Clip clip) {
		this.clip = clip;
		TextureRegion frame = clip.getFrame();
		// The size is taken from the frame shown at construction, so a frame of another size is
		// stretched to it.
		setSize(frame.getRegionWidth(), frame.getRegionHeight());
		setOrigin(getWidth() / 2f, getHeight() / 2f);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		clip.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(clip.getFrame(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}
}
