package com.welsanix.threesevens.game.logic;

import com.badlogic.gdx.math.MathUtils;

/**
 * Deals the numbers to push: 1 to 6, each as likely.
 */
public class Randomizer {
    public int get() {
        return MathUtils.random(1, 6);
    }
}
