package com.welsanix.threesevens.game.logic;

import com.welsanix.threesevens.game.model.grid.Grid;
import com.welsanix.threesevens.game.model.grid.Number;

import java.util.Arrays;

/**
 * Starts the removal of every 7 that stands in a row or column of three or more 7's side by side.
 */
public class MatchingNumbersRemover {

    private final Grid grid;
    private final boolean[] matched;
    private int numbersRemoved;

    public MatchingNumbersRemover(Grid grid) {
        this.grid = grid;
        matched = new boolean[grid.getWidth() * grid.getHeight()];
    }

    /**
     * Matched 7's go into the REMOVE state; 7's already being removed don't count again. A 7 in
     * both a row and a column match counts once.
     */
    public void removeMatchingNumbers() {
        int w = grid.getWidth();
        int h = grid.getHeight();
        Arrays.fill(matched, false);
        for (int r = 0; r < h; r++) {
            markLines(0, r, 1, 0, w);
        }
        for (int c = 0; c < w; c++) {
            markLines(c, 0, 0, 1, h);
        }
        numbersRemoved = 0;
        for (int i = 0; i < matched.length; i++) {
            if (matched[i]) {
                grid.getNumber(i % w, i / w).setState(Number.State.REMOVE);
                numbersRemoved++;
            }
        }
    }

    private void markLines(int col, int row, int dc, int dr, int length) {
        int run = 0;
        for (int i = 0; i <= length; i++) {
            if (i < length && isSeven(col + i * dc, row + i * dr)) {
                run++;
            } else {
                if (run >= 3) {
                    for (int j = i - run; j < i; j++) {
                        matched[(col + j * dc) + (row + j * dr) * grid.getWidth()] = true;
                    }
                }
                run = 0;
            }
        }
    }

    private boolean isSeven(int col, int row) {
        Number number = grid.getNumber(col, row);
        return number != null && number.getValue() == 7 && number.getState() != Number.State.REMOVE;
    }

    /**
     * The number of 7's the last call matched.
     */
    public int getNumbersRemoved() {
        return numbersRemoved;
    }
}
