package com.welsanix.threesevens.game.model;

import com.welsanix.threesevens.game.model.grid.Grid;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * One game on the grid: its state, the current side and number, the numbers to come, this game's
 * statistics and the events of the current frame.
 */
public class Game {

    public enum State {
        PLAYING, PAUSED, FINISHED
    }

    /**
     * What happened in this frame; cleared by the screen at the end of each update.
     */
    public static class Events {
        public boolean justFinishedPushing;
        public boolean justChangedSide;
        public boolean justScored;
        public boolean justFinished;
        public ArrayList<AchievementType> justUnlockedAchievements = new ArrayList<AchievementType>();

        public void clear() {
            justFinishedPushing = false;
            justChangedSide = false;
            justScored = false;
            justFinished = false;
            justUnlockedAchievements.clear();
        }
    }

    public static class GameStats {
        public int score;
        public int matchCount;
        public int bestMatchedTileCount;
    }

    public final Events events = new Events();
    public final GameStats gameStats = new GameStats();
    public PlayerStats playerStats = new PlayerStats();
    public int turn;
    public String tutorialMessage = "";

    private Grid grid;
    private State state;
    private boolean tutorial;
    private boolean pushed;
    private Side currentSide = Side.TOP;
    private int currentNumber;
    private final LinkedList<Integer> nextNumbers = new LinkedList<Integer>();

    public void createGrid(int width, int height) {
        grid = new Grid(width, height);
    }

    public Grid getGrid() {
        return grid;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isStatePlaying() {
        return state == State.PLAYING;
    }

    public boolean isStatePaused() {
        return state == State.PAUSED;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    /**
     * True from a push until its number has settled and the side has changed.
     */
    public boolean isPushed() {
        return pushed;
    }

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }

    public Side getCurrentSide() {
        return currentSide;
    }

    public void setCurrentSide(Side currentSide) {
        this.currentSide = currentSide;
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    /**
     * The next three numbers, the next one first.
     */
    public LinkedList<Integer> getNextNumbers() {
        return nextNumbers;
    }

    public void setScore(int score) {
        gameStats.score = score;
    }

    public void addScore(int score) {
        gameStats.score += score;
    }
}
