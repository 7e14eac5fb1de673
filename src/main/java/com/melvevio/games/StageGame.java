/*
 * Screen base holding one stage, sized from GdxGame's static world size, that fits the window; it
 * runs a subclass's create on first show and its update each frame before the stage acts, and
 * forwards key presses and delayed calls to overridable hooks. Subclasses report results through
 * the Callback set by the owner.
 */
package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * A screen with a stage of the game's world size, in three layers: background, children and
 * overlay. create() runs once, when the screen is first shown.
 */
public abstract class StageGame implements Screen {

	public interface Callback {
		void call(int code, int value);
	}

	private final Stage stage;
	private final Group background = new Group();
	private final Group children = new Group();
	private final Group overlay = new Group();
	private Callback callback;
	private boolean created;

	public StageGame() {
		// GdxGame's constructor must have run before this, otherwise the world size read here is
		// 0.
		stage = new Stage(new FitViewport(GdxGame.worldWidth, GdxGame.worldHeight));
		// The groups draw in the order added, so overlay actors are drawn over children and
		// children over the background.
		stage.addActor(background);
		stage.addActor(children);
		stage.addActor(overlay);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return StageGame.this.keyDown(keycode);
			}
		});
	}

	protected abstract void create();

	protected void update(float delta) {
	}

	protected void onDelayCall(String code) {
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Needs setCallback first; the value passed is always 0.
	 */
	protected void call(int code) {
		callback.call(code, 0);
	}

	/**
	 * The action runs on the stage, so the hook fires during a later stage.act, once at least the
	 * given delay of act time has passed.
	 */
	protected void delayCall(final String code, float delay) {
		stage.addAction(Actions.delay(delay, Actions.run(new Runnable() {
			@Override
			public void run() {
				onDelayCall(code);
			}
		})));
	}

	public float getWidth() {
		return stage.getWidth();
	}

	public float getHeight() {
		return stage.getHeight();
	}

	public void addBackground(Actor actor, boolean fillWidth, boolean fillHeight) {
		if (fillWidth) {
			actor.setWidth(getWidth());
		}
		if (fillHeight) {
			actor.setHeight(getHeight());
		}
		background.addActor(actor);
	}

	public void addChild(Actor actor) {
		children.addActor(actor);
	}

	public void addOverlayChild(Actor actor) {
		overlay.addActor(actor);
	}

	public void centerActorX(Actor actor) {
		actor.setX((getWidth() - actor.getWidth()) / 2f);
	}

	public void centerActorXY(Actor actor) {
		centerActorX(actor);
		actor.setY((getHeight() - actor.getHeight()) / 2f);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		// The input processor is set on every show, so returning to this screen takes input back,
		// while create runs only once.
		if (!created) {
			created = true;
			create();
		}
	}

	/**
	 * Draws before acting, so a callback fired while acting may dispose this screen.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
		update(delta);
		stage.act(delta);
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera on the world after each resize.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
