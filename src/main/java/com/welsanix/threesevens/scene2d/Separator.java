/*
 * Actor that stretches the skin's separator region over its own bounds.
 */
package com.welsanix.threesevens.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Separator extends Actor {
    private final TextureRegion texture;

    public Separator(Skin skin) {
        texture = skin.getRegion("separator");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets the batch tint to opaque white so the region draws untinted, ignoring
        // parentAlpha.
        batch.setColor(1f, 1f, 1f, 1f);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        batch.setColor(1f, 1f, 1f, 1f);
    }
}
