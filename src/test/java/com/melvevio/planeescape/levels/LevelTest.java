/*
 * Tests the Level screen through GameHarness. play() reaches the level, frames advances time, and
 * moveOnto places actors to force collisions instead of waiting for them. Steering comes from
 * arrow keys or screen halves, and the view keeps the plane near (240, 400). Pickups give stars
 * and shields and release distractors that draw missiles, and a missile hitting the plane ends the
 * game and records the score. Missiles speed up over time and also collide with each other.
 */
package com.melvevio.planeescape.levels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.melvevio.planeescape.GameHarness;
import com.melvevio.planeescape.PlaneEscape;

class LevelTest {

	private final GameHarness h = new GameHarness();

	/** Plays from the title screen; the level has run for 0.1 s. */
	private Level play() {
		// Of the 1.1 s, about 1 s is the title's play transition. That leaves the 0.1 s of level
		// time noted above.
		h.startToTitle();
		h.click(h.find("out/play_btn"));
		h.frames(1.1f);
		return (Level) h.screen();
	}

	private void moveOnto(Actor actor, Actor target) {
		// Centres the actor on the target's centre, so the next frame sees the two overlapping.
		actor.setPosition(target.getX(Align.center), target.getY(Align.center), Align.center);
	}

	@Test
	void missileOnThePlaneEndsTheGameAndPlayAgainStartsANewLevel() {
		Level level = play();
		// After 2.5 s a missile exists. Dropping it on the plane for one frame destroys the plane.
		h.frames(2.5f);
		moveOnto(h.all(Missile.class).first(), level.getPlane());
		h.frames(0.1f);

		assertNull(level.getPlane());
		assertTrue(h.log.contains("message " + PlaneEscape.SUBMIT_SCORE));
		// The score of 2 at that point becomes the saved high score and shows as "Score 2".
		// SUBMIT_SCORE goes out, and the explosion sound plays twice.
		assertEquals(2, PlaneEscape.data.getHiScore());
		assertTrue(h.texts().contains("Score 2"));
		verify(h.sounds.get("explosion.mp3"), times(2)).play();

		// Play again sends SHOW_INSTERSTITIALS and builds a new Level instance.
		h.click(h.find("out/play_btn"));
		assertTrue(h.log.contains("message " + PlaneEscape.SHOW_INSTERSTITIALS));
		assertInstanceOf(Level.class, h.screen());
		assertNotSame(level, h.screen());
	}

	@Test
	void topPaddingMovesTheTopElementsOfNextAndLiveLevels() {
		h.startToTitle();
		h.game.setLevelTopPadding(50);
		h.click(h.find("out/play_btn"));
		h.frames(1.1f);
		Actor star = h.find("star");
		// The star's top edge sits at 800 − padding − 60: 690 with padding 50. Setting the padding
		// to 0 moves the same star to 740 without restarting the level.
		assertEquals(800 - 50 - 60, h.stagePosition(star, 0, 0).y);

		h.game.setLevelTopPadding(0);
		assertEquals(800 - 60, h.stagePosition(star, 0, 0).y);
	}

	@Test
	void arrowsAndScreenHalvesTurnThePlaneAndTheViewFollowsIt() {
		Level level = play();
		Plane plane = level.getPlane();
		h.pressedKey = Keys.LEFT;
		h.frames(0.5f);
		// Holding Left for 0.5 s turns the plane from 90° by 0.5 × turnSpeed degrees.
		assertEquals(90 + 0.5f * plane.turnSpeed, plane.getRotation(), 0.01f);
		h.pressedKey = -1;
		h.touched = true;
		h.touchX = 300;
		// A touch at x 300 (right half) turns the plane back at the same rate, landing on 90°. A
		// touch at x 100 (left half) turns it past 90° again.
		h.frames(0.5f);
		assertEquals(90, plane.getRotation(), 0.01f);
		h.touchX = 100;
		h.frames(0.1f);
		assertTrue(plane.getRotation() > 90);

		Vector2 onScreen = h.stagePosition(plane, 0, 0);
		// The plane stays within one frame's travel plus 1 px of the view centre (240, 400).
		assertEquals(240, onScreen.x, plane.speed * 0.1f + 1);
		assertEquals(400, onScreen.y, plane.speed * 0.1f + 1);
	}

	@Test
	void missilesExplodeOnEachOther() {
		Level level = play();
		// After 3.5 s at least two missiles exist. Colliding them removes both, leaves two
		// explosions and spares the plane.
		h.frames(3.5f);
		Missile first = h.all(Missile.class).get(0);
		Missile second = h.all(Missile.class).get(1);
		moveOnto(second, first);
		h.frames(0.1f);

		assertNull(first.getParent());
		assertNull(second.getParent());
		assertEquals(2, h.all(Explosion.class).size);
		assertNotNull(level.getPlane());
	}

	@Test
	void pointerShowsAMissileOutOfViewUntilItComesIn() {
		Level level = play();
		// The padding is set after the level started, and after 1 s the first missile is still out
		// of view. Its pointer rotation is compared modulo 360, because getRotation can be
		// negative.
		h.game.setLevelTopPadding(50);
		h.frames(1f);
		Missile missile = h.all(Missile.class).first();
		Image pointer = missile.getPointer();
		assertFalse(missile.inScreen);
		Vector2 toMissile = h.stagePosition(missile, 0, 0).sub(240, 400);
		assertEquals(toMissile.angleDeg(), (pointer.getRotation() + 360) % 360, 0.5f);

		// With the missile 600 px above the plane, the pointer centre sits at x 240, y 730, below
		// the padded top.
		missile.setPosition(level.getPlane().getX(), level.getPlane().getY() + 600);
		h.frames(0.1f);
		assertEquals(new Vector2(240, 730), h.stagePosition(pointer, pointer.getWidth() / 2f, pointer.getHeight() / 2f));

		// 150 px to the side is within view. The missile drops its pointer, which leaves the
		// stage, and the rocket sound plays once.
		missile.setPosition(level.getPlane().getX() + 150, level.getPlane().getY());
		h.frames(0.1f);
		assertTrue(missile.inScreen);
		assertNull(missile.getPointer());
		assertNull(pointer.getParent());
		verify(h.sounds.get("rocket.mp3")).play();
	}

	@Test
	void pickupsAddStarsShieldThePlaneAndReleaseDistractorsThatDrawMissiles() {
		Level level = play();
		h.frames(2f);
		// Collecting a star raises the total to 1 and plays the star sound.
		moveOnto(h.find("star"), level.getPlane());
		h.frames(0.1f);
		assertEquals(1, PlaneEscape.data.getTotalStars());
		verify(h.sounds.get("star.mp3")).play();

		h.frames(6f);
		// setType overrides whatever bonus spawned. As a shield, it halves the plane's alpha and
		// lets a missile hit without destroying the plane.
		Bonus shield = h.all(Bonus.class).first();
		assertNotNull(shield.getPointer());
		shield.setType(Bonus.TYPE_SHIELD);
		moveOnto(shield, level.getPlane());
		h.frames(0.1f);
		assertNull(shield.getParent());
		assertEquals(0.5f, level.getPlane().getColor().a);
		Missile missile = h.all(Missile.class).first();
		moveOnto(missile, level.getPlane());
		h.frames(0.1f);
		assertNull(missile.getParent());
		assertNotNull(level.getPlane());

		h.frames(9f);
		Bonus distractors = h.all(Bonus.class).first();
		// Forced to a distractor, the second bonus plays powerup again, for two plays. It raises
		// the targets to 4: the plane stays first, followed by the released distractors.
		distractors.setType(Bonus.TYPE_DISTRACTOR);
		moveOnto(distractors, level.getPlane());
		h.frames(0.1f);
		verify(h.sounds.get("powerup.mp3"), times(2)).play();
		assertEquals(4, level.getTargets().size);
		h.frames(1f);
		Distractor distractor = (Distractor) level.getTargets().get(1);
		missile = h.all(Missile.class).first();
		moveOnto(missile, distractor);
		// A missile hitting a distractor removes both and drops that distractor from targets. The
		// plane remains the first target.
		h.frames(0.1f);
		assertNull(missile.getParent());
		assertNull(distractor.getParent());
		assertFalse(level.getTargets().contains(distractor, true));
		assertSame(level.getPlane(), level.getTargets().first());
	}

	@Test
	void missilesGetFasterWithTimeAndMissile2JoinsFromLevelTwo() {
		Level level = play();
		List<Integer> speeds = new ArrayList<Integer>();
		List<Boolean> fast = new ArrayList<Boolean>();
		// Over 610 frames of 0.1 s, each frame records every missile's rounded speed and kind,
		// then removes it. This counts each missile once while new ones keep spawning. The first
		// eight speeds are 225 and the ninth 230. None of the first 16 is a Missile2, one appears
		// later, and the final speed is 240 or 260.
		for (int frame = 0; frame < 610; frame++) {
			for (Missile missile : h.all(Missile.class)) {
				speeds.add(Math.round(missile.v.len()));
				fast.add(missile instanceof Missile2);
				level.removeChild(missile);
			}
			h.frames(0.1f);
		}
		assertEquals(List.of(225, 225, 225, 225, 225, 225, 225, 225, 230), speeds.subList(0, 9));
		assertFalse(fast.subList(0, 16).contains(true));
		assertTrue(fast.contains(true));
		int last = speeds.get(speeds.size() - 1);
		assertTrue(last == 240 || last == 260, "level 3: " + last);
	}
}
