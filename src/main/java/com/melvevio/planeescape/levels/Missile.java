/*
 * Homing missile. Every 0.1 s it aims at the nearest target and turns toward it at turnSpeed,
 * snapping onto the target angle when it would overshoot. It lays a trail, plays a sound when it
 * enters the screen, and after 10 to 14 s stops steering and fades out over 2 s before removing
 * itself. reset() re-arms the timer for pooled reuse, and init() must run after the rotation is
 * set.
 */
package com.melvevio.planeescape.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.Clip;
import com.melvevio.planeescape.GameItem;
import com.melvevio.planeescape.PlaneEscape;

public class Missile extends TrackableGameItem implements Pool.Poolable{

	private float targetAngle;
	private float expiredTime;
	private float fadingOutTime;
	private float checkPlaneTime;
	private float trailTime;
	private float lastDiff;
	private boolean lastInScreen;

	protected float speed0 = 225;
	protected float speed1 = 230;
	protected float speed2 = 235;
	protected float speed3 = 240;

	protected float speed = 225;
	protected float turnSpeed = 90;

	public Missile(Level level) {
		super(level);
		contentOffsetX = -5f;
		setClip(createClip());
		radius = 9f;
		reset();

		speed0 = 225;
		speed1 = 230;
		speed2 = 235;
		speed3 = 240;
		speed = speed0;
	}

	/**
	 * Level 0 to 2 picks the matching speed and anything else gives speed3; velocity only changes
	 * at the next setVDeg call.
	 */
	public void setSpeedLevel(int level) {
        if(level == 0) {
            speed = speed0;
        }else if(level == 1) {
            speed = speed1;
        }else if(level == 2) {
            speed = speed2;
        }else{
            speed = speed3;
        }
	}

	protected Clip createClip() {
		Clip clip = new Clip(PlaneEscape.getRegion("missile"), 34, 14);
		clip.playFrames(new int[] {0, 1, 2, 3, 2, 1}, true);
		return clip;
	}

	public void init() {
		setVDeg(speed, getRotation());

		// Turns angles into the 0 to 360 range that update() compares against.
		targetAngle = getRotation();
		if (targetAngle < 0) {
			targetAngle += 360;
		}
	}

	public void explode() {
		level.missileExplode(this);
	}

	/**
	 * Nearest by squared distance; on a tie the earlier item in the list wins.
	 */
	private GameItem getTarget() {
		Array<GameItem> targets = level.getTargets();

		float closestDist = Float.MAX_VALUE;
		GameItem target = null;

		for (GameItem item: targets) {
			float dx = item.getX() - getX();
			float dy = item.getY() - getY();
			float dist2 = dx*dx + dy*dy;

			if (target == null) {
				target = item;
				closestDist = dist2;
			}
			else if (dist2 < closestDist) {
				closestDist = dist2;
				target = item;
			}
		}

		return target;
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		checkPlaneTime -= delta;
		// Retargets at most every 0.1 s, and only while a plane exists and the missile has not
		// expired.
		if (checkPlaneTime < 0 && level.getPlane() != null && ! hasExpired()) {
			checkPlaneTime = 0.1f;

			GameItem target = getTarget();

			float dx = target.getX() - getX();
			float dy = target.getY() - getY();
			float rad = MathUtils.atan2(dy, dx);

			// Converts atan2's radians into degrees.
			targetAngle = rad * 180 / 3.14f;
		}

		float curAngle = getRotation();
		if (curAngle<0)  {
			curAngle += 360;
		}

		boolean rotate = true;
		// Wraps the difference into -180 to 180, e.g. target 10 and current 350 give -340 + 360 =
		// 20, so the missile turns positive.
		float diff = targetAngle-curAngle;
		if (diff > 180) {
			diff -= 360;
		}
		if (diff < -180) {
			diff += 360;
		}

		// A dead zone of under 4 degrees either side stops small oscillations.
		if (diff<4 && diff>=0) {
			rotate = false;
		}
		else if (diff > -4 && diff <= 0) {
			rotate = false;
		}

		lastDiff = diff;

		if (rotate) {
			if (diff > 0) {
				rotateBy(turnSpeed*delta);
			}
			else {
				rotateBy(-turnSpeed*delta);
			}

			if (getRotation() > 360) {
				rotateBy(-360);
			}
			if (getRotation()<0) {
				rotateBy(360);
			}

			// If the sign of the difference flipped after this step, e.g. from 5 to -4 after a 9
			// degree turn, the angle snaps to the target.
			if (isPassingTarget()) {
				setRotation(targetAngle);
			}

			// Velocity is rebuilt only when the heading changed, so it stays fixed inside the dead
			// zone.
			setVDeg(speed, getRotation());
		}

		if (expiredTime > 0) {
			expiredTime -= delta;
			if (expiredTime <= 0) {
				// Once the lifetime runs out, a 2 s alpha fade starts; the branch below removes
				// the missile when that time has passed.
				addAction(Actions.alpha(0, 2));
				fadingOutTime = 2;
			}
		}
		else if ( fadingOutTime > 0) {
			fadingOutTime -= delta;
			if (fadingOutTime <= 0) {
				level.removeChild(this);
			}
		}

		// Adds one trail piece every 0.05 s.
		trailTime -= delta;
		if (trailTime<0) {
			trailTime = 0.05f;
			level.addMissileTrail(this);
		}

		// An off-screen indicator is dropped once the missile becomes visible.
		if (getPointer() != null && inScreen) {
			level.removePointer(getPointer());
			setPointer(null);
		}

		if ( ! lastInScreen && inScreen) {
			PlaneEscape.media.playSound("rocket.mp3");
		}
		lastInScreen = inScreen;
	}

	/**
	 * The lifetime has expired once expiredTime drops below 0; this stops retargeting.
	 */
	private boolean hasExpired() {
		return (expiredTime < 0);
	}

	private boolean isPassingTarget()
	{
		float curAngle = getRotation();
		if (curAngle<0)  {
			curAngle += 360;
		}

		float diff = targetAngle-curAngle;
		if (diff > 180) {
			diff -= 360;
		}
		if (diff < -180) {
			diff += 360;
		}
		// A negative product means the difference changed sign between the previous frame and now.
		return lastDiff * diff < 0;
	}

	@Override
	public void reset() {
		fadingOutTime = 0;
		setColor(1, 1, 1, 1);
		// Each reuse gets a new 10 to 14 s lifetime, and clearActions cancels any fade still
		// running.
		expiredTime = MathUtils.random(10f, 14f);
		clearActions();
	}

}
