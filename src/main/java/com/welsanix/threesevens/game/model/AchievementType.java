/*
 * Lists the six achievements, each with display text and a game service id. AchievementsUnlocker
 * walks values() in this order and picks each condition by constant. SCORE_5000 is reached through
 * that switch's default branch, so a new constant also needs its own case there.
 */
package com.welsanix.threesevens.game.model;

/**
 * The achievements, in the order the panel lists them. The game service ids are placeholders for
 * the ids the service gives.
 */
public enum AchievementType {
    FIRST_MATCH("First match", "Remove a line of three 7's", "YOUR_ACHIEVEMENT_ID_FIRST_MATCH"),
    TEN_MATCHES("Ten matches", "Remove 10 lines of 7's", "YOUR_ACHIEVEMENT_ID_TEN_MATCHES"),
    FOUR_SEVENS("Four sevens", "Remove four 7's at once", "YOUR_ACHIEVEMENT_ID_FOUR_SEVENS"),
    FIVE_SEVENS("Five sevens", "Remove five 7's at once", "YOUR_ACHIEVEMENT_ID_FIVE_SEVENS"),
    SCORE_1000("1000 points", "Score 1000 points in one game", "YOUR_ACHIEVEMENT_ID_SCORE_1000"),
    SCORE_5000("5000 points", "Score 5000 points in one game", "YOUR_ACHIEVEMENT_ID_SCORE_5000");

    /**
     * This is the display title, unlike name(), which gives the constant's name that Achievements
     * stores, so renaming a constant changes what saved stats match.
     */
    private final String name;
    private final String description;
    private final String gameServiceId;

    AchievementType(String name, String description, String gameServiceId) {
        this.name = name;
        this.description = description;
        this.gameServiceId = gameServiceId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getGameServiceId() {
        return gameServiceId;
    }
}
