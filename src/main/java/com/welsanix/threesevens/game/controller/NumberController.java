/*
 * Advances a push one animation tick per step, and only while a push is in flight. Moving numbers
 * slide toward their target, merges play out as a GIVE and RECEIVE pair, and REMOVE numbers count
 * progress toward deletion. Any landing or merge marks the grid as changed, which triggers the
 * matching check and its score. When a step finds nothing left to animate, it raises
 * justFinishedPushing, which SideController uses to end the turn.
 */
package com.welsanix.threesevens.game.controller;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.threesevens.game.logic.MatchingNumbersRemover;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.grid.Grid;
import com.welsanix.threesevens.game.model.grid.Number;

import java.util.ArrayList;

/**
 * Moves numbers during merging and also handles removing numbers.
 */
public class NumberController {

    /**
     * Set when a number lands or merges during this step, and gates the matching check.
     */
    private boolean gridChanged;
    /**
     * Set by any animation work during this step; if it stays false, the push is over.
     */
    private boolean doneSomething;
    private final Game game;
    private final Grid grid;
    private final MatchingNumbersRemover matchingNumbersRemover;
    /**
     * Scratch list shared by moveNumbers and removeNumbers. It defers removals until after each
     * index loop so that the list being iterated does not shrink mid-loop.
     */
    private final ArrayList<Number> tempList;

    public NumberController(Game game) {
        this.game = game;
        grid = game.getGrid();
        matchingNumbersRemover = new MatchingNumbersRemover(grid);
        tempList = new ArrayList<Number>();
    }

    public void step() {
        if (game.isPushed()) {
            gridChanged = false;
            doneSomething = false;
            moveNumbers();
            giveAndReceive();
            removeNumbers();
            if (gridChanged) {
                matchingNumbersRemover.removeMatchingNumbers();
                addScoreForMatchedTiles(matchingNumbersRemover.getNumbersRemoved());
            }
            if (!doneSomething) {
                game.events.justFinishedPushing = true;
            }
        }
    }

    private void moveNumbers() {
        ArrayList<Number> numbers = grid.getTransientNumbers();
        int size = numbers.size();
        tempList.clear();
        for (int i = 0; i < size; i++) {
            Number number = numbers.get(i);
            if (number.getState() == Number.State.MOVE) {
                moveNumber(number);
            }
        }
        // Numbers that landed without a target were added to the main grid, so here they are
        // dropped from the transient list.
        removeTransientNumbersFromGrid();
    }

    /**
     * Each step moves the number 0.3 cells along its direction until reachedTarget. On arrival
     * with a target, the mover's value is added to the target and the mover switches to GIVE. This
     * scores 10 if the sum is exactly 7 and 2 otherwise, so pushing 3 onto 4 makes 7 and earns 10.
     */
    private void moveNumber(Number number) {
        Vector2 pos = number.getPosition();
        Vector2 direction = number.getDirection();
        pos.x += direction.x * 0.3f;
        pos.y += direction.y * 0.3f;
        doneSomething = true;
        if (number.reachedTarget()) {
            Number targetNumber = number.getTargetNumber();
            if (targetNumber != null) {
                targetNumber.setValue(targetNumber.getValue() + number.getValue());
                number.setState(Number.State.GIVE);
                targetNumber.setState(Number.State.RECEIVE);
                addScore(targetNumber.getValue() == 7 ? 10 : 2);
            } else {
                tempList.add(number);
                grid.addNumber(number);
                number.setState(Number.State.NORMAL);
            }
            gridChanged = true;
        }
    }

    /**
     * GIVE numbers sit in the transient list and RECEIVE numbers in the main grid, so both lists
     * are scanned.
     */
    private void giveAndReceive() {
        ArrayList<Number> numbers = grid.getTransientNumbers();
        int size = numbers.size();
        Number number;
        for (int i = 0; i < size; i++) {
            number = numbers.get(i);
            if (number.getState() == Number.State.GIVE) {
                give(number);
            }
        }
        numbers = grid.getNumbers();
        size = numbers.size();
        for (int i = 0; i < size; i++) {
            number = numbers.get(i);
            if (number.getState() == Number.State.RECEIVE) {
                receive(number);
            }
        }
    }

    /**
     * Progress advances 0.1 per step, and once it is full the giver is dropped from the transient
     * list.
     */
    private void give(Number number) {
        number.getStateProgress().inc(0.1f);
        doneSomething = true;
        if (number.getStateProgress().isFull()) {
            grid.removeTransientNumber(number);
        }
    }

    /**
     * Receiving advances at half the giving rate; once progress is full, the merged number returns
     * to NORMAL.
     */
    private void receive(Number number) {
        number.getStateProgress().inc(0.05f);
        doneSomething = true;
        if (number.getStateProgress().isFull()) {
            number.setState(Number.State.NORMAL);
        }
    }

    private void removeNumbers() {
        ArrayList<Number> numbers = grid.getNumbers();
        int size = numbers.size();
        tempList.clear();
        for (int i = 0; i < size; i++) {
            Number number = numbers.get(i);
            if (number.getState() == Number.State.REMOVE) {
                remove(numbers.get(i));
            }
        }
        removeNumbersFromGrid();
    }

    /**
     * Finished numbers are only collected here; removeNumbersFromGrid deletes them after the loop.
     */
    private void remove(Number number) {
        number.getStateProgress().inc(1f / 30f);
        doneSomething = true;
        if (number.getStateProgress().isFull()) {
            tempList.add(number);
        }
    }

    private void removeNumbersFromGrid() {
        int size = tempList.size();
        for (int i = 0; i < size; i++) {
            grid.removeNumber(tempList.get(i));
        }
    }

    private void removeTransientNumbersFromGrid() {
        int size = tempList.size();
        for (int i = 0; i < size; i++) {
            grid.removeTransientNumber(tempList.get(i));
        }
    }

    /**
     * Fewer than three removed tiles scores nothing. Three, four and five tiles give 100, 200 and
     * 400, and six or more give 800.
     */
    private void addScoreForMatchedTiles(int matchedTiles) {
        if (matchedTiles == 3) {
            addScore(100, matchedTiles);
        } else if (matchedTiles == 4) {
            addScore(200, matchedTiles);
        } else if (matchedTiles == 5) {
            addScore(400, matchedTiles);
        } else if (matchedTiles > 5) {
            addScore(800, matchedTiles);
        }
    }

    /**
     * matchCount rises only for line matches, where matchedTiles is above zero. Merge scores pass
     * zero and leave the match stats unchanged, but both paths set justScored for the score and
     * achievement controllers.
     */
    private void addScore(int score, int matchedTiles) {
        game.addScore(score);
        game.gameStats.matchCount += matchedTiles > 0 ? 1 : 0;
        game.gameStats.bestMatchedTileCount = Math.max(game.gameStats.bestMatchedTileCount, matchedTiles);
        game.events.justScored = true;
    }

    private void addScore(int score) {
        addScore(score, 0);
    }
}
