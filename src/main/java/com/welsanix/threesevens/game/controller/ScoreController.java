/*
 * Runs the player stats updater on the game stats and player stats whenever the step scored,
 * except in tutorial games.
 */
package com.welsanix.threesevens.game.controller;

import com.welsanix.threesevens.game.logic.PlayerStatsUpdater;
import com.welsanix.threesevens.game.model.Game;

public class ScoreController {

    private final Game game;
    private final PlayerStatsUpdater playerStatsUpdater;

    public ScoreController(Game game) {
        this.game = game;
        playerStatsUpdater = new PlayerStatsUpdater(game.gameStats, game.playerStats);
    }

    public void step() {
        if (game.events.justScored && !game.isTutorial()) {
            playerStatsUpdater.update();
        }
    }
}
