/*
 * Runs the achievement unlocker on the player's stats when a game starts and after each step that
 * scored. It then stores the unlocked achievements in the game events and queues a submission to
 * the game service.
 */
package com.welsanix.threesevens.game.controller;

import com.welsanix.threesevens.game.logic.AchievementsUnlocker;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.gs.GameServiceQueueSubmitter;

public class AchievementController {

    private final Game game;
    private final AchievementsUnlocker achievementsUnlocker;
    private final GameServiceQueueSubmitter gameServiceQueueSubmitter;

    public AchievementController(Game game, GameServiceQueueSubmitter gameServiceQueueSubmitter) {
        this.game = game;
        achievementsUnlocker = new AchievementsUnlocker(game.playerStats.achievements, game.playerStats);
        this.gameServiceQueueSubmitter = gameServiceQueueSubmitter;
    }

    /**
     * This only acts on steps flagged as scoring, and the unlocked list is read only after unlock
     * has run.
     */
    public void step() {
        if (game.events.justScored) {
            achievementsUnlocker.unlock();
            game.events.justUnlockedAchievements = achievementsUnlocker.getUnlockedAchievements();
            gameServiceQueueSubmitter.submitAchievements();
        }
    }

    public void startGame() {
        achievementsUnlocker.unlock();
    }
}
