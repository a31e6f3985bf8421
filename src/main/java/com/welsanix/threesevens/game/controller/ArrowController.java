/*
 * Turns a touch on one of the edge arrows into a push of the current number. The touch is mapped
 * to a column and row, checked against the side whose turn it is, and passed to TargetFinder to
 * find the landing cell. A moving transient number is then added to the grid and the game is
 * marked as pushed. That flag blocks further pushes until SideController clears it when the turn
 * ends.
 */
package com.welsanix.threesevens.game.controller;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.threesevens.game.logic.TargetFinder;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.Side;
import com.welsanix.threesevens.game.model.grid.Number;
import com.welsanix.threesevens.game.renderer.GridLayout;

public class ArrowController {

    private final Game game;
    private final GridLayout gridLayout;
    private final TargetFinder targetFinder;

    public ArrowController(Game game, GridLayout gridLayout) {
        this.game = game;
        this.gridLayout = gridLayout;
        this.targetFinder = new TargetFinder(game.getGrid());
    }

    public void step() {

    }

    /**
     * Returns true whenever an arrow was hit while playing and not yet pushed, even if it was on
     * the wrong side or no push happened, so the caller treats the touch as consumed.
     */
    public boolean touchDown(float x, float y) {
        boolean handled = false;
        if (game.isStatePlaying() && !game.isPushed()) {
            if (gridLayout.clickedOnArrow(x, y)) {
                int col = gridLayout.getClickedCol(x);
                int row = gridLayout.getClickedRow(y);
                if (!clickedOnProperSide(col, row)) {
                    handled = true;
                } else {
                    Side currentSide = game.getCurrentSide();
                    if (pushNumber(currentSide, col, row)) {
                        game.setPushed(true);
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Arrow indices lie one step outside the lanes: row 5 for TOP, column 5 for RIGHT, row -1 for
     * BOTTOM and column -1 for LEFT.
     */
    private boolean clickedOnProperSide(int col, int row) {
        Side currentSide = game.getCurrentSide();
        return (currentSide == Side.TOP && row == 5)
                || (currentSide == Side.RIGHT && col == 5)
                || (currentSide == Side.BOTTOM && row == -1)
                || (currentSide == Side.LEFT && col == -1);
    }

    /**
     * Vertical sides index the accessible columns by col, and horizontal sides index the
     * accessible rows by row. A null position from TargetFinder means the number cannot enter that
     * lane, so nothing is pushed.
     */
    private boolean pushNumber(Side side, int col, int row) {
        boolean pushed = false;
        int currentNumber = game.getCurrentNumber();
        if (((side == Side.TOP || side == Side.BOTTOM)
                && game.getGrid().getAccessibleCols()[col])
                || ((side == Side.RIGHT || side == Side.LEFT)
                && game.getGrid().getAccessibleRows()[row])) {
            Vector2 position = targetFinder.findTargetPosition(side, col, row, currentNumber);
            if (position != null) {
                int targetCol = (int) position.x;
                int targetRow = (int) position.y;
                Number number = game.getGrid().getNumber(targetCol, targetRow);
                createNewNumber(side, targetCol, targetRow, number);
                pushed = true;
            }
        }
        return pushed;
    }

    /**
     * The number starts one cell past the edge (6 or -1) and slides along the side's direction
     * vector. When the landing cell already holds a number, the stop point is shifted one cell
     * back toward the entry edge. For example, a TOP push onto an occupied (2,3) starts at (2,6),
     * stops at (2,4), and then merges into (2,3).
     */
    private void createNewNumber(Side side, int col, int row, Number target) {
        Number newNumber = new Number(col, row);
        newNumber.setValue(game.getCurrentNumber());
        newNumber.getTargetPosition().set(col, row);
        newNumber.getDirection().set(side.getDirectionVector());
        if (side == Side.TOP) {
            newNumber.getPosition().set(col, 6);
            if (target != null) {
                newNumber.getTargetPosition().y += 1;
            }
        } else if (side == Side.RIGHT) {
            newNumber.getPosition().set(6, row);
            if (target != null) {
                newNumber.getTargetPosition().x += 1;
            }
        } else if (side == Side.BOTTOM) {
            newNumber.getPosition().set(col, -1);
            if (target != null) {
                newNumber.getTargetPosition().y -= 1;
            }
        } else if (side == Side.LEFT) {
            newNumber.getPosition().set(-1, row);
            if (target != null) {
                newNumber.getTargetPosition().x -= 1;
            }
        }
        // The MOVE state and the target reference let NumberController move this number each step
        // and then either merge it or place it on the grid.
        newNumber.setState(Number.State.MOVE);
        newNumber.setTargetNumber(target);
        game.getGrid().addTransientNumber(newNumber);
    }
}
