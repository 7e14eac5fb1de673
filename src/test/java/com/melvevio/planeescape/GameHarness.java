/*
 * Drives the game for tests: frames renders by game time, and the finders walk the stage of the
 * screen that last took input, so they see what that screen holds. Tests steer by setting
 * pressedKey, touched and touchX, which the mocked input reports, and read callback traffic from
 * log as "message n", "event label" or "screen name".
 */
package com.melvevio.planeescape;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;

/**
 * Runs PlaneEscape headless as the launcher joins it, with a recording Callback, a 480x800
 * screen, mocked GL and audio, frames of 0.1 s and a seeded random.
 */
public class GameHarness {

	public final List<String> log = new ArrayList<String>();
	/**
	 * Mocks of each music and sound loaded, keyed by file name without folders, so a test can
	 * verify play, stop or volume calls.
	 */
	public final Map<String, Music> musics = new HashMap<String, Music>();
	public final Map<String, Sound> sounds = new HashMap<String, Sound>();
	public PlaneEscape game;
	public boolean exited;
	public InputProcessor processor;
	public int pressedKey = -1;
	public boolean touched;
	public int touchX;

	public GameHarness() {
		// Deletes the saved preferences under the game's name, so each harness starts from empty
		// progress while restarts inside one test keep it.
		new File(System.getProperty("user.home"), ".prefs/planeescape").delete();
	}

	/** Starts the game in a new application, which reads the saved progress anew. */
	public void start() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		// The headless application sets Gdx.app and Gdx.files, which Data's preferences need; exit
		// only records the request.
		new HeadlessApplication(new ApplicationAdapter() {}, config) {
			@Override
			public void exit() {
				exited = true;
			}
		};
		GL20 gl = mock(GL20.class);
		// Creation returns handle 1 and the status queries report success, so shader compilation
		// for the stage's batch passes instead of reading Mockito's default 0 as failure.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 480; }
			public int getHeight() { return 800; }
			// Game.render hands this delta to the screen, so each render is 0.1 s of game time.
			public float getDeltaTime() { return 0.1f; }
		};
		Gdx.input = new MockInput() {
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
			public boolean isKeyPressed(int key) { return key == pressedKey; }
			public boolean isTouched() { return touched; }
			public int getX() { return touchX; }
		};
		Audio audio = mock(Audio.class);
		when(audio.newMusic(any())).thenAnswer(i -> put(musics, i.getArgument(0), mock(Music.class)));
		when(audio.newSound(any())).thenAnswer(i -> put(sounds, i.getArgument(0), mock(Sound.class)));
		Gdx.audio = audio;
		// Seeding makes MathUtils.random draws repeat from run to run.
		MathUtils.random.setSeed(1);

		game = new PlaneEscape(new Callback() {
			public void sendMessage(int message) { log.add("message " + message); }
			public void trackEvent(String label) { log.add("event " + label); }
			public void trackScreen(String name) { log.add("screen " + name); }
		});
		game.create();
	}

	private static <T> T put(Map<String, T> map, FileHandle file, T value) {
		map.put(file.name(), value);
		return value;
	}

	/** Starts the game and renders until the assets are loaded and the title is shown. */
	public void startToTitle() {
		start();
		// The assets load on another thread, so this waits on the clock, not on a frame count.
		long end = System.currentTimeMillis() + 20000;
		// If the title never appears, this returns after 20 s with whatever screen is current.
		while (!(screen() instanceof Intro) && System.currentTimeMillis() < end) {
			game.render();
		}
	}

	public void frames(float seconds) {
		// Rounds to whole frames: 2.5 s renders 25 frames and 0.04 s renders none.
		for (int i = Math.round(seconds * 10); i > 0; i--) {
			game.render();
		}
	}

	public StageGame screen() {
		return (StageGame) game.getScreen();
	}

	public <T extends Actor> Array<T> all(Class<T> type) {
		Array<T> found = new Array<T>();
		// Needs the input processor to be a Stage, which a StageGame screen installs on show;
		// actors are listed parents first, in child order.
		collect(((Stage) processor).getRoot(), type, found);
		return found;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Actor> void collect(Actor actor, Class<T> type, Array<T> found) {
		if (type.isInstance(actor)) {
			found.add((T) actor);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, type, found);
			}
		}
	}

	/** The first visible image or button drawn with the named atlas region, or null. */
	public Actor find(String regionName) {
		for (Actor actor : all(Actor.class)) {
			Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable()
					: actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp : null;
			// Hidden actors and those under a hidden parent are skipped; the region is matched by
			// reference, not by content.
			if (actor.ascendantsVisible() && drawable instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) drawable).getRegion() == PlaneEscape.getRegion(regionName)) {
				return actor;
			}
		}
		return null;
	}

	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		// Unlike find, this takes hidden labels too.
		for (Label label : all(Label.class)) {
			texts.add(label.getText().toString());
		}
		return texts;
	}

	public Vector2 stagePosition(Actor actor, float x, float y) {
		return actor.localToStageCoordinates(new Vector2(x, y));
	}

	/** A tap on the actor's centre, through the screen's input processor. */
	public void click(Actor actor) {
		// The stage point is turned into screen coordinates, whose y runs downwards, because the
		// stage's input handling unprojects it back.
		Vector2 point = ((Stage) processor).stageToScreenCoordinates(
				stagePosition(actor, actor.getWidth() / 2f, actor.getHeight() / 2f));
		// Down then up at the same point on pointer 0, button 0, which a ClickListener counts as a
		// click.
		processor.touchDown((int) point.x, (int) point.y, 0, 0);
		processor.touchUp((int) point.x, (int) point.y, 0, 0);
	}
}
