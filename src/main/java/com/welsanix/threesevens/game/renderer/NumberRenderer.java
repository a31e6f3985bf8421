/*
 * Draws the number tiles: the current number waiting on its side, the three upcoming numbers faded
 * on the following sides, the pieces on the board, the transient pieces in flight, and receiving
 * pieces enlarged on top. updateLayout copies the layout values from GridLayout, so it must run
 * after the layout changes and before rendering. Alpha is set on both the shared batch and the
 * font and is reset to opaque after each faded pass. The current number's text is drawn on its own
 * through renderCurrentNumberNumber, so the caller can place it above other layers.
 */
package com.welsanix.threesevens.game.renderer;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.welsanix.threesevens.assets.AssetManager;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.Side;
import com.welsanix.threesevens.game.model.grid.Grid;
import com.welsanix.threesevens.game.model.grid.Number;
import com.welsanix.threesevens.game.model.grid.Number.State;

import java.util.ArrayList;

public class NumberRenderer {

    private final Game game;
    private final GridLayout gridLayout;
    private final SpriteBatch batch;
    private float gridX;
    private float gridY;
    private float fieldSize;
    private final TextureRegion[] numberBackgroundTextures;
    private final TextureRegion[] numberTextures;
    private final BitmapFont font;

    public NumberRenderer(Game game, GridLayout gridLayout, AssetManager assetManager, SpriteBatch batch) {
        this.game = game;
        this.gridLayout = gridLayout;
        this.batch = batch;
        // Index 1 is the background for a 7, and index 0 is used for every other value.
        this.numberBackgroundTextures = new TextureRegion[2];
        this.numberTextures = new TextureRegion[8];
        this.font = assetManager.getUiSkin().getFont("medium-font");
        prepareAssets(assetManager);
    }

    private void prepareAssets(AssetManager assetManager) {
        TextureAtlas atlas = assetManager.getAtlas();

        int i;
        for (i = 0; i < 2; i++) {
            this.numberBackgroundTextures[i] = atlas.findRegion("number-background-" + i);
        }

        for (i = 0; i < 8; i++) {
            this.numberTextures[i] = atlas.findRegion("number-" + i);
        }
    }

    public void updateLayout() {
        this.gridX = this.gridLayout.getGridX();
        this.gridY = this.gridLayout.getGridY();
        this.fieldSize = this.gridLayout.getFieldSize();
    }

    public void render() {
        renderCurrentNumberBackground(); // draw separately to be lower than grid numbers
        renderNextNumbers();
        renderNumbers();
        renderReceivingNumber();
    }

    private void renderNextNumbers() {
        // Starting one side after the current one and stepping on each time puts the three
        // upcoming numbers on the other three sides.
        Side side = this.game.getCurrentSide().getNextSide();

        this.batch.setColor(1f, 1f, 1f, 0.3f);
        this.font.setColor(1f, 1f, 1f, 0.3f);
        for (int i = 0; i < 3; i++) {
            int value = this.game.getNextNumbers().get(i);
            // pos is GridLayout's shared vector, so it is read at once, before the next side
            // overwrites it.
            Vector2 pos = this.gridLayout.getNumberPosition(side);
            renderNumber(pos.x, pos.y, this.fieldSize, value);
            side = side.getNextSide();
        }
        this.batch.setColor(1f, 1f, 1f, 1f);
        this.font.setColor(1f, 1f, 1f, 1f);
    }

    private void renderCurrentNumberBackground() {
        // Once the number has been pushed, neither its background nor its text is drawn.
        if (!this.game.isPushed()) {
            Side currentSide = this.game.getCurrentSide();
            int currentNumber = this.game.getCurrentNumber();
            Vector2 position = this.gridLayout.getNumberPosition(currentSide);
            renderNumberBackground(position.x, position.y, this.fieldSize, currentNumber);
        }
    }

    public void renderCurrentNumberNumber() {
        if (!this.game.isPushed()) {
            Side currentSide = this.game.getCurrentSide();
            int currentNumber = this.game.getCurrentNumber();
            Vector2 position = this.gridLayout.getNumberPosition(currentSide);
            renderNumberNumber(position.x, position.y, this.fieldSize, currentNumber);
        }
    }

    private void renderNumbers() {
        float s, xp, yp;
        int value;
        Grid grid = this.game.getGrid();
        ArrayList<Number> numbers = grid.getNumbers();

        for (int i = 0; i < numbers.size(); i++) {
            Number number = numbers.get(i);

            if (number.getState() != State.RECEIVE) { // receiving numbers are drawn separately to be upper than others

                // Normal position if object is not moving
                s = this.fieldSize;
                // Board pieces draw at their home cell; only transient pieces use their animated
                // position.
                xp = this.gridX + number.getCol() * s;
                yp = this.gridY + number.getRow() * s;

                value = number.getValue();

                float a;
                if (number.getState() == State.REMOVE) {
                    // Removed pieces fade out as progress goes from 0 to 1.
                    a = 1 - number.getStateProgress().get();
                }
                else {
                    a = 1;
                }

                this.batch.setColor(1f, 1f, 1f, a);
                this.font.setColor(1f, 1f, 1f, a);

                renderNumber(xp, yp, s, value);
            }
        }

        ArrayList<Number> transientNumbers = grid.getTransientNumbers();

        for (int i = 0; i < transientNumbers.size(); i++) {
            Number number = transientNumbers.get(i);

            // Transient positions are in field units, so they are scaled by the field size and
            // offset by the grid origin.
            xp = this.gridX + number.getPosition().x * this.fieldSize;
            yp = this.gridY + number.getPosition().y * this.fieldSize;

            value = number.getValue();

            float a;
            if (number.getState() == State.GIVE) {
                // Giving pieces fade out the same way removed ones do.
                a = 1 - number.getStateProgress().get();
            }
            else {
                a = 1;
            }

            this.batch.setColor(1f, 1f, 1f, a);
            this.font.setColor(1f, 1f, 1f, a);

            renderNumber(xp, yp, this.fieldSize, value);
        }

        // Restores full opacity so the layers drawn later are not faded.
        this.batch.setColor(1f, 1f, 1f, 1f);
        this.font.setColor(1f, 1f, 1f, 1f);
    }

    private void renderReceivingNumber() {
        float s, es, xp, yp;
        int value;
        Grid grid = this.game.getGrid();
        ArrayList<Number> numbers = grid.getNumbers();

        for (int i = 0; i < numbers.size(); i++) {
            Number number = numbers.get(i);

            s = this.fieldSize;
            xp = this.gridX + number.getCol() * s;
            yp = this.gridY + number.getRow() * s;

            if (number.getState() == State.RECEIVE) { // draw separately to be upper than others
                es = number.getStateProgress().get();
                // The growth envelope for progress p grows with p up to 0.4, holds at 0.4 until p
                // reaches 0.6, then shrinks as 1 - p back to zero at p = 1.
                if (es > 0.6f) es = 1 - es;
                else if (es > 0.4f) es = 0.4f;
                // This converts the envelope to pixels, peaking at a fifth of a field: with
                // fieldSize 68 and p = 0.5, es is 0.4 * 34 = 13.6.
                es *= this.fieldSize / 2;

                // Shifting by half the growth keeps the tile centred: with the numbers above, it
                // moves 6.8 left and down and is 81.6 wide.
                xp -= es / 2;
                yp -= es / 2;
                s += es;

                value = number.getValue();
                renderNumber(xp, yp, s, value);
                // Only the batch colour is reset here; the font keeps the opaque colour
                // renderNumbers left it with.
                this.batch.setColor(1f, 1f, 1f, 1f);
            }
        }
    }

    private void renderNumber(float x, float y, float fieldSize, int number) {
        renderNumberBackground(x, y, fieldSize, number);
        renderNumberNumber(x, y, fieldSize, number);
    }

    private void renderNumberBackground(float x, float y, float fieldSize, int number) {
        // The background is stretched to a square of the given size at the given lower-left
        // corner.
        this.batch.draw(this.numberBackgroundTextures[number == 7 ? 1 : 0], x, y, fieldSize, fieldSize);
    }

    private void renderNumberNumber(float x, float y, float fieldSize, int number) {
        // A baseline half the cap height above the field centre centres the glyphs vertically.
        this.font.draw(this.batch, String.valueOf(number), x, this.font.getCapHeight() / 2 + (y + fieldSize / 2), fieldSize, Align.center, false);
    }

}
