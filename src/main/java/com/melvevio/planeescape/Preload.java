/*
 * Loading screen that shows loading.png centred, with linear filtering, and frees that texture
 * when the screen is hidden.
 */
package com.melvevio.planeescape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.StageGame;

public class Preload extends StageGame {

	private Texture texture;

	@Override
	protected void create() {

		// Loaded straight from the file rather than from the shared atlas, so this screen owns the
		// texture and disposes of it in hide().
		texture = new Texture(Gdx.files.internal("loading.png"));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		Image img = new Image(texture);
		addChild(img);
		centerActorXY(img);
	}

	@Override
	public void hide() {
		super.hide();

		texture.dispose();
	}
}
