/*
 * Builds and runs the title screen: a background, title, play, leaderboard, store and change-plane
 * buttons, a sound button, an optional high-score and star line, a field of falling clouds and the
 * selected plane leaving puffs of trail. The screen talks to its owner only through call() with
 * the four public codes. Pressing play flies the plane off the top and, after a one second
 * delayCall, reports START. Clouds can be handed in from another screen so they keep their
 * positions, and getClouds() hands them back for the next screen.
 */
package com.melvevio.planeescape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;
import com.melvevio.planeescape.levels.Cloud;
import com.melvevio.planeescape.levels.Heli;
import com.melvevio.planeescape.levels.Jet;
import com.melvevio.planeescape.levels.MissileTrail;
import com.melvevio.planeescape.levels.Plane;

public class Intro extends StageGame {
	
	/**
	 * Codes passed to call(); the callback installed by PlaneEscape dispatches on them.
	 */
	public static final int START = 1;
	public static final int SELECT_PLANE = 2;
	public static final int LEADERBOARD = 3;
	public static final int STORE = 4;
	
	private Plane plane;
	
	private Array<Cloud> clouds;
	
	private float trailTime;
	/**
	 * Trails currently scrolling; update() adds each new one here and drops it once it has left
	 * the bottom.
	 */
	private Array<MissileTrail> trails = new Array<MissileTrail>();
	
	/**
	 * Each MissileTrail the pool creates is given the pool itself.
	 */
	private Pool<MissileTrail> poolTrail = new Pool<MissileTrail>() {

		@Override
		protected MissileTrail newObject() {
			return new MissileTrail(poolTrail);
		}
	};
	
	private ImageButton changeBtn;
	
	/**
	 * The clouds array may be null, in which case create() builds a fresh set; otherwise the given
	 * clouds are re-added to this stage.
	 */
	public Intro(Array<Cloud> clouds){
		super();
		this.clouds = clouds;
	}
	
	@Override
	protected void create() {
		
		Image bg = PlaneEscape.createImage("bg/level_bg");
		addBackground( bg, true, true);
		
		Image title = PlaneEscape.createImage("out/title");
		addOverlayChild(title);
		centerActorX(title);
		title.setY(getHeight()-title.getHeight()-60);
		
		final ImageButton playBtn = PlaneEscape.createButton("out/play_btn");
		addOverlayChild(playBtn);
		centerActorX(playBtn);
		playBtn.setY(40);
		
		playBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Disabling play stops a second click from queuing another flight and another
				// START.
				playBtn.setTouchable(Touchable.disabled);
				// The plane rises to 30 units above the top edge over one second with a sine-in
				// ease.
				plane.addAction(Actions.moveTo(plane.getX(),Intro.this.getHeight() + 30, 1f,Interpolation.sineIn) );
				// The one second delay matches the flight; onDelayCall turns "start" into
				// call(START).
				delayCall("start", 1f);
				changeBtn.setVisible(false);
				
				
				PlaneEscape.media.playSound("button.mp3");
				PlaneEscape.media.stopMusicFadeout("music1.ogg", 0.8f);
			}
			
		});
		
		ImageButton cupBtn = PlaneEscape.createButton("out/cup_btn");
		addOverlayChild(cupBtn);
		cupBtn.setSize(80,80);
		// Offsetting by half the height difference lines the button's vertical center up with the
		// play button's.
		cupBtn.setY( playBtn.getY() + (playBtn.getHeight()-cupBtn.getHeight()) / 2);
		cupBtn.setX(getWidth()-cupBtn.getWidth()-40);
		
		cupBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(LEADERBOARD);
				PlaneEscape.media.playSound("button.mp3");
			}
			
		});
		
		
		ImageButton storeBtn = PlaneEscape.createButton("out/store_btn");
		addOverlayChild(storeBtn);
		storeBtn.setSize(80,80);
		storeBtn.setY( playBtn.getY() + (playBtn.getHeight()-storeBtn.getHeight()) / 2);
		storeBtn.setX( 40 );
		
		storeBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(STORE);
				PlaneEscape.media.playSound("button.mp3");
			}
			
		});
		
		if(clouds == null){
			createClouds();
		}else{
			for(Cloud c:clouds){
				addChild(c);
			}
		}
		
		
		createPlaneClip();
		
		SoundBtn soundBtn = new SoundBtn();
		addOverlayChild(soundBtn);
		soundBtn.setY(title.getY()-soundBtn.getHeight()-20);
		centerActorX(soundBtn);
	
		int highScore = PlaneEscape.data.getHiScore();
		
		// The score line and star total appear only when a stored high score is above zero.
		if(highScore > 0){
			Label high = Util.createLabel("High Score "+highScore, PlaneEscape.font3, new Color(0x3b060fff));
			addOverlayChild(high);
			centerActorX(high);
			high.setY(playBtn.getTop()+70);
			
			Group starL = new Group();
			starL.setTransform(false);
			Image starImg = PlaneEscape.createImage("star");
			starL.addActor(starImg);
			Label starText = Util.createLabel(""+PlaneEscape.data.getTotalStars(), PlaneEscape.font3, new Color(0x3b060fff));
			starL.addActor(starText);
			starText.setX(40);
			// Setting the group width to the text's right edge lets centerActorX center the star
			// and the number as one unit.
			starL.setWidth(starText.getRight());
			
			centerActorX(starL);
			addOverlayChild(starL);
			starL.setY(playBtn.getTop()+30);
		}
		
		setupUpgrades();
	}
	
	public Array<Cloud> getClouds() {
		return clouds;
	}

	private void createPlaneClip() {
		
		// Id 0 gives Plane, 1 gives Heli, and any other id gives Jet.
		int id = PlaneEscape.data.getSelectedPlaneId();
		if(id == 0){
			plane = new Plane(null);
		}else if(id == 1){
			plane = new Heli(null);
		}else{
			plane = new Jet(null);
		}
		
		// The plane sits at the stage center; setupUpgrades places the change button relative to
		// the same center.
		plane.setRotation(90);
		plane.setX(getWidth()/2f);
		plane.setY(getHeight()/2f);
		addChild(plane);
	}
	
	private void setupUpgrades(){
		changeBtn = PlaneEscape.createButton("out/change_btn");
		addOverlayChild(changeBtn);
		
		changeBtn.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(SELECT_PLANE);
				PlaneEscape.media.playSound("button.mp3");
			}
			
		});
		
		// The change button goes 40 units right of and 15 below the center point, beside the
		// plane.
		changeBtn.setY(getHeight()/2f - 15);
		changeBtn.setX(getWidth()/2f + 40);
	}

	private void createClouds() {
		clouds = new Array<Cloud>();
		int num = 14;
		// num-- > 0 runs the body 14 times, for num values 14 down to 1 before the decrement.
		while(num-- > 0){
			Cloud cloud = new Cloud();
			cloud.setPosition(MathUtils.random(0, getWidth()), MathUtils.random(0, getHeight()));
			// Shifts each cloud left by half its width and up by half its height from the random
			// point.
			cloud.moveBy(-cloud.getWidth()/2f, cloud.getHeight()/2f);
			addChild(cloud);
			clouds.add(cloud);
		}
		
	}

	@Override
	protected void update(float delta) {
		super.update(delta);
		
		// trailTime starts at 0, so the first frame spawns a trail; after that it is reset to 0.1,
		// giving roughly ten trails a second.
		trailTime -= delta;
		if(trailTime < 0){
			trailTime = 0.1f;
			
			MissileTrail trail = poolTrail.obtain();
			trail.setX(plane.getX()-trail.getWidth()/2);
			trail.setY(plane.getY()-30);
			addChild(trail);
			trails.add(trail);
		}
		
		for(Cloud c:clouds){
			// Each cloud falls at its own height per second, so a 60 unit tall cloud moves 60
			// units per second; once its top is below zero it is reset and moved to the top edge.
			c.moveBy(0,-delta * c.getHeight());
			if(c.getTop() < 0){
				c.reset();
				c.setY(getHeight());
			}
		}
		
		for(MissileTrail p:trails){
			// Trails fall at a fixed 300 units per second and leave the list once their top passes
			// below zero.
			p.moveBy(0, -delta * 300);
			if(p.getTop() < 0){
				trails.removeValue(p, true);
			}
		}
		
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;
		// Back or Escape closes the application; every other key goes to the superclass.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			Gdx.app.exit();
			handled = true;
		}else{
			handled = super.keyDown(keycode);
		}
		return handled;
	}

	@Override
	protected void onDelayCall(String code) {
		// Only the "start" code scheduled by the play button is handled.
		if(code.equals("start")){
			call(START);
		}
	}
	
}
