/*
 * Represents one board piece: its value, a fixed home cell, and mutable animation data. That data
 * is a position, a target position, a direction of travel, a linked target number, and a state
 * whose progress restarts whenever the state changes. reachedTarget compares the position with the
 * target along the direction of travel, so a moving piece can stop once it reaches or passes its
 * goal.
 */
package com.welsanix.threesevens.game.model.grid;

import com.badlogic.gdx.math.Vector2;
import com.welsanix.nebengine.math.Progress;

public class Number {

    public enum State {
        NORMAL, MOVE, GIVE, RECEIVE, REMOVE
    }

    private int value;
    private final int col;
    private final int row;
    /**
     * The three vectors are created once and changed in place through their getters.
     */
    private final Vector2 position;
    private final Vector2 targetPosition;
    private final Vector2 direction;
    private Number targetNumber;
    private State state;
    private final Progress stateProgress;

    public Number(int col, int row) {
        this.col = col;
        this.row = row;
        this.position = new Vector2();
        this.targetPosition = new Vector2();
        this.direction = new Vector2();
        this.state = State.NORMAL;
        this.stateProgress = new Progress();
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCol() {
        return this.col;
    }

    public int getRow() {
        return this.row;
    }

    public State getState() {
        return this.state;
    }

    public void setState(State state) {
        this.state = state;
        // Zeroing the progress makes each new state's animation start from the beginning.
        this.stateProgress.zero();
    }

    public Progress getStateProgress() {
        return this.stateProgress;
    }

    public Vector2 getPosition() {
        return this.position;
    }

    public Vector2 getTargetPosition() {
        return this.targetPosition;
    }

    public Vector2 getDirection() {
        return this.direction;
    }

    public void setTargetNumber(Number number) {
        this.targetNumber = number;
    }

    public Number getTargetNumber() {
        return this.targetNumber;
    }

    public boolean reachedTarget() {
        // Each axis is tested only in the sign of its direction, so overshooting counts as
        // arrival, and a zero direction gives false. Example: direction (0, -1), target y 2 and
        // position y 1.8 give true.
        return (this.direction.y < 0.0f && this.position.y <= this.targetPosition.y) ||
                (this.direction.y > 0.0f && this.position.y >= this.targetPosition.y) ||
                (this.direction.x < 0.0f && this.position.x <= this.targetPosition.x) ||
                (this.direction.x > 0.0f && this.position.x >= this.targetPosition.x);
    }
}
