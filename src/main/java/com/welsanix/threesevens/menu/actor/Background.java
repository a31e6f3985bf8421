/*
 * Draws the atlas "background" region stretched over the full 480x800 menu stage, plus the menu
 * logo at y=570 when showLogo is set. It never takes touches. The menu states add it first, so the
 * actors added after it draw on top.
 */
package com.welsanix.threesevens.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.welsanix.threesevens.assets.AssetManager;

public class Background extends Group {
    private final boolean showLogo;
    private final TextureRegion background;
    private final TextureRegion logo;

    public Background(boolean showLogo, AssetManager assetManager) {
        this.showLogo = showLogo;
        setPosition(0, 0);
        setSize(480, 800);

        background = assetManager.getAtlas().findRegion("background");
        logo = assetManager.getAtlas().findRegion("menu_logo");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch tint is reset to opaque white so that a colour left by an earlier draw cannot
        // tint the background. parentAlpha is not applied.
        batch.setColor(1f, 1f, 1f, 1f);
        batch.draw(background, 0, 0, getWidth(), getHeight());
        if (showLogo) {
            batch.draw(logo, 0, 570);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The group is never a touch target, so touches on empty areas find nothing here, and any
        // children are never hit-tested.
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
