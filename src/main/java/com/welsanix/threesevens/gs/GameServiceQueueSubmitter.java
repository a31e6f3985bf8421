/*
 * Pushes a queued score and queued achievement names to the game service, but only when the player
 * is signed in. Each part of the queue is emptied once it has been sent, so the same entries are
 * not sent twice.
 */
package com.welsanix.threesevens.gs;

import com.welsanix.nebengine.gs.GameService;
import com.welsanix.threesevens.game.model.AchievementType;
import com.welsanix.threesevens.game.model.GameServiceQueue;

public class GameServiceQueueSubmitter {
    private final GameService gameService;
    private final GameServiceQueue gameServiceQueue;

    public GameServiceQueueSubmitter(GameService gameService, GameServiceQueue gameServiceQueue) {
        this.gameService = gameService;
        this.gameServiceQueue = gameServiceQueue;
    }

    public void submitScore() {
        // A score of 0 means nothing is queued; when not signed in, the score stays queued for a
        // later call.
        if (gameServiceQueue.score == 0 || !gameService.isSigned()) {
            return;
        }

        gameService.submitScore("YOUR_LEADERBOARD_ID", gameServiceQueue.score);
        gameServiceQueue.score = 0;
    }

    public void submitAchievements() {
        if (!gameService.isSigned()) {
            return;
        }

        for (String achievementString : gameServiceQueue.achievements) {
            // Names must match AchievementType constants; valueOf throws on any other name, and
            // the clear below is then never reached.
            AchievementType achievementType = AchievementType.valueOf(achievementString);
            gameService.submitAchievement(achievementType.getGameServiceId());
        }

        gameServiceQueue.achievements.clear();
    }
}
