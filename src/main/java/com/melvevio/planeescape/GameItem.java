/*
 * Holds a content actor that is not added to the stage here: the item acts it and draws it itself,
 * so the content follows the item's position, rotation, scale and alpha, while subclasses add
 * behaviour through update and movement through v.
 */
package com.melvevio.planeescape;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.melvevio.planeescape.levels.Level;

/**
 * An item of the level, drawn centred on its position and turned with its rotation. Each act it
 * updates, then moves by its velocity v.
 */
public class GameItem extends Actor {

	protected Level level;
	public float radius;
	public final Vector2 v = new Vector2();
	protected float contentOffsetX;
	protected float contentOffsetY;
	private Actor content;

	public GameItem(Level level) {
		this.level = level;
	}

	public void setImage(Image image) {
		content = image;
	}

	public void setClip(Clip clip) {
		content = new ActorClip(clip);
	}

	public void setVDeg(float speed, float degrees) {
		v.set(speed * MathUtils.cosDeg(degrees), speed * MathUtils.sinDeg(degrees));
	}

	public void update(float delta) {
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (content != null) {
			content.act(delta);
		}
		update(delta);
		moveBy(v.x * delta, v.y * delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (content != null) {
			// The origin shifted by the offsets is placed on the item's position, making that
			// point the pivot; with zero offsets a 40x20 content gets origin (20, 10) and is drawn
			// from x - 20, y - 10.
			content.setOrigin(content.getWidth() / 2f - contentOffsetX, content.getHeight() / 2f - contentOffsetY);
			content.setPosition(getX() - content.getOriginX(), getY() - content.getOriginY());
			content.setRotation(getRotation());
			content.setScale(getScaleX(), getScaleY());
			content.draw(batch, getColor().a * parentAlpha);
		}
	}
}
