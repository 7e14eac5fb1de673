/*
 * Cuts a texture region into equal frames row by row and steps through a list of frame numbers as
 * update adds time, telling listeners of each frame change and of the end of a one-shot run.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Frame animation cut from a strip. It shows frame 0 until a play call.
 */
public class Clip {

	public interface ClipListener {
		void onComplete();

		void onFrame(int num);
	}

	private final Array<TextureRegion> frames = new Array<TextureRegion>();
	private final Array<ClipListener> listeners = new Array<ClipListener>();
	/**
	 * Frame numbers to show; it must hold at least one entry, since getFrame reads
	 * sequence[index].
	 */
	private int[] sequence = {0};
	private int index;
	private boolean loop;
	private boolean playing;
	private float frameTime = 1 / 15f;
	private float time;

	public Clip(TextureRegion strip, int frameWidth, int frameHeight) {
		for (TextureRegion[] row : strip.split(frameWidth, frameHeight)) {
			frames.addAll(row);
		}
	}

	public void setFPS(int fps) {
		frameTime = 1f / fps;
	}

	public void addListener(ClipListener listener) {
		listeners.add(listener);
	}

	public void playFrames(int[] sequence, boolean loop) {
		this.sequence = sequence;
		this.loop = loop;
		index = 0;
		time = 0;
		playing = true;
	}

	public void playAllFrames(boolean loop) {
		int[] all = new int[frames.size];
		for (int i = 0; i < all.length; i++) {
			all[i] = i;
		}
		playFrames(all, loop);
	}

	public TextureRegion getFrame() {
		return frames.get(sequence[index]);
	}

	public void update(float delta) {
		time += delta;
		// A long delta steps several frames in one call: 0.15 s at 15 fps steps two frames and
		// keeps about 0.017 s.
		while (playing && time >= frameTime) {
			time -= frameTime;
			if (index + 1 < sequence.length || loop) {
				index = (index + 1) % sequence.length;
				for (ClipListener listener : listeners) {
					listener.onFrame(sequence[index]);
				}
			} else {
				// The index stays on the last entry, so its frame remains shown.
				playing = false;
				for (ClipListener listener : listeners) {
					listener.onComplete();
				}
			}
		}
	}
}
