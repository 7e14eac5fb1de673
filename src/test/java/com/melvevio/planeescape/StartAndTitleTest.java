/*
 * Tests the path from startup to the title screen and the title's buttons. The Preload screen
 * shows a loading image and sends READY, then Intro takes over. h.log records each message, event
 * and screen as text in call order, so tests compare it as a list. The play button flies the plane
 * upward for about 1.1 s before Level starts.
 */
package com.melvevio.planeescape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.planeescape.levels.Cloud;
import com.melvevio.planeescape.levels.Level;
import com.melvevio.planeescape.levels.Plane;

class StartAndTitleTest {

	private final GameHarness h = new GameHarness();

	@Test
	void startShowsLoadingImageThenTitle() {
		h.start();
		assertInstanceOf(Preload.class, h.screen());
		Image loading = h.all(Image.class).first();
		assertEquals(140, loading.getX());
		assertEquals(350, loading.getY());
		// Before the title, READY is the only entry. Log entries read "message " plus the
		// constant's value.
		assertEquals(List.of("message " + PlaneEscape.READY), h.log);

		h.startToTitle();
		assertInstanceOf(Intro.class, h.screen());
		assertTrue(h.log.contains("screen intro"));
	}

	@Test
	void playFliesThePlaneOffThenStartsTheLevel() {
		h.startToTitle();
		// With no high score saved yet, the title shows no star actor.
		assertNull(h.find("star"), "no high score saved yet");
		Plane plane = h.all(Plane.class).first();
		h.click(h.find("out/play_btn"));
		// At 0.5 s the title is still up while the plane climbs past y 450. At 1.1 s in total the
		// level has replaced it.
		h.frames(0.5f);
		assertInstanceOf(Intro.class, h.screen());
		assertTrue(plane.getY() > 450);
		h.frames(0.6f);
		assertInstanceOf(Level.class, h.screen());
		assertTrue(h.log.contains("screen level"));
	}

	@Test
	void highScoreShowsAndPlaneSelectionKeepsTheClouds() {
		h.startToTitle();
		PlaneEscape.data.setHiScore(12);
		PlaneEscape.data.addStars(3);
		// The cloud array is captured before leaving. assertSame then proves that returning from
		// PlaneSelect reuses the same Intro clouds.
		Array<Cloud> clouds = ((Intro) h.screen()).getClouds();
		h.click(h.find("out/change_btn"));
		assertInstanceOf(PlaneSelect.class, h.screen());
		h.click(h.find("out/back_btn"));

		assertSame(clouds, ((Intro) h.screen()).getClouds());
		// The saved high score and the star total both appear as text after returning to the
		// title.
		assertTrue(h.texts().containsAll(List.of("High Score 12", "3")));
		assertNotNull(h.find("star"));
	}

	@Test
	void buttonsAndBackReachTheLauncher() {
		h.startToTitle();
		h.click(h.find("out/cup_btn"));
		h.click(h.find("out/store_btn"));
		// The cup and store buttons send OPEN_LEADERBOARD and OPEN_MARKET in click order, after
		// the two startup entries.
		assertEquals(List.of("message " + PlaneEscape.READY, "screen intro",
				"message " + PlaneEscape.OPEN_LEADERBOARD, "message " + PlaneEscape.OPEN_MARKET), h.log);

		// Escape on the title exits the game, unlike on plane selection.
		h.processor.keyDown(Keys.ESCAPE);
		assertTrue(h.exited);
	}
}
