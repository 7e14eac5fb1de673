/*
 * Plane selection screen. It draws three planes in fixed button slots, lets the player pick any
 * unlocked one, and lets them buy the second and third planes with stars. A highlight box marks
 * the choice, and the choice is stored in PlaneEscape.data. Outcomes go to the owner through
 * call() as BACK or PLANE_UNLOCKED. The caller passes in the cloud list, which this screen adds as
 * children and scrolls downward every frame.
 */
package com.melvevio.planeescape;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;
import com.melvevio.games.Util;
import com.melvevio.planeescape.levels.Cloud;
import com.melvevio.planeescape.levels.Heli;
import com.melvevio.planeescape.levels.Jet;
import com.melvevio.planeescape.levels.Plane;

public class PlaneSelect extends StageGame {

	/**
	 * Result codes passed to call(); BACK comes from the back button and the back or escape keys.
	 */
	public static final int BACK = 1;
	public static final int PLANE_UNLOCKED = 2;

	/**
	 * Star prices of planes 1 and 2, shown on their unlock buttons and deducted on purchase.
	 */
	private static final int UNLOCK_PLANE_1 = 75;
	private static final int UNLOCK_PLANE_2 = 150;

	private Array<Cloud> clouds;

	private Button btn0;
	private Button btn1;
	private Button btn2;
	private Image selectBox;

	public PlaneSelect(Array<Cloud> clouds) {
		this.clouds = clouds;
	}
	
	@Override
	protected void create() {

		Image bg = PlaneEscape.createImage("bg/level_bg");
		addBackground(bg, true, true);

		for (Cloud cloud: clouds) {
			addChild(cloud);
		}

		Image title = PlaneEscape.createImage("out/select_plane");
		addOverlayChild(title);
		centerActorX(title);
		// Keeps the title's top edge 60 px below the top of the screen.
		title.setY(getHeight() - title.getHeight() - 60);

		ImageButton backBtn = PlaneEscape.createButton("out/back_btn");
		addOverlayChild(backBtn);
		centerActorX(backBtn);
		backBtn.setY(40);
		backBtn.addListener(new ClickListener(){
			@Override
            public void clicked(InputEvent event, float x, float y) {
				call(BACK);
				PlaneEscape.media.playSound("button.mp3");
            }
		});

		//  select button
		Plane plane0 = new Plane(null);
		// The plane gets a null level because it is only displayed inside the button and never
		// flies.
		btn0 = new Button(plane0);
		addChild(btn0);
		// All three buttons share one row at half height plus 70, and their x is centred then
		// shifted by -160, 0 or +160; e.g. width 480 and button width 75 give x = 202.5 - 160 =
		// 42.5 for this one.
		btn0.setY(getHeight()/2f + 70);
		btn0.setX((getWidth()-btn0.getWidth())/2f - 160);
		btn0.addListener(new ClickListener(){
			@Override
            public void clicked(InputEvent event, float x, float y) {
				selectPlane(0);
            }
		});

		Plane plane1 = new Heli(null);
		btn1 = new Button(plane1);
		addChild(btn1);
		btn1.setY(getHeight()/2f + 70);
		btn1.setX((getWidth()-btn1.getWidth())/2f);
		btn1.addListener(new ClickListener(){
			@Override
            public void clicked(InputEvent event, float x, float y) {
				selectPlane(1);
            }
		});

		Image data1 = PlaneEscape.createImage("out/plane1_data");
		addChild(data1);
		// Centres the stats image horizontally over the button, 10 px above its top.
		data1.setX(btn1.getX() + (btn1.getWidth()-data1.getWidth())/2f);
		data1.setY(btn1.getTop() + 10);

        final UnlockButton unlock1 = new UnlockButton(UNLOCK_PLANE_1);
		addChild(unlock1);
		unlock1.setX(btn1.getX() + (btn1.getWidth()-unlock1.getWidth())/2f);
		// Places the unlock button 20 px below the plane button.
		unlock1.setY(btn1.getY() - unlock1.getHeight() - 20);
        unlock1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				unlockPlane(1, unlock1);
			}
		});
		// Planes already bought keep no unlock button.
		if (PlaneEscape.data.isPlaneUnlocked(1)) {
			unlock1.setVisible(false);
		}

		Plane plane2 = new Jet(null);
		btn2 = new Button(plane2);
		addChild(btn2);
		btn2.setY(getHeight()/2f + 70);
		btn2.setX((getWidth()-btn2.getWidth())/2f + 160);
		btn2.addListener(new ClickListener(){
			@Override
            public void clicked(InputEvent event, float x, float y) {
				selectPlane(2);
            }
		});

        Image data2 = PlaneEscape.createImage("out/plane2_data");
		addChild(data2);
		data2.setX(btn2.getX() + (btn2.getWidth()-data2.getWidth())/2f);
		data2.setY(btn2.getTop() + 10);

		final UnlockButton unlock2 = new UnlockButton(UNLOCK_PLANE_2);
		addChild(unlock2);
		unlock2.setX(btn2.getX() + (btn2.getWidth()-unlock2.getWidth())/2f);
		unlock2.setY(btn2.getY() - unlock2.getHeight() - 20);
		unlock2.addListener(new ClickListener(){
			@Override
            public void clicked(InputEvent event, float x, float y) {
				unlockPlane(2, unlock2);
            }
		});
		if (PlaneEscape.data.isPlaneUnlocked(2)) {
			unlock2.setVisible(false);
		}

		selectBox = PlaneEscape.createImage("out/select_box");
		// Added after the plane buttons so the box draws over them, and it has to exist before
		// selectPlane below positions it.
		addChild(selectBox);

		// Restores the stored choice; if that plane is unlocked, this also plays the button sound
		// when the screen opens.
		selectPlane(PlaneEscape.data.getSelectedPlaneId());

		Group starGroup = new Group();
		starGroup.setTransform(false);
		starGroup.addActor(PlaneEscape.createImage("star"));
		Label l = Util.createLabel(PlaneEscape.data.getTotalStars() + "",
				PlaneEscape.font3, new Color(0x3b060fff));
		starGroup.addActor(l);
		l.setX(40);
		// The group's width runs from the star at 0 to the label's right edge, so centerActorX
		// below centres icon and count together; it must be set before centring.
		starGroup.setWidth(l.getRight());

		centerActorX(starGroup);
		addOverlayChild(starGroup);
		starGroup.setY(backBtn.getTop() + 30);

	}

	/**
	 * Does nothing for a locked id; any id other than 0 or 1 maps to the third button, and the box
	 * is centred on the chosen button before the id is saved.
	 */
	private void selectPlane(int id) {
		if (PlaneEscape.data.isPlaneUnlocked(id)) {
			Actor btn;
            if(id==0) {
                btn = btn0;
            }else if(id==1) {
                btn = btn1;
            }else{
                btn = btn2;
            }

			selectBox.setX(btn.getX() + (btn.getWidth()-selectBox.getWidth())/2f);
			selectBox.setY(btn.getY() + (btn.getHeight()-selectBox.getHeight())/2f);

			PlaneEscape.data.setSelectedPlaneId(id);
			PlaneEscape.media.playSound("button.mp3");
		}
	}

	private void unlockPlane(int id, UnlockButton button) {
		// Affordability comes from the disabled look, which UnlockButton fixed when it was built,
		// not from a fresh star count.
		if (button.isStarsEnough()) {
			PlaneEscape.data.unlockPlane(id);
			// Spends the stars by adding the negative price, e.g. 75 stars bought with 150 leaves
			// -75 added.
			PlaneEscape.data.addStars(-button.getPrice());
			PlaneEscape.data.setSelectedPlaneId(id);

			call(PLANE_UNLOCKED);
			PlaneEscape.trackEvent("unlock_plane_" + id);
			PlaneEscape.media.playSound("button.mp3");
		}
	}

	/**
	 * Each cloud falls at its own height per second (an 80 px cloud moves 1.28 px at delta 0.016);
	 * reset() runs before setY because reset also resizes the cloud.
	 */
	@Override
	protected void update(float delta) {
		super.update(delta);

		for (Cloud cloud: clouds) {
			cloud.moveBy(0, - delta * cloud.getHeight());
			if (cloud.getTop() < 0) {
				cloud.reset();
				cloud.setY(getHeight());
			}
		}
	}

	@Override
	public boolean keyDown (int keycode) {

		boolean  out;
		// Back and escape are consumed here and report BACK; every other key goes to the base
		// handler.
		if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE){
			out = true;
			call(BACK);
		}else{
			out = super.keyDown(keycode);
		}

		return out;
	}

    /**
     * Fixed 75x75 slot holding a plane turned 90 degrees, with its position set to the slot
     * centre.
     */
    private static class Button extends Group {

        public Button(Actor plane) {
            setTransform(false);
            setSize(75, 75);

            addActor(plane);
            plane.setRotation(90);

            plane.setX(getWidth()/2f);
            plane.setY(getHeight()/2f);

        }
    }

	/**
	 * Price tag built from an enabled button image, a disabled image hidden behind it, a star icon
	 * and the price; the icon and label are untouchable so touches land on the images.
	 */
	private static class UnlockButton extends Group {

		private int price;
		private final ImageButton button;
		private Image disableImg;

		public UnlockButton(int price) {
			setTransform(false);
            this.price = price;

			button = PlaneEscape.createButton("out/unlock_btn");
			addActor(button);
			setSize(button.getWidth(), button.getHeight());

            disableImg = PlaneEscape.createImage("out/unlock_btn_disable");
            addActor(disableImg);
            disableImg.setVisible(false);

            Image star = PlaneEscape.createImage("out/unlock_star");
			addActor(star);
            star.setX(5);
            star.setY((getHeight() - star.getHeight())/2f);
			star.setTouchable(Touchable.disabled);

            Label label = Util.createLabel(price + "", PlaneEscape.font3, new Color(0x5477ff));
			addActor(label);
            label.setX(getWidth() - label.getWidth() - 5);
			label.setY((getHeight() - label.getHeight())/2f);
            label.setTouchable(Touchable.disabled);

            // events on the children are retargeted to this group
            addCaptureListener(new EventListener() {
                @Override
                public boolean handle(Event e) {
					e.setTarget(UnlockButton.this);
                    // Retargets every event that reaches the group during capture and reports it
                    // as handled.
                    return true;
                }
            });

            // Decided once at construction: a 75 price with 74 stars disables the button, while
            // exactly 75 stars does not.
            if (price > PlaneEscape.data.getTotalStars()) {
                setDisable();
            }
        }

		public boolean isStarsEnough() {
			// True unless setDisable ran.
			return !disableImg.isVisible();
		}

		public int getPrice() {
			return price;
		}

		private void setDisable() {
            button.setVisible(false);
            disableImg.setVisible(true);
        }
	}
}
