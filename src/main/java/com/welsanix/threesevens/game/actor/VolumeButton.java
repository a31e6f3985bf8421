/*
 * Icon button that toggles the sounds player's mute state and shows a matching icon. Both icons
 * are built once. updateImage reads the muted flag back from the sounds player instead of keeping
 * its own copy, so the icon matches at construction and after each click.
 */
package com.welsanix.threesevens.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.threesevens.application.Application;
import com.welsanix.threesevens.scene2d.IconButton;

public class VolumeButton extends IconButton {

    private final Application application;

    private final Image volumeOnImage;
    private final Image volumeMutedImage;

    public VolumeButton(Skin skin, Application application) {
        super(skin);
        addListener(createClickListener());

        this.application = application;

        volumeOnImage = new Image(skin.getRegion("icon-volume-on"));
        volumeMutedImage = new Image(skin.getRegion("icon-volume-muted"));

        updateImage();
    }

    private void updateImage() {
        if (application.getSoundsPlayer().isVolumeMuted()) {
            setImage(volumeMutedImage);
        } else {
            setImage(volumeOnImage);
        }
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Toggle first, then refresh, so the icon shows the state just set.
                application.getSoundsPlayer().toggleVolumeMuted();
                updateImage();
            }
        };
    }
}
