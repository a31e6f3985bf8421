/*
 * Maps between screen coordinates and grid cells. It holds the grid's lower-left origin and the
 * field size, and turns a touch point into a column and row, where -1 and 5 mark the arrow border
 * around the board. It also gives the spot where each side's number is drawn. getNumberPosition
 * returns one shared vector, so its value must be read before the next call.
 */
package com.welsanix.threesevens.game.renderer;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.threesevens.game.model.Side;

public class GridLayout {

    private final float gridY;
    private float gridX;
    private float fieldSize;
    private final Vector2 tmp;
    private int width;
    private int height;

    public GridLayout() {
        // The grid's bottom edge is fixed at y 300 whatever the width.
        this.gridY = 300f;
        this.tmp = new Vector2();
    }

    public void updateLayout(int width, int height) {
        this.width = width;
        this.height = height;

        // Only width 5 sets a size. Any other width keeps the previous fieldSize and gridX, which
        // start at zero.
        switch (width) {
            case 5:
                this.fieldSize = 68f;
                this.gridX = 70f;
                break;
        }
    }

    public boolean clickedOnArrow(float x, float y) {
        int c = getClickedCol(x);
        int r = getClickedRow(y);

        // Columns or rows -1 and 5 form the arrow strips along each edge. Corner cells, where both
        // are outside, are excluded.
        return ((c == -1 || c == 5) && (r >= 0 && r <= 4)) || ((r == -1 || r == 5) && (c >= 0 && c <= 4));
    }

    public boolean clickedOnGrid(float x, float y) {
        if (x < (this.gridX - this.fieldSize)) return false;
        // The bounds include one field of border on each side. With width 5 the x range is 70 - 68
        // = 2 up to 70 + 6 * 68 = 478.
        if (x > (this.gridX + (this.width + 1) * this.fieldSize)) return false;
        if (y < (this.gridY - this.fieldSize)) return false;
        if (y > (this.gridY + (this.height + 1) * this.fieldSize)) return false;

        return true;
    }

    public int getClickedCol(float x) {
        // Adding one field before dividing keeps the left border row non-negative, so truncation
        // yields -1 there. For example, x = 100 gives (100 - 70 + 68) / 68 ≈ 1.44, which is 1, so
        // the result is column 0.
        return (int)((x - this.gridX + this.fieldSize) / this.fieldSize) - 1;
    }

    public int getClickedRow(float y) {
        float f = y - this.gridY + this.fieldSize;
        // The cast truncates toward zero, so without the -20 check, points up to a field below the
        // border would also read -1. Below f = -20 the result is -2 instead.
        return f < -20f ? -2 : (int)(f / this.fieldSize) - 1;
    }

    public float getFieldSize() {
        return this.fieldSize;
    }

    public float getGridX() {
        return this.gridX;
    }

    public float getGridY() {
        return this.gridY;
    }

    public float translateX(float x) {
        return x - this.gridX;
    }

    public float translateY(float y) {
        return y - this.gridY;
    }

    public float getFieldCenterX(int col, int row) {
        return (col * this.fieldSize + this.fieldSize / 2) + this.gridX;
    }

    public float getFieldCenterY(int col, int row) {
        return (row * this.fieldSize + this.fieldSize / 2) + this.gridY;
    }

    public Vector2 getNumberPosition(Side side) {
        float x, y;
        if (side == Side.TOP) {
            x = this.gridX + this.fieldSize * 2;
            // gridX + 2 fields is the left edge of the middle one of five columns, and y is one
            // field above the grid top plus a 20-unit gap. With the width-5 layout this gives
            // (206, 660).
            y = this.gridY + this.fieldSize * 5 + 20f;
        }
        else if (side == Side.RIGHT) {
            x = this.gridX + this.fieldSize * 5 + 20f;
            y = this.gridY + this.fieldSize * 2;
        }
        else if (side == Side.BOTTOM) {
            x = this.gridX + this.fieldSize * 2;
            y = this.gridY - this.fieldSize * 1 - 20f;
        }
        else {
            x = this.gridX - this.fieldSize * 1 - 20f;
            y = this.gridY + this.fieldSize * 2;
        }
        this.tmp.set(x, y);
        return this.tmp;
    }

}
