/*
 * Stores PlayerStats as JSON text under one key in the stats preferences and reads it back.
 */
package com.welsanix.threesevens.stats;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.welsanix.threesevens.game.model.PlayerStats;

public class PlayerStatsSaver {
    private final Preferences preferences;
    private final Json json;

    public PlayerStatsSaver() {
        this.preferences = Gdx.app.getPreferences("stats");
        json = new Json(JsonWriter.OutputType.json);
    }

    public PlayerStats getPlayerStats() {
        PlayerStats playerStats = json.fromJson(PlayerStats.class, preferences.getString("player_stats"));
        // A null parse result falls back to new default stats, so callers get an object rather
        // than null.
        if (playerStats == null) {
            playerStats = new PlayerStats();
        }
        return playerStats;
    }

    public void savePlayerStats(PlayerStats playerStats) {
        preferences.putString("player_stats", json.toJson(playerStats));
        // Flushing persists the change; without it the put may stay only in memory.
        preferences.flush();
    }
}
