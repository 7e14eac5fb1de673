package com.melvevio.games;

import com.badlogic.gdx.Game;

/**
 * Base of the game. The world size given here is the size of every StageGame's stage.
 */
public abstract class GdxGame extends Game {

	static int worldWidth;
	static int worldHeight;

	public GdxGame(int width, int height) {
		worldWidth = width;
		worldHeight = height;
	}
}
