package com.welsanix.threesevens.game.model;

/**
 * The player's statistics over all games, saved as JSON by PlayerStatsSaver.
 */
public class PlayerStats {
    public int bestScore;
    public int totalMatchCount;
    public int bestMatchedTileCount;
    public GameServiceQueue gameServiceQueue = new GameServiceQueue();
    public Achievements achievements = new Achievements();
}
