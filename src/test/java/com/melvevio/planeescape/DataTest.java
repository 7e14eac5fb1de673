/*
 * Checks that progress set through Data survives a restart, expecting pausing the game to flush
 * it, and reads it back from a second headless start.
 */
package com.melvevio.planeescape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DataTest {

	private final GameHarness h = new GameHarness();

	@Test
	void progressFlushedOnPauseOutlivesARestart() {
		h.start();
		assertTrue(PlaneEscape.data.isPlaneUnlocked(0));
		PlaneEscape.data.setMute(true);
		PlaneEscape.data.setHiScore(9);
		PlaneEscape.data.addStars(30);
		PlaneEscape.data.unlockPlane(2);
		PlaneEscape.data.setSelectedPlaneId(2);
		// Without a flush here the second start would read none of these values back.
		h.game.pause();

		h.start();
		assertTrue(PlaneEscape.data.isMuted());
		assertEquals(9, PlaneEscape.data.getHiScore());
		assertEquals(30, PlaneEscape.data.getTotalStars());
		assertTrue(PlaneEscape.data.isPlaneUnlocked(2));
		// Only the plane unlocked is saved; plane 1 stays locked.
		assertFalse(PlaneEscape.data.isPlaneUnlocked(1));
		assertEquals(2, PlaneEscape.data.getSelectedPlaneId());
	}
}
