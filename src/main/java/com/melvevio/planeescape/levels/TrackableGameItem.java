package com.melvevio.planeescape.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.planeescape.GameItem;

/**
 * An item that the level points at from the screen's edge while it is out of view.
 */
public class TrackableGameItem extends GameItem {

	public boolean inScreen;
	private Image pointer;

	public TrackableGameItem(Level level) {
		super(level);
	}

	public Image getPointer() {
		return pointer;
	}

	public void setPointer(Image pointer) {
		this.pointer = pointer;
	}
}
