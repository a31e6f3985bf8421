package com.welsanix.threesevens.game.logic;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.threesevens.game.model.Side;
import com.welsanix.threesevens.game.model.grid.Grid;
import com.welsanix.threesevens.game.model.grid.Number;

/**
 * Finds where a number pushed in from a side ends up.
 */
public class TargetFinder {

    private final Grid grid;
    private final Vector2 target = new Vector2();

    public TargetFinder(Grid grid) {
        this.grid = grid;
    }

    /**
     * The number travels along the arrow's column (TOP, BOTTOM) or row (RIGHT, LEFT) from the
     * side's edge. The first number it meets takes it when their sum is at most 7, and that
     * number's cell is returned; otherwise it stops in the cell before, and null means that there
     * is no such cell, the line is closed. An empty line gives its far cell. The returned vector is
     * reused by the next call.
     */
    public Vector2 findTargetPosition(Side side, int col, int row, int value) {
        Vector2 direction = side.getDirectionVector();
        int c = side == Side.RIGHT ? grid.getWidth() - 1 : side == Side.LEFT ? 0 : col;
        int r = side == Side.TOP ? grid.getHeight() - 1 : side == Side.BOTTOM ? 0 : row;
        Vector2 lastFree = null;
        while (!grid.isOutside(c, r)) {
            Number number = grid.getNumber(c, r);
            if (number != null) {
                return number.getValue() + value <= 7 ? target.set(c, r) : lastFree;
            }
            lastFree = target.set(c, r);
            c += (int) direction.x;
            r += (int) direction.y;
        }
        return lastFree;
    }
}
