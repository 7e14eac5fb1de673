/*
 * Tests the plane-selection screen reached from the title's change button. PlaneEscape.data holds
 * the stars, unlocked planes and selected plane that the screens read and write. Each test gets a
 * fresh GameHarness.
 */
package com.melvevio.planeescape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.games.StageGame;
import com.melvevio.planeescape.levels.Plane;

class PlaneSelectTest {

	private final GameHarness h = new GameHarness();

	/**
	 * Returns the tile for plane id: the parent of the id-th Plane actor the harness finds. The
	 * tile indexes depend on the harness listing Plane actors in id order.
	 */
	private Actor tile(int id) {
		return h.all(Plane.class).get(id).getParent();
	}

	@Test
	void unlockTakesStarsAndSelectsOnlyUnlockedPlanes() {
		h.startToTitle();
		PlaneEscape.data.addStars(100);
		h.click(h.find("out/change_btn"));
		StageGame first = h.screen();

		// With 100 stars, plane 2's unlock button shows as the disabled image. Clicking it must
		// leave the selection, the unlocks and the star total unchanged.
		h.click(tile(2));
		h.click(h.find("out/unlock_btn_disable"));
		assertEquals(0, PlaneEscape.data.getSelectedPlaneId());
		assertFalse(PlaneEscape.data.isPlaneUnlocked(2));
		assertEquals(100, PlaneEscape.data.getTotalStars());

		// The enabled button unlocks plane 1: 100 − 75 leaves 25 stars. It also selects plane 1
		// and logs the unlock event.
		h.click(h.find("out/unlock_btn"));
		assertTrue(PlaneEscape.data.isPlaneUnlocked(1));
		assertEquals(25, PlaneEscape.data.getTotalStars());
		assertEquals(1, PlaneEscape.data.getSelectedPlaneId());
		assertTrue(h.log.contains("event unlock_plane_1"));
		// Unlocking puts a new screen object in place of the old one.
		assertNotSame(first, h.screen());
		assertNull(h.find("out/unlock_btn"), "plane 1 is unlocked and 150 is above 25 stars");

		h.click(tile(0));
		assertEquals(0, PlaneEscape.data.getSelectedPlaneId());
		// The selection box sits 7.5 px left of the selected tile.
		assertEquals(tile(0).getX() - 7.5f, h.find("out/select_box").getX());

		h.processor.keyDown(Keys.ESCAPE);
		assertInstanceOf(Intro.class, h.screen());
	}
}
