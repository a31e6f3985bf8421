/*
 * Scene2D button using the skin's default button style with 10-pixel padding on each side, holding
 * one image that setImage swaps out.
 */
package com.welsanix.threesevens.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class IconButton extends Button {
    private Image image;
    private final ButtonStyle defaultStyle;

    public IconButton(Skin skin) {
        super(skin);
        defaultStyle = skin.get("default", ButtonStyle.class);
        setStyle(defaultStyle);
        pad(10, 10, 10, 10);
    }

    public IconButton(Image image, Skin skin) {
        this(skin);
        this.image = image;
        add(image);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        // Clearing first leaves only the new image in the button's table.
        clearChildren();
        add(image);
    }
}
