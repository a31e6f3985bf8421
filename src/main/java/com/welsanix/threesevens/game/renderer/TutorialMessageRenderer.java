/*
 * Draws the game's current tutorial message near the bottom of the 800-high area in the small
 * font, on a batch the caller has already begun.
 */
package com.welsanix.threesevens.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.welsanix.threesevens.assets.AssetManager;
import com.welsanix.threesevens.game.model.Game;

public class TutorialMessageRenderer {

    private final Game game;
    private final SpriteBatch batch;
    private final BitmapFont smallFont;

    public TutorialMessageRenderer(Game game, AssetManager assetManager, SpriteBatch batch) {
        this.game = game;
        this.batch = batch;
        this.smallFont = assetManager.getUiSkin().getFont("small-font");
    }

    public void render() {
        renderMessage();
    }

    private void renderMessage() {
        // Wrapping is on, so long text breaks within the 460-unit width, centred between x 10 and
        // 470.
        this.smallFont.draw(this.batch, this.game.tutorialMessage, 10f, 120f, 460f, Align.center, true);
    }
}
