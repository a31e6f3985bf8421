/*
 * Owns the turn cycle. startGame resets the side, board, turn counter and a queue of three
 * upcoming numbers. Each step, once the push has finished, it rotates to the next side, draws the
 * next number and refills the queue. After each change it recomputes which lanes and cells the
 * current number can enter, saves player stats and, in the tutorial, opens one scripted lane with
 * a message. Tutorial numbers come from a fixed list before the randomizer takes over.
 */
package com.welsanix.threesevens.game.controller;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.threesevens.game.logic.Randomizer;
import com.welsanix.threesevens.game.logic.TargetFinder;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.Side;
import com.welsanix.threesevens.game.model.grid.Grid;
import com.welsanix.threesevens.stats.PlayerStatsSaver;

import java.util.ArrayList;

/**
 * Calculates current side. Gets next number. Controls side changing on every turn.
 */
public class SideController {

    /**
     * Created only when a tutorial game starts, and consumed from the front by getNextNumber.
     */
    private ArrayList<Integer> tutorialNumbers;

    private final Game game;
    private final Grid grid;
    private final PlayerStatsSaver playerStatsSaver;
    private final TargetFinder targetFinder;
    private final Randomizer randomizer;

    public SideController(Game game, PlayerStatsSaver playerStatsSaver) {
        this.game = game;
        grid = game.getGrid();
        this.playerStatsSaver = playerStatsSaver;
        targetFinder = new TargetFinder(grid);
        randomizer = new Randomizer();
    }

    public void startGame() {
        if (game.isTutorial()) {
            tutorialNumbers = new ArrayList<Integer>();
            // The first entry becomes the current number, the next three fill the queue, and one
            // more is used per turn. For example, turn 5 pushes the fifth entry, 4, with 3 next.
            int[] tutorialNumbersTable = {2, 4, 5, 2, 4, 3, 1, 5};
            for (int i=0; i < tutorialNumbersTable.length; i++) {
                tutorialNumbers.add(tutorialNumbersTable[i]);
            }
        }
        game.setCurrentSide(Side.TOP);
        game.getGrid().clear();
        game.turn = 1;
        game.getNextNumbers().clear();
        game.setCurrentNumber(getNextNumber());
        for (int i = 0; i < 3; i++) {
            game.getNextNumbers().add(getNextNumber());
        }
        // Must run after the side and current number are set, since accessibility depends on both.
        // handleTutorial comes after so its scripted lane is added on top of the recomputed flags.
        checkAccessibleColsAndRows();
        handleTutorial();
    }

    public void step() {
        changeSide();
    }

    /**
     * Rotates once per push, when the pushed flag and NumberController's justFinishedPushing are
     * both set. Clearing pushed re-enables arrow input, and the queue stays at three with one
     * number polled and one added.
     */
    private void changeSide() {
        if (shouldChangeSide()) {
            game.turn++;
            game.events.justChangedSide = true;
            game.setPushed(false);
            game.setCurrentSide(game.getCurrentSide().getNextSide());
            game.setCurrentNumber(game.getNextNumbers().poll());
            game.getNextNumbers().add(getNextNumber());
            checkAccessibleColsAndRows();
            playerStatsSaver.savePlayerStats(game.playerStats);
            handleTutorial();
        }
    }

    private boolean shouldChangeSide() {
        return game.isPushed() && game.events.justFinishedPushing;
    }

    /**
     * All flags are reset first, then only the axis matching the side is filled: columns for TOP
     * and BOTTOM, rows for LEFT and RIGHT.
     */
    private void checkAccessibleColsAndRows() {
        Side side = game.getCurrentSide();
        grid.setEverythingAccessible(false);
        if (side == Side.TOP || side == Side.BOTTOM) {
            checkAccessibleCols();
        } else {
            checkAccessibleRows();
        }
    }

    /**
     * In the tutorial, lane flags are never set by the normal checks, so each turn forces one lane
     * open. After turn 8 only the closing message is set and no lane opens, so the next
     * side-change check ends the game.
     */
    private void handleTutorial() {
        if (game.isTutorial()) {
            switch(game.turn) {
                case 1:
                    grid.getAccessibleCols()[3] = true;
                    game.tutorialMessage = "Touch arrow on top to push number.\n";
                    break;
                case 2:
                    grid.getAccessibleRows()[0] = true;
                    game.tutorialMessage = "Now push number from right side.\nWhen sum of numbers are less than or equal 7, they will merge.";
                    break;
                case 3:
                    grid.getAccessibleCols()[0] = true;
                    game.tutorialMessage = "Your goal is to make horizontal or vertical line of three 7's. More 7's will give you more points.";
                    break;
                case 4:
                    grid.getAccessibleRows()[0] = true;
                    game.tutorialMessage = "Plan your moves. You always see next numbers. Place numbers in strategic positions.";
                    break;
                case 5:
                    grid.getAccessibleCols()[4] = true;
                    game.tutorialMessage = "Now, you are pushing 4. Next number will be 3. It's perfect situation to merge them into 7.";
                    break;
                case 6:
                    grid.getAccessibleRows()[0] = true;
                    game.tutorialMessage = "4 is placed in perfect position. Now use 3 to make first 7.";
                    break;
                case 7:
                    grid.getAccessibleCols()[3] = true;
                    game.tutorialMessage = "Time to make another 7. Almost there.";
                    break;
                case 8:
                    grid.getAccessibleRows()[0] = true;
                    game.tutorialMessage = "Two 7's is already on board. Now it's time to make third one.";
                    break;
                default:
                    game.tutorialMessage = "You finished tutorial.\n Now let's play real game!";
            }
        }
    }

    /**
     * For each column, TargetFinder gives the landing cell for the current number. If there is
     * one, the lane opens (outside the tutorial) and the cells from the entry edge to the landing
     * row become accessible. From TOP on a height-5 grid, landing at row 2 marks rows 4, 3 and 2;
     * from BOTTOM it marks rows 0 up to the landing row.
     */
    private void checkAccessibleCols() {
        for (int c = 0; c < grid.getWidth(); c++) {
            Vector2 position = targetFinder.findTargetPosition(game.getCurrentSide(), c, 0, game.getCurrentNumber());
            if (position != null) {
                if (!game.isTutorial()) {
                    grid.getAccessibleCols()[c] = true;
                }
                if (game.getCurrentSide() == Side.TOP) {
                    for (int r = grid.getHeight() - 1; r >= position.y; r--) {
                        grid.setFieldAccessible(c, r, true);
                    }
                } else {
                    for (int r = 0; r <= position.y; r++) {
                        grid.setFieldAccessible(c, r, true);
                    }
                }
            }
        }
    }

    /**
     * Same scan across rows: from RIGHT, columns width-1 down to the landing column are marked,
     * and from LEFT, columns 0 up to it.
     */
    private void checkAccessibleRows() {
        for (int r = 0; r  < grid.getHeight(); r++) {
            Vector2 position = targetFinder.findTargetPosition(game.getCurrentSide(), 0, r, game.getCurrentNumber());
            if (position != null) {
                if (!game.isTutorial()) {
                    grid.getAccessibleRows()[r] = true;
                }
                if (game.getCurrentSide() == Side.RIGHT) {
                    for (int c = grid.getWidth() - 1; c >= position.x; c--) {
                        grid.setFieldAccessible(c, r, true);
                    }
                } else {
                    for (int c = 0; c <= position.x; c++) {
                        grid.setFieldAccessible(c, r, true);
                    }
                }
            }
        }
    }

    /**
     * Tutorial numbers are taken in list order until none remain, then the randomizer supplies
     * values. The isTutorial check comes first because the list exists only in tutorial games.
     */
    private int getNextNumber() {
        int value;
        if (game.isTutorial() && tutorialNumbers.size() > 0) {
            value = tutorialNumbers.get(0);
            tutorialNumbers.remove(0);
        } else {
            value = randomizer.get();
        }
        return value;
    }


}
