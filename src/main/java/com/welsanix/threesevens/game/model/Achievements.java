package com.welsanix.threesevens.game.model;

import java.util.ArrayList;

/**
 * The player's unlocked achievements, by AchievementType name, saved with the player stats.
 */
public class Achievements {
    public ArrayList<String> unlocked = new ArrayList<String>();

    public boolean isLocked(AchievementType type) {
        return !unlocked.contains(type.name());
    }

    public void unlock(AchievementType type) {
        unlocked.add(type.name());
    }

    public int getCount() {
        return unlocked.size();
    }
}
