/*
 * Tests how sound follows the mute flag saved in PlaneEscape.data and the title-to-level flow. The
 * harness keeps mocked Music and Sound objects by file name, so Mockito verify checks what the
 * game asked of them. The sound button swaps the sound_on and sound_off images, so each test finds
 * whichever one is showing.
 */
package com.melvevio.planeescape;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.floatThat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

class SoundAndMusicTest {

	private final GameHarness h = new GameHarness();

	@Test
	void soundButtonFlipsTheSavedFlagItsImagesAndTheMedia() {
		h.startToTitle();
		Music music1 = h.musics.get("music1.ogg");
		Sound button = h.sounds.get("button.mp3");

		// Muting sets the title music volume to 0 and suppresses click sounds. The cup button
		// serves only as a button that should play the click.
		h.click(h.find("out/sound_on"));
		assertTrue(PlaneEscape.data.isMuted());
		assertNull(h.find("out/sound_on"));
		verify(music1).setVolume(0);
		h.click(h.find("out/cup_btn"));
		verify(button, never()).play();

		h.click(h.find("out/sound_off"));
		assertFalse(PlaneEscape.data.isMuted());
		assertNotNull(h.find("out/sound_on"));
		h.click(h.find("out/cup_btn"));
		verify(button).play();
	}

	@Test
	void titleMusicFadesOnPlayAndTheLevelHasItsOwn() {
		h.startToTitle();
		Music music1 = h.musics.get("music1.ogg");
		Music music2 = h.musics.get("music2.ogg");
		verify(music1).setLooping(true);
		verify(music1).play();

		h.click(h.find("out/play_btn"));
		verify(h.sounds.get("button.mp3")).play();
		// At 0.4 s after play, the title music is mid-fade: its volume is strictly between 0 and 1
		// and it has not been stopped.
		h.frames(0.4f);
		verify(music1, atLeastOnce()).setVolume(floatThat(v -> v > 0 && v < 1));
		verify(music1, never()).stop();
		// By 1.1 s in total, the level has started. The title music has been stopped twice and the
		// level's music2 plays.
		h.frames(0.7f);
		verify(music1, times(2)).stop();
		verify(music2).play();
	}
}
