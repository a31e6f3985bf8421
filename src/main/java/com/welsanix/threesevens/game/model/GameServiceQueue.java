package com.welsanix.threesevens.game.model;

import java.util.ArrayList;

/**
 * What still has to reach the game service, saved with the player stats: the score to submit (0
 * for none) and the names of the unlocked achievements.
 */
public class GameServiceQueue {
    public int score;
    public ArrayList<String> achievements = new ArrayList<String>();
}
