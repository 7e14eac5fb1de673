/*
 * Game root that owns the shared resources and the switching between screens. The atlas, four
 * fonts, Data, Media and the platform Callback are static, so screens reach them through the
 * static helpers. create() queues assets and shows Preload; render() polls the AssetManager until
 * everything is loaded, then fetches the atlas, builds the fonts and Media and opens the intro.
 * Each show method creates a screen, makes it current and installs a callback that maps its codes
 * to the next screen or to a platform message; each hide method disposes the screen and clears its
 * field. Clouds are passed from intro to plane selection and back.
 */
package com.melvevio.planeescape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.GdxGame;
import com.melvevio.games.Media;
import com.melvevio.games.StageGame;
import com.melvevio.planeescape.levels.Cloud;
import com.melvevio.planeescape.levels.Level;

public class PlaneEscape extends GdxGame {

	/**
	 * Message codes sent to the platform through callback.sendMessage.
	 */
	public static final int READY = 1;
	public static final int SHOW_BANNER = 2;
	public static final int HIDE_BANNER = 3;
	public static final int SHOW_INSTERSTITIALS = 4;
	public static final int OPEN_LEADERBOARD = 5;
	public static final int OPEN_MARKET = 6;
	public static final int SUBMIT_SCORE = 7;
	
	private static final boolean PROFILE_GL =  false;
	
	/**
	 * Null until loading finishes in render(); getRegion, createImage and createButton need it
	 * loaded.
	 */
	private static TextureAtlas atlas;
	
	
	public static BitmapFont font1;
	public static BitmapFont font2;
	public static BitmapFont font3;
	public static BitmapFont font4;
	
	
	public static Data data;

	public static Media media;
	
	/**
	 * Static so the static trackEvent can reach it; each constructor call replaces it.
	 */
	private static Callback callback;
	
	private AssetManager assetManager;
	private boolean loading;

	private Intro intro;
	private PlaneSelect planeSelect;
	private Level level;
	
	public static TextureAtlas getAtlas() {
		return atlas;
	}
	
	public static TextureRegion getRegion(String name) {
		return atlas.findRegion(name);
	}
	
	public static Image createImage(String regionName) {
		return new Image( getRegion(regionName) );
	}
	
	/**
	 * The pressed state uses the region with "_down" appended, so "out/play_btn" looks for
	 * "out/play_btn_down"; when the atlas has no such region, down stays null.
	 */
	public static ImageButton createButton(String regionName) {
		TextureRegionDrawable up = new TextureRegionDrawable(getRegion(regionName) );
		TextureRegionDrawable down = null;
		
		if( getRegion(regionName+"_down") != null ) {
			down = new TextureRegionDrawable(getRegion(regionName+"_down") );
		}
		return new ImageButton(up,down);
	}
	
	public PlaneEscape(Callback callback) {
		super(480,800);
		PlaneEscape.callback  = callback;
	}

	public void create () {
		
		// Data exists before any asset loads, so pause() can flush it and render() can read the
		// mute flag.
		data = new Data();
		
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		
		assetManager = new AssetManager();
				
		// These calls only queue the assets; they are loaded step by step by assetManager.update()
		// in render().
		assetManager.load("images/pack.atlas", TextureAtlas.class);
		assetManager.load("sounds/button.mp3", Sound.class);
		assetManager.load("sounds/explosion.mp3", Sound.class);
		assetManager.load("sounds/powerup.mp3", Sound.class);
		assetManager.load("sounds/rocket.mp3", Sound.class);
		assetManager.load("sounds/star.mp3", Sound.class);
		
		assetManager.load("musics/music1.ogg", Music.class);
		assetManager.load("musics/music2.ogg", Music.class);
		
		Level.setTopPadding(0);
		
		loading = true; // assets are finished in render()
		
		// READY goes to the platform before any asset has finished loading.
		callback.sendMessage(READY);
		
		setScreen(new Preload());
	}
	
	public void pause(){
		// Data can still be null if pause arrives before create().
		if(data != null){
			data.flush();
		}
		
		super.pause();
	}
	
	public static void trackEvent(String label){
		callback.trackEvent(label);
	}
		
	private void onAssetsLoaded(){
		showIntro();
	}
	
	private void showIntro(){
		showIntro(null);
	}
	
	/**
	 * A null clouds array makes the intro build new clouds.
	 */
	private void showIntro(final Array<Cloud> clouds ){
		intro = new Intro(clouds);
		this.setScreen(intro);
		intro.setCallback(new StageGame.Callback() {
			
			@Override
			public void call(int code, int value) {
				// START disposes the intro and opens a level; SELECT_PLANE takes the clouds before
				// the intro is disposed so plane selection keeps them; STORE and LEADERBOARD only
				// message the platform and leave the intro open.
				if(code == Intro.START){
					hideIntro();
					showLevel();
				}else if(code == Intro.STORE){
					callback.sendMessage(OPEN_MARKET);
				}else if(code == Intro.SELECT_PLANE){
					Array<Cloud> clouds = intro.getClouds();
					hideIntro();
					showPlaneSelect(clouds);
				}else if(code == Intro.LEADERBOARD){
					callback.sendMessage(OPEN_LEADERBOARD);
				}
				
			}
		});
		
		callback.trackScreen("intro");
		media.playMusic("music1.ogg");
	}
	
	private void hideIntro(){
		intro.dispose();
		intro = null;
	}
	
	private void showPlaneSelect(final Array<Cloud> clouds){
		planeSelect = new PlaneSelect(clouds);
		this.setScreen(planeSelect);
		planeSelect.setCallback(new StageGame.Callback() {
			
			@Override
			public void call(int code, int value) {
				// BACK returns to the intro with the same clouds. PLANE_UNLOCKED rebuilds the plane
				// selection screen.
				if(code == PlaneSelect.BACK){
					hidePlaneSelect();
					showIntro(clouds);
				}else if(code == PlaneSelect.PLANE_UNLOCKED){
					hidePlaneSelect();
					showPlaneSelect(clouds);
				}
				
			}
		});
		
		callback.trackScreen("plane_select");
	}
	
	private void hidePlaneSelect(){
		planeSelect.dispose();
		planeSelect = null;
	}
	
	private void showLevel(){
		level = new Level();
		this.setScreen(level);
		level.setCallback(new StageGame.Callback() {
			
			@Override
			public void call(int code, int value) {
				
				// Codes 1 and 2 both request an interstitial and dispose the level; 1 then starts
				// a new level, 2 returns to an intro with fresh clouds; 3 and 4 only message the
				// platform.
				if(code == 1){
					callback.sendMessage(SHOW_INSTERSTITIALS);
					
					hideLevel();
					showLevel();
				}else if(code == 2){
					callback.sendMessage(SHOW_INSTERSTITIALS);
					
					hideLevel();
					showIntro();
				}else if(code == 3){
					callback.sendMessage(OPEN_LEADERBOARD);
				}else if(code == 4){
					callback.sendMessage(SUBMIT_SCORE);
				}
			}
		});
		
		callback.sendMessage(SHOW_BANNER);
		callback.trackScreen("level");
		
		// The level's track starts and the intro's track stops.
		media.playMusic("music2.ogg");
		media.stopMusic("music1.ogg");
	}
	
	private void hideLevel(){
		level.dispose();
		level = null;
		
		// Each disposed level also hides the banner and stops the level music.
		callback.sendMessage(HIDE_BANNER);
		media.stopMusic("music2.ogg");
	}
	
	
	
	/**
	 * The padding is stored statically for levels created later and applied at once to a level
	 * that is showing.
	 */
	public void setLevelTopPadding(float value){
		Level.setTopPadding(value);
		
		if(level != null){
			level.applyTopPadding();
		}
	}
	
	@Override
	public void render () {
		// super.render() runs every frame, so the Preload screen keeps drawing while assets load.
		super.render();
		
		if(loading){
			// update() returns true once every queued asset is loaded; clearing loading makes this
			// setup run only once.
			if(assetManager.update()){
				loading = false;
				
				atlas = assetManager.get("images/pack.atlas",TextureAtlas.class);
				
				this.createFonts();
				
				// Media reads sounds and music from the AssetManager and starts muted or unmuted
				// according to the stored setting.
				media = new Media(assetManager, "sounds", "musics");
				media.setMute( data.isMuted() );
        
				onAssetsLoaded();
			}
		}
		
		// Media stays null until loading finishes, so nothing is updated before then.
		if( media != null ){
			media.update( Gdx.graphics.getDeltaTime() );
		}
		
	}
	
	private void createFonts(){
		// Each font file yields two sizes: font1 at 28 and font2 at 40 from the first, font3 at 32
		// and font4 at 48 from the second, all with mipmaps; each generator is disposed after its
		// fonts are built.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/MAKISUPA.TTF") );
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.genMipMaps = true;
		parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		parameter.magFilter = Texture.TextureFilter.Linear;
		
		parameter.size = 28;
		font1 = generator.generateFont(parameter);
		parameter.size = 40;
		font2 = generator.generateFont(parameter);
		generator.dispose();
		
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/talacha.ttf") );
		parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.genMipMaps = true;
		parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		parameter.magFilter = Texture.TextureFilter.Linear;
		
		parameter.size = 32;
		font3 = generator.generateFont(parameter);
		parameter.size = 48;
		font4 = generator.generateFont(parameter);
		generator.dispose();
	}
}
