package com.welsanix.threesevens.game.logic;

import com.welsanix.threesevens.game.model.AchievementType;
import com.welsanix.threesevens.game.model.Achievements;
import com.welsanix.threesevens.game.model.PlayerStats;

import java.util.ArrayList;

/**
 * Unlocks each achievement once, when the player stats reach its condition, and queues it for the
 * game service.
 */
public class AchievementsUnlocker {

    private final Achievements achievements;
    private final PlayerStats playerStats;
    private final ArrayList<AchievementType> unlockedAchievements = new ArrayList<AchievementType>();

    public AchievementsUnlocker(Achievements achievements, PlayerStats playerStats) {
        this.achievements = achievements;
        this.playerStats = playerStats;
    }

    public void unlock() {
        for (AchievementType type : AchievementType.values()) {
            if (achievements.isLocked(type) && isReached(type)) {
                achievements.unlock(type);
                playerStats.gameServiceQueue.achievements.add(type.name());
                unlockedAchievements.add(type);
            }
        }
    }

    private boolean isReached(AchievementType type) {
        switch (type) {
            case FIRST_MATCH:
                return playerStats.totalMatchCount >= 1;
            case TEN_MATCHES:
                return playerStats.totalMatchCount >= 10;
            case FOUR_SEVENS:
                return playerStats.bestMatchedTileCount >= 4;
            case FIVE_SEVENS:
                return playerStats.bestMatchedTileCount >= 5;
            case SCORE_1000:
                return playerStats.bestScore >= 1000;
            default:
                return playerStats.bestScore >= 5000;
        }
    }

    /**
     * The achievements unlocked since whoever holds this list last cleared it; the game's events
     * clear it at the end of each frame.
     */
    public ArrayList<AchievementType> getUnlockedAchievements() {
        return unlockedAchievements;
    }
}
