/*
 * Sound toggle that stacks an on and an off image and shows one of them. A click flips the stored
 * mute flag, and updateState then copies that flag both to which image is visible and to the media
 * mute.
 */
package com.melvevio.planeescape;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SoundBtn extends Group {

    private Image on;
    private Image off;

    public SoundBtn() {
        setTransform(false);

        on = PlaneEscape.createImage("out/sound_on");
        addActor(on);
        setSize(on.getWidth(), on.getHeight());

        off = PlaneEscape.createImage("out/sound_off");
        addActor(off);

        // Runs at construction, so the media mute matches the saved flag as soon as the button
        // exists.
        updateState();
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlaneEscape.data.setMute( ! PlaneEscape.data.isMuted());
                updateState();
            }
        });

    }

    /**
     * The stored flag is the single source; visibility and media mute are both derived from it
     * here.
     */
    private void updateState() {
        if (PlaneEscape.data.isMuted()) {
            on.setVisible(false);
            off.setVisible(true);
            PlaneEscape.media.setMute(true);
        }
        else {
            on.setVisible(true);
            off.setVisible(false);
            PlaneEscape.media.setMute(false);
        }
    }
}
