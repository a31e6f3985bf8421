/*
 * Draws a whole frame in one SpriteBatch pass: background, score, grid lines, numbers, arrows, the
 * current number's text, an overlay on blocked empty fields, and the tutorial message in tutorial
 * mode. Later draws cover earlier ones, so this order sets the layering. updateLayout copies the
 * layout values from GridLayout and forwards to the number renderer, so it has to run after the
 * layout changes. A horizontal offset set with setXOffset shifts everything in the frame and is
 * undone before the batch ends.
 */
package com.welsanix.threesevens.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.welsanix.threesevens.assets.AssetManager;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.Side;
import com.welsanix.threesevens.game.model.grid.Grid;

public class Renderer {

    private final Camera camera;
    private final Game game;
    private final GridLayout gridLayout;
    private final SpriteBatch batch;
    /**
     * The three sub-renderers share this batch, so they draw between its begin and end calls here.
     */
    private final ScoreRenderer scoreRenderer;
    private final NumberRenderer numberRenderer;
    private final TutorialMessageRenderer tutorialMessageRenderer;
    /**
     * These are scratch matrices, reused each frame to build the offset transform and to keep the
     * prior one.
     */
    private final Matrix3 localTransform = new Matrix3();
    private final Matrix4 batchTransform = new Matrix4();
    private final Matrix4 oldBatchTransform = new Matrix4();
    private float gridX;
    private float gridY;
    private float fieldSize;
    private float xOffset;
    private final TextureRegion[] lineTextures;
    private final TextureRegion lineTexture;
    private final TextureRegion fieldTexture;
    private final TextureRegion arrowTexture;
    private TextureRegion backgroundTexture;

    public Renderer(Game game, Camera camera, GridLayout gridLayout, AssetManager assetManager) {
        this.camera = camera;
        this.game = game;
        this.gridLayout = gridLayout;
        this.batch = new SpriteBatch();
        this.scoreRenderer = new ScoreRenderer(game, assetManager, this.batch);
        this.numberRenderer = new NumberRenderer(game, gridLayout, assetManager, this.batch);
        this.tutorialMessageRenderer = new TutorialMessageRenderer(game, assetManager, this.batch);
        this.lineTextures = new TextureRegion[2];
        this.lineTexture = assetManager.getAtlas().findRegion("color-0");
        this.fieldTexture = assetManager.getAtlas().findRegion("color-1");
        this.arrowTexture = assetManager.getAtlas().findRegion("arrow");
        prepareAssets(assetManager);
    }

    private void prepareAssets(AssetManager assetManager) {
        TextureAtlas atlas = assetManager.getAtlas();

        for(int i = 0; i < 2; i++) {
            this.lineTextures[i] = atlas.findRegion("line-" + i);
        }

        this.backgroundTexture = assetManager.getAtlas().findRegion("background");
    }

    public void updateLayout() {
        this.gridX = this.gridLayout.getGridX();
        this.gridY = this.gridLayout.getGridY();
        this.fieldSize = this.gridLayout.getFieldSize();

        this.numberRenderer.updateLayout();

    }

    public GridLayout getGridLayout() {
        return this.gridLayout;
    }

    public void render() {
        this.batch.setProjectionMatrix(this.camera.combined);
        this.batch.begin();
        // The offset is applied after begin and reverted before end, so every draw in between is
        // shifted.
        applyOffset();

        renderBackground(); // Background
        this.scoreRenderer.render(); //Score field
        renderLines(); // Draw lines dividing empty fields
        this.numberRenderer.render(); // Draw all numbers
        renderArrows(); // Draw arrows over the numbers
        // Drawing the text after renderArrows puts it above the arrows, while its background was
        // drawn beneath the board numbers.
        this.numberRenderer.renderCurrentNumberNumber(); // Draw the current number's text over the arrows

        renderInaccessibleFields();

        if (this.game.isTutorial()) {
            this.tutorialMessageRenderer.render();
        }

        revertOffset();
        this.batch.end();
    }
    private void revertOffset() {
        // This restores only when applyOffset saved a transform, so xOffset must not change
        // between the two calls.
        if (this.xOffset != 0) {
            this.batch.setTransformMatrix(this.oldBatchTransform);
        }
    }

    private void applyOffset() {
        if (this.xOffset != 0) {
            this.oldBatchTransform.set(this.batch.getTransformMatrix());
            // A 2D translation is turned into the batch's 4x4 transform. It replaces the saved
            // matrix rather than composing with it.
            this.localTransform.setToTranslation(this.xOffset, 0);
            this.batchTransform.set(this.localTransform);
            this.batch.setTransformMatrix(this.batchTransform);
        }
    }

    private void renderBackground() {
        // Fills 480 by 800 from the origin, the same area that the fixed positions of the score
        // and tutorial text assume.
        this.batch.draw(
                this.backgroundTexture,
                0,
                0,
                480f,
                800f);
    }

    private void renderLines() {
        float xp, yp;
        Grid grid = this.game.getGrid();
        int w = grid.getWidth();
        int h = grid.getHeight();

        this.batch.setColor(1f, 1f, 1f, 1f);
        xp = this.gridX;
        // Draws horizontal lines at each of the h + 1 row boundaries, 2 units thick and centred on
        // the boundary by the -1 shift.
        for (int y = 0; y <= h; y++) {
            yp = this.gridY + y * this.fieldSize;
            this.batch.draw(this.lineTexture, xp, yp - 1, this.fieldSize * h, 2);
        }

        // Draws vertical lines the same way at each of the w + 1 column boundaries.
        for (int x = 0; x <= w; x++) {
            xp = this.gridX + x * this.fieldSize;
            this.batch.draw(this.lineTexture, xp - 1, this.gridY, 2, this.fieldSize * w);
        }

        this.batch.setColor(1f, 1f, 1f, 1f);
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }


    private void renderArrows() {
        // Arrows show only while the current number is still waiting to be pushed.
        if (!this.game.isPushed()) {
            Side currentSide = this.game.getCurrentSide();

            this.batch.setColor(1f, 1f, 1f, 0.8f);

            float xp, yp;
            if (currentSide == Side.TOP) {
                // draw arrows on the top
                xp = this.gridX;
                // The arrow row sits one field outside the grid, pulled a quarter field toward it:
                // with the width-5 layout, y = 300 + 340 - 17 = 623.
                yp = this.gridY + 5 * this.fieldSize - this.fieldSize * 0.25f;
                // Each side's loop draws five arrows regardless of the grid's width.
                for (int i = 0; i < 5; i++) {
                    // Blocked columns get no arrow.
                    if (this.game.getGrid().getAccessibleCols()[i]) {
                        // The arrows rotate about the field's centre, given as the origin. Each
                        // side uses its own angle: 180 here, 90 on the right, 0 at the bottom and
                        // -90 on the left.
                        this.batch.draw(this.arrowTexture, i * this.fieldSize + xp, yp,
                                this.fieldSize / 2, this.fieldSize / 2,
                                this.fieldSize, this.fieldSize, 1, 1, 180);
                    }
                }
            } else if (currentSide == Side.RIGHT) {
                // draw arrows on the right
                xp = this.gridX + 5 * this.fieldSize - this.fieldSize * 0.25f;
                yp = this.gridY;
                for (int i = 0; i < 5; i++) {
                    if (this.game.getGrid().getAccessibleRows()[i]) {
                        this.batch.draw(this.arrowTexture, xp, yp + i * this.fieldSize,
                                this.fieldSize / 2, this.fieldSize / 2,
                                this.fieldSize, this.fieldSize, 1, 1, 90);
                    }
                }
            } else if (currentSide == Side.BOTTOM) {
                // draw arrows on the bottom
                xp = this.gridX;
                yp = this.gridY - this.fieldSize + this.fieldSize * 0.25f;
                for (int i = 0; i < 5; i++) {
                    if (this.game.getGrid().getAccessibleCols()[i]) {
                        this.batch.draw(this.arrowTexture, xp + i * this.fieldSize, yp,
                                this.fieldSize / 2, this.fieldSize / 2,
                                this.fieldSize, this.fieldSize, 1, 1, 0);
                    }
                }
            } else {
                // draw arrows on the left
                xp = this.gridX - this.fieldSize + this.fieldSize * 0.25f;
                yp = this.gridY;

                for (int i = 0; i < 5; i++) {
                    if (this.game.getGrid().getAccessibleRows()[i]) {
                        this.batch.draw(this.arrowTexture, xp, yp + i * this.fieldSize,
                                this.fieldSize / 2, this.fieldSize / 2,
                                this.fieldSize, this.fieldSize, 1, 1, -90);
                    }
                }
            }
            this.batch.setColor(1f, 1f, 1f, 1f);
        }
    }

    private void renderInaccessibleFields() {
        if (!this.game.isPushed()) {
            // Draw inaccessible fields
            float xp, yp;

            Grid grid = this.game.getGrid();
            int w = grid.getWidth();
            int h = grid.getHeight();

            // The overlay is drawn at 0.3 alpha, and the colour is restored to opaque afterwards.
            this.batch.setColor(1f, 1f, 1f, 0.3f);

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    xp = this.gridX + x * this.fieldSize;
                    yp = this.gridY + y * this.fieldSize;
                    // Only blocked fields that are also empty get the overlay; occupied ones keep
                    // their tile.
                    if (!grid.isFieldAccessible(x, y) && grid.getNumber(x,y) == null) {
                        this.batch.draw(this.fieldTexture, xp, yp, this.fieldSize, this.fieldSize);
                    }
                }
            }
            this.batch.setColor(1f, 1f, 1f, 1f);
        }
    }
}
