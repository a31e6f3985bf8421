/*
 * Checks the puzzle's rules on small 5x5 boards built from strings: where a pushed number comes to
 * rest, what merges and matched sevens score, which sevens count as a match, and the order in
 * which sides turn. The board helper builds the grid. The push helper drives an ArrowController
 * and a NumberController until the push settles, so scores come from the controllers rather than
 * from calling the rules directly.
 */
package com.welsanix.threesevens.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.threesevens.game.controller.ArrowController;
import com.welsanix.threesevens.game.controller.NumberController;
import com.welsanix.threesevens.game.logic.MatchingNumbersRemover;
import com.welsanix.threesevens.game.logic.TargetFinder;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.Side;
import com.welsanix.threesevens.game.model.grid.Number;
import com.welsanix.threesevens.game.renderer.GridLayout;

import org.junit.Test;

public class GameRulesTest {

    /**
     * A game whose board is given row by row, the top row first; digits are numbers.
     */
    static Game board(String... rows) {
        Game game = new Game();
        game.createGrid(5, 5);
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                // The last string becomes grid row 0, so y grows upward: board(..., "...72") puts
                // a 7 at (3,0) and a 2 at (4,0). Each string needs five characters or charAt
                // throws.
                char ch = rows[4 - r].charAt(c);
                if (ch != '.') {
                    Number number = new Number(c, r);
                    number.setValue(ch - '0');
                    game.getGrid().addNumber(number);
                }
            }
        }
        return game;
    }

    /**
     * Pushes a number from the right into row 0 through the arrow controller, and steps the numbers
     * until the push has settled; gives the score.
     */
    static int pushFromRight(Game game, int value) {
        GridLayout layout = new GridLayout();
        layout.updateLayout(5, 5);
        game.setState(Game.State.PLAYING);
        game.setCurrentSide(Side.RIGHT);
        game.setCurrentNumber(value);
        // Column 5 lies just past the right edge of the 5-wide grid, so the touch lands on the
        // field outside row 0 on the right side.
        new ArrowController(game, layout).touchDown(layout.getFieldCenterX(5, 0), layout.getFieldCenterY(5, 0));
        NumberController numbers = new NumberController(game);
        // The 200-step cap ends the loop if the pushing flag is never set, so a push that never
        // settles fails the asserts instead of hanging.
        for (int i = 0; i < 200 && !game.events.justFinishedPushing; i++) {
            numbers.step();
        }
        return game.gameStats.score;
    }

    @Test
    public void numbersTravelToTheFarCellMergeUpToSevenOrStopBefore() {
        // The start coordinates lie one step outside the grid on the given side. On an empty board
        // the number travels to the last cell on the opposite edge, e.g. from the top at (2,5)
        // down to (2,0).
        TargetFinder empty = new TargetFinder(board(".....", ".....", ".....", ".....", ".....").getGrid());
        assertEquals(new Vector2(2, 0), empty.findTargetPosition(Side.TOP, 2, 5, 6));
        assertEquals(new Vector2(0, 1), empty.findTargetPosition(Side.RIGHT, 5, 1, 6));
        assertEquals(new Vector2(3, 4), empty.findTargetPosition(Side.BOTTOM, 3, -1, 6));
        assertEquals(new Vector2(4, 4), empty.findTargetPosition(Side.LEFT, -1, 4, 6));

        // Here the 5s sit at (2,1) and (2,4). From below, 2 + 5 = 7 merges at (2,1), while 3 + 5 =
        // 8 stops one cell short at (2,0). From above, 1 + 5 = 6 still merges at (2,4), and 3 + 5
        // with no free cell before it gives null.
        TargetFinder finder = new TargetFinder(board("..5..", ".....", ".....", "..5..", ".....").getGrid());
        assertEquals("merges into 7", new Vector2(2, 1), finder.findTargetPosition(Side.BOTTOM, 2, -1, 2));
        assertEquals("stops before", new Vector2(2, 0), finder.findTargetPosition(Side.BOTTOM, 2, -1, 3));
        assertEquals("merges at the edge", new Vector2(2, 4), finder.findTargetPosition(Side.TOP, 2, 5, 1));
        assertNull("closed line", finder.findTargetPosition(Side.TOP, 2, 5, 3));
    }

    @Test
    public void aMergeScoresTwoOrTenForASevenAndMatchedSevensByTheirCount() {
        // A 4 pushed from the right meets the 2 at (4,0); the resulting 6 scores 2.
        Game game = board(".....", ".....", ".....", ".....", "...72");
        assertEquals(2, pushFromRight(game, 4));
        assertEquals(6, game.getGrid().getNumber(4, 0).getValue());
        // 4 + 3 makes a seven, which scores 10.
        assertEquals(10, pushFromRight(board(".....", ".....", ".....", ".....", "...73"), 4));

        // The new 7 at (4,0) completes a row of three: 10 for the merge plus 100 for the match
        // gives 110, and all three sevens leave the grid.
        game = board(".....", ".....", ".....", ".....", "..773");
        assertEquals(110, pushFromRight(game, 4));
        assertEquals(1, game.gameStats.matchCount);
        assertEquals(3, game.gameStats.bestMatchedTileCount);
        assertEquals("removed", 0, game.getGrid().getNumbers().size());

        // Each further matched seven doubles the match part: four sevens give 10 + 200, the five
        // of a row and column crossing at (4,0) give 10 + 400, and six give 10 + 800.
        assertEquals(210, pushFromRight(board(".....", ".....", ".....", ".....", ".7773"), 4));
        assertEquals("crossing: 5", 410, pushFromRight(board(".....", ".....", "....7", "....7", "..773"), 4));
        assertEquals("crossing: 6", 810, pushFromRight(board(".....", ".....", "....7", "....7", ".7773"), 4));
    }

    @Test
    public void onlySevensSideBySideAndNotYetRemovedMatch() {
        // Sevens sit at (0,0), (1,0), (3,0) and (4,0) in row 0 and at (0,1) to (2,1) in row 1.
        // With (0,1) marked REMOVE, no row or column holds three in a line, so nothing matches
        // even though the other sevens touch.
        Game game = board(".....", ".....", ".....", "777..", "77.77");
        game.getGrid().getNumber(0, 1).setState(Number.State.REMOVE);
        MatchingNumbersRemover remover = new MatchingNumbersRemover(game.getGrid());
        remover.removeMatchingNumbers();
        assertEquals(0, remover.getNumbersRemoved());

        // Restored, row 1 is a line of three. The 7 below it at (0,0) touches that line but stays
        // NORMAL, so only the straight line is matched.
        game.getGrid().getNumber(0, 1).setState(Number.State.NORMAL);
        remover.removeMatchingNumbers();
        assertEquals(3, remover.getNumbersRemoved());
        assertEquals(Number.State.NORMAL, game.getGrid().getNumber(0, 0).getState());
    }

    @Test
    public void sidesTurnClockwise() {
        assertEquals(Side.RIGHT, Side.TOP.getNextSide());
        assertEquals(Side.BOTTOM, Side.RIGHT.getNextSide());
        assertEquals(Side.LEFT, Side.BOTTOM.getNextSide());
        assertEquals(Side.TOP, Side.LEFT.getNextSide());
    }
}
