package com.welsanix.threesevens.game.model;

import com.badlogic.gdx.math.Vector2;

/**
 * The side a number is pushed in from. Rows count upwards, so a number pushed from the top travels
 * down, towards row 0.
 */
public enum Side {
    TOP(0, -1), RIGHT(-1, 0), BOTTOM(0, 1), LEFT(1, 0);

    private final Vector2 directionVector;

    Side(float x, float y) {
        directionVector = new Vector2(x, y);
    }

    /**
     * The direction a pushed number travels in; shared, so callers copy it.
     */
    public Vector2 getDirectionVector() {
        return directionVector;
    }

    /**
     * Clockwise: top, right, bottom, left, then top again.
     */
    public Side getNextSide() {
        return values()[(ordinal() + 1) % 4];
    }
}
