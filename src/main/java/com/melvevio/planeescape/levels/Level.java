/*
 * Runs one flight: each frame it steers the plane from touch or keys, scrolls the world group to
 * keep the plane centred, spawns items on timers, collects stars and bonuses, resolves missile
 * hits, wraps clouds round the view and places edge pointers for items out of view. Missiles,
 * bonuses and pointers return to their pools through removeChild and removePointer. Once the plane
 * is destroyed the score stops rising and end buttons are added to the overlay, while missiles
 * keep flying.
 */
package com.melvevio.planeescape.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;
import com.melvevio.planeescape.GameItem;
import com.melvevio.planeescape.PlaneEscape;

/**
 * The play screen. The world group moves so that the view follows the plane; missiles, pickups
 * and stars come from outside the view. The score is one point per whole second survived.
 * Callback codes: 1 play again, 2 home, 3 leaderboard, 4 submit the score.
 */
public class Level extends StageGame {

	private static final float SPAWN_DISTANCE = 520;
	/** Stars and bonuses left this far behind the plane are dropped. */
	private static final float DROP_DISTANCE = 1200;

	/**
	 * Static, so every Level shares the value; applyTopPadding must run again for a screen already
	 * created.
	 */
	private static float topPadding;

	/**
	 * Holds clouds, trails, the plane and spawned items in world coordinates; its position is the
	 * scroll offset.
	 */
	private final Group world = new Group();
	private final Group trails = new Group();
	private final Group pointers = new Group();
	private final Group hud = new Group();
	private Plane plane;
	/**
	 * What a missile can hit besides other missiles: the plane and any distractors.
	 */
	private final Array<GameItem> targets = new Array<GameItem>();
	private final Array<Missile> missiles = new Array<Missile>();
	private final Array<Bonus> bonuses = new Array<Bonus>();
	private final Array<Image> stars = new Array<Image>();
	private final Array<Cloud> clouds = new Array<Cloud>();
	private Label scoreLabel;
	private Label starLabel;
	/**
	 * Seconds of flight; it stops counting once the plane is gone and gives both the score and the
	 * missile speed level.
	 */
	private float time;
	/**
	 * Countdowns to the next spawn: the first missile comes after 1 s, the first bonus after 8 s
	 * and the first star after 2 s.
	 */
	private float missileTime = 1;
	private float bonusTime = 8;
	private float starTime = 2;
	/**
	 * Shield seconds left; the shield is on while this is above 0.
	 */
	private float shieldTime;
	private int starCount;

	/**
	 * The two missile kinds use separate pools so each freed missile returns to the pool of its
	 * own class.
	 */
	private final Pool<Missile> missilePool = new Pool<Missile>() {
		@Override
		protected Missile newObject() {
			return new Missile(Level.this);
		}
	};
	private final Pool<Missile> missile2Pool = new Pool<Missile>() {
		@Override
		protected Missile newObject() {
			return new Missile2(Level.this);
		}
	};
	private final Pool<Bonus> bonusPool = new Pool<Bonus>() {
		@Override
		protected Bonus newObject() {
			return new Bonus(Level.this);
		}
	};
	/**
	 * Each explosion and trail is handed the pool it came from.
	 */
	private final Pool<Explosion> explosionPool = new Pool<Explosion>() {
		@Override
		protected Explosion newObject() {
			return new Explosion(explosionPool);
		}
	};
	private final Pool<MissileTrail> trailPool = new Pool<MissileTrail>() {
		@Override
		protected MissileTrail newObject() {
			return new MissileTrail(trailPool);
		}
	};
	private final Pool<Image> pointerPool = new Pool<Image>() {
		@Override
		protected Image newObject() {
			Image pointer = PlaneEscape.createImage("pointer");
			pointer.setOrigin(Align.center);
			return pointer;
		}
	};

	public static void setTopPadding(float value) {
		topPadding = value;
	}

	@Override
	protected void create() {
		addBackground(PlaneEscape.createImage("bg/level_bg"), true, true);
		addChild(world);
		addChild(pointers);
		// Ten clouds scattered over one view-sized area round the world origin, where the plane
		// starts.
		for (int i = 0; i < 10; i++) {
			Cloud cloud = new Cloud();
			cloud.setPosition(MathUtils.random(-getWidth() / 2f, getWidth() / 2f),
					MathUtils.random(-getHeight() / 2f, getHeight() / 2f));
			world.addActor(cloud);
			clouds.add(cloud);
		}
		// Added after the clouds and before the plane, so trails draw above clouds and below the
		// plane and spawned items.
		world.addActor(trails);

		// The same id mapping as the title screen's plane.
		int id = PlaneEscape.data.getSelectedPlaneId();
		plane = id == 0 ? new Plane(this) : id == 1 ? new Heli(this) : new Jet(this);
		plane.setRotation(90);
		world.addActor(plane);
		targets.add(plane);

		Color color = new Color(0x3b060fff);
		hud.addActor(PlaneEscape.createImage("star"));
		starLabel = Util.createLabel("0", PlaneEscape.font3, color);
		starLabel.setX(40);
		hud.addActor(starLabel);
		scoreLabel = Util.createLabel("0", PlaneEscape.font2, color);
		scoreLabel.setWidth(getWidth() - 40);
		scoreLabel.setAlignment(Align.center);
		hud.addActor(scoreLabel);
		hud.setX(20);
		addOverlayChild(hud);
		applyTopPadding();
	}

	public void applyTopPadding() {
		hud.setY(getHeight() - topPadding - 60);
	}

	public Plane getPlane() {
		return plane;
	}

	public Array<GameItem> getTargets() {
		return targets;
	}

	private int getScore() {
		return (int) time;
	}

	@Override
	protected void update(float delta) {
		super.update(delta);

		if (plane != null) {
			time += delta;
			steer(delta);
			// Shifts the world so the plane's position lands on the view centre.
			world.setPosition(getWidth() / 2f - plane.getX(), getHeight() / 2f - plane.getY());
			spawn(delta);
			pickUp();
			shieldTime -= delta;
			plane.getColor().a = shieldTime > 0 ? 0.5f : 1;
			scoreLabel.setText(getScore());
		}

		// Runs even after the plane is gone, so remaining missiles still collide with each other
		// and with distractors.
		checkMissiles();

		for (Cloud cloud : clouds) {
			float x = wrap(cloud.getX(), -world.getX(), cloud.getWidth(), getWidth());
			float y = wrap(cloud.getY(), -world.getY(), cloud.getHeight(), getHeight());
			if (x != cloud.getX() || y != cloud.getY()) {
				cloud.reset();
				cloud.setPosition(x, y);
			}
		}

		for (Missile missile : missiles) {
			updatePointer(missile);
		}
		for (Bonus bonus : bonuses) {
			updatePointer(bonus);
		}
	}

	/**
	 * Holding the left half of the screen or the left arrow turns left, the right ones turn right.
	 */
	private void steer(float delta) {
		boolean touched = Gdx.input.isTouched();
		int turn = 0;
		// The left test runs first, so the left arrow wins when both arrows are held; the touch x
		// is compared with the window's width in pixels, not the stage's. A positive turn raises
		// the rotation, which turns counter-clockwise.
		if (Gdx.input.isKeyPressed(Keys.LEFT) || touched && Gdx.input.getX() < Gdx.graphics.getWidth() / 2) {
			turn = 1;
		} else if (Gdx.input.isKeyPressed(Keys.RIGHT) || touched) {
			turn = -1;
		}
		plane.rotateBy(turn * plane.turnSpeed * delta);
		// The velocity is rebuilt from the heading each frame, so the speed stays constant along
		// the new direction.
		plane.setVDeg(plane.speed, plane.getRotation());
	}

	private void spawn(float delta) {
		missileTime -= delta;
		if (missileTime < 0) {
			missileTime = 2.5f;
			// The speed level rises every 20 s up to 3; the faster Missile2 joins from level 2.
			int speedLevel = Math.min(3, (int) (time / 20));
			// At 45 s the level is (int) (45 / 20) = 2, so each missile is a Missile2 with even
			// odds.
			Missile missile = (speedLevel >= 2 && MathUtils.randomBoolean() ? missile2Pool : missilePool).obtain();
			float angle = MathUtils.random(360f);
			placeAround(missile, angle);
			// Facing opposite its spawn angle points the missile at the plane: spawned at 30
			// degrees, it faces 210.
			missile.setRotation((angle + 180) % 360);
			missile.setSpeedLevel(speedLevel);
			missile.init();
			missiles.add(missile);
		}

		bonusTime -= delta;
		if (bonusTime < 0) {
			bonusTime = 9;
			Bonus bonus = bonusPool.obtain();
			bonus.setType(MathUtils.randomBoolean() ? Bonus.TYPE_SHIELD : Bonus.TYPE_DISTRACTOR);
			// Bonuses and stars appear within 45 degrees either side of the plane's heading, ahead
			// of it.
			placeAround(bonus, plane.getRotation() + MathUtils.random(-45f, 45f));
			bonuses.add(bonus);
		}

		starTime -= delta;
		if (starTime < 0) {
			starTime = 2;
			Image star = PlaneEscape.createImage("star");
			placeAround(star, plane.getRotation() + MathUtils.random(-45f, 45f));
			stars.add(star);
		}
	}

	private void placeAround(Actor actor, float angle) {
		actor.setPosition(plane.getX() + SPAWN_DISTANCE * MathUtils.cosDeg(angle),
				plane.getY() + SPAWN_DISTANCE * MathUtils.sinDeg(angle), Align.center);
		world.addActor(actor);
	}

	private void pickUp() {
		for (int i = stars.size - 1; i >= 0; i--) {
			Image star = stars.get(i);
			// A star is taken within the plane's radius plus 15; a star still within DROP_DISTANCE
			// is kept for later; taken and far stars both fall through to removal.
			if (near(star, plane, plane.radius + 15)) {
				starCount++;
				starLabel.setText(starCount);
				PlaneEscape.data.addStars(1);
				PlaneEscape.media.playSound("star.mp3");
			} else if (near(star, plane, DROP_DISTANCE)) {
				continue;
			}
			star.remove();
			stars.removeIndex(i);
		}

		for (int i = bonuses.size - 1; i >= 0; i--) {
			Bonus bonus = bonuses.get(i);
			if (near(bonus, plane, plane.radius + bonus.radius)) {
				PlaneEscape.media.playSound("powerup.mp3");
				if (bonus.getType() == Bonus.TYPE_SHIELD) {
					shieldTime = 8;
				} else {
					// Three decoys leave from the plane, each flying at 200 in a random direction,
					// and join targets so missiles can hit them.
					for (int n = 0; n < 3; n++) {
						Distractor distractor = new Distractor(this);
						distractor.setPosition(plane.getX(), plane.getY());
						distractor.setVDeg(200, MathUtils.random(360f));
						world.addActor(distractor);
						targets.add(distractor);
					}
				}
			} else if (near(bonus, plane, DROP_DISTANCE)) {
				continue;
			}
			removeChild(bonus);
		}
	}

	/**
	 * A missile that meets another missile, a distractor or the plane explodes. The other missile
	 * explodes too, a distractor goes, and the plane explodes unless its shield is on.
	 */
	private void checkMissiles() {
		// Walks backwards so the removal of missile i leaves lower indices in place.
		for (int i = missiles.size - 1; i >= 0; i--) {
			Missile missile = missiles.get(i);
			GameItem hit = null;
			// Only lower indices are checked, so each pair of missiles is tested once.
			for (int j = 0; j < i && hit == null; j++) {
				if (near(missile, missiles.get(j), missile.radius * 2)) {
					hit = missiles.get(j);
				}
			}
			// Missiles are checked first: a missile touching both another missile and a target
			// only takes out the other missile.
			for (int j = 0; j < targets.size && hit == null; j++) {
				if (near(missile, targets.get(j), missile.radius + targets.get(j).radius)) {
					hit = targets.get(j);
				}
			}
			if (hit == null) {
				continue;
			}
			missileExplode(missile);
			if (hit instanceof Missile) {
				missileExplode((Missile) hit);
				// The other missile stood below i, so the next unchecked one moved down by one.
				i--;
			} else if (hit != plane) {
				// Any other target is removed without an explosion.
				removeChild(hit);
			} else if (shieldTime <= 0) {
				// Reached only with the shield off; with it on, the missile still explodes and the
				// plane flies on.
				explode(plane);
				removeChild(plane);
				plane = null;
				gameOver();
			}
		}
	}

	/**
	 * Compares centres by squared distance, so no square root is taken; an actor of zero size uses
	 * its position as centre.
	 */
	private static boolean near(Actor a, Actor b, float distance) {
		float dx = a.getX(Align.center) - b.getX(Align.center);
		float dy = a.getY(Align.center) - b.getY(Align.center);
		return dx * dx + dy * dy < distance * distance;
	}

	/**
	 * Moves a position that left the view on one side to the other side.
	 */
	private static float wrap(float pos, float start, float size, float span) {
		// With start 0, size 100 and span 480, a cloud at -150 moves to 430 and one at 500 moves
		// to -80.
		if (pos < start - size) {
			return pos + span + size;
		}
		if (pos > start + span) {
			return pos - span - size;
		}
		return pos;
	}

	private void updatePointer(TrackableGameItem item) {
		// Offsets of the item's position from the view centre, in view coordinates.
		float dx = item.getX() + world.getX() - getWidth() / 2f;
		float dy = item.getY() + world.getY() - getHeight() / 2f;
		item.inScreen = Math.abs(dx) < getWidth() / 2f && Math.abs(dy) < getHeight() / 2f;
		Image pointer = item.getPointer();
		if (item.inScreen) {
			// A missile drops its own pointer.
			if (pointer != null && item instanceof Bonus) {
				removePointer(pointer);
				item.setPointer(null);
			}
			return;
		}
		if (pointer == null) {
			pointer = pointerPool.obtain();
			pointers.addActor(pointer);
			item.setPointer(pointer);
		}
		// Above the view's centre the pointer stays below the top padding too.
		float halfHeight = getHeight() / 2f - 20 - (dy > 0 ? topPadding : 0);
		// Scales the offset so the pointer lands on the nearer side of a box inset 20 from the
		// edges; in a 480x800 view with no padding, dx 600 and dy 100 give scale 220 / 600, about
		// 0.37, placing it near (460, 437).
		float scale = Math.min((getWidth() / 2f - 20) / Math.abs(dx), halfHeight / Math.abs(dy));
		pointer.setPosition(getWidth() / 2f + dx * scale, getHeight() / 2f + dy * scale, Align.center);
		pointer.setRotation(MathUtils.atan2(dy, dx) * MathUtils.radDeg);
	}

	public void removePointer(Image pointer) {
		pointer.remove();
		pointerPool.free(pointer);
	}

	public void addMissileTrail(Missile missile) {
		MissileTrail trail = trailPool.obtain();
		trail.setPosition(missile.getX(), missile.getY(), Align.center);
		trails.addActor(trail);
	}

	private void explode(GameItem item) {
		Explosion explosion = explosionPool.obtain();
		explosion.setPosition(item.getX() - 50, item.getY() - 50);
		world.addActor(explosion);
		PlaneEscape.media.playSound("explosion.mp3");
	}

	public void missileExplode(Missile missile) {
		explode(missile);
		removeChild(missile);
	}

	/**
	 * Takes any item out of the stage, targets and its pointer and, for missiles and bonuses, out
	 * of their list and back to their pool; a freed item may be handed out again by the pool's
	 * next obtain.
	 */
	public void removeChild(GameItem item) {
		item.remove();
		targets.removeValue(item, true);
		if (item instanceof TrackableGameItem) {
			TrackableGameItem trackable = (TrackableGameItem) item;
			if (trackable.getPointer() != null) {
				removePointer(trackable.getPointer());
				trackable.setPointer(null);
			}
		}
		if (item instanceof Missile) {
			missiles.removeValue((Missile) item, true);
			(item instanceof Missile2 ? missile2Pool : missilePool).free((Missile) item);
		} else if (item instanceof Bonus) {
			bonuses.removeValue((Bonus) item, true);
			bonusPool.free((Bonus) item);
		}
	}

	private void gameOver() {
		// The high score is saved before the submit callback, so the stored best is already
		// current when code 4 is sent.
		if (getScore() > PlaneEscape.data.getHiScore()) {
			PlaneEscape.data.setHiScore(getScore());
		}
		call(4);

		Label label = Util.createLabel("Score " + getScore(), PlaneEscape.font4, new Color(0x3b060fff));
		addOverlayChild(label);
		centerActorX(label);
		label.setY(480);
		addButton("out/back_btn", 2, 40);
		addButton("out/play_btn", 1, (getWidth() - 160) / 2f);
		addButton("out/cup_btn", 3, getWidth() - 120);
	}

	private void addButton(String regionName, final int code, float x) {
		ImageButton button = PlaneEscape.createButton(regionName);
		addOverlayChild(button);
		button.setPosition(x, 340);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PlaneEscape.media.playSound("button.mp3");
				call(code);
			}
		});
	}
}
