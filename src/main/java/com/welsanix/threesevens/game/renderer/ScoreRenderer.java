/*
 * Writes the running score at the top left and, at the top right, either the best score or a
 * tutorial label, at fixed positions in the 480 by 800 area. Both fonts and the batch come from
 * outside, and render must be called while that batch is drawing.
 */
package com.welsanix.threesevens.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.welsanix.threesevens.assets.AssetManager;
import com.welsanix.threesevens.game.model.Game;

public class ScoreRenderer {

    private final Game game;
    private final SpriteBatch batch;
    private final BitmapFont smallFont;
    private final BitmapFont largeFont;

    public ScoreRenderer(Game game, AssetManager assetManager, SpriteBatch batch) {
        this.game = game;
        this.batch = batch;
        this.smallFont = assetManager.getUiSkin().getFont("small-font");
        this.largeFont = assetManager.getUiSkin().getFont("large-font");
    }

    public void render() {
        renderScore();
    }

    private void renderScore() {
        // The label line sits at y 790, above the value line at 765, and the left column starts at
        // x 10.
        this.smallFont.draw(this.batch, "SCORE", 10f, 790f, 230f, Align.left, false);
        this.largeFont.draw(this.batch, String.valueOf(this.game.gameStats.score), 10f, 765f, 130f, Align.left, false);

        if (this.game.isTutorial()) {
            // The right column spans x 240 to 470 and is right-aligned. In the tutorial no best
            // score is shown.
            this.smallFont.draw(this.batch, "TUTORIAL", 240f, 790f, 230f, Align.right, false);
        }
        else {
            this.smallFont.draw(this.batch, "BEST", 240f, 790f, 230f, Align.right, false);
            this.largeFont.draw(this.batch, String.valueOf(this.game.playerStats.bestScore), 240f, 765f, 230f, Align.right, false);
        }
    }
}
