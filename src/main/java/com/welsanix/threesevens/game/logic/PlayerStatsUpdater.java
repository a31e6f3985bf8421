package com.welsanix.threesevens.game.logic;

import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.PlayerStats;

/**
 * Carries this game's statistics into the player's. It may run several times for the same score,
 * so each match is counted once.
 */
public class PlayerStatsUpdater {

    private final Game.GameStats gameStats;
    private final PlayerStats playerStats;
    private int countedMatchCount;

    public PlayerStatsUpdater(Game.GameStats gameStats, PlayerStats playerStats) {
        this.gameStats = gameStats;
        this.playerStats = playerStats;
    }

    /**
     * The best score is also queued for the game service, unless a higher one waits there.
     */
    public void update() {
        playerStats.bestScore = Math.max(playerStats.bestScore, gameStats.score);
        playerStats.totalMatchCount += gameStats.matchCount - countedMatchCount;
        countedMatchCount = gameStats.matchCount;
        playerStats.bestMatchedTileCount = Math.max(playerStats.bestMatchedTileCount, gameStats.bestMatchedTileCount);
        playerStats.gameServiceQueue.score = Math.max(playerStats.gameServiceQueue.score, gameStats.score);
    }
}
