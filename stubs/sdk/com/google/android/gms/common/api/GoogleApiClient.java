package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google API client; no Google service is reached here. The sign-in helper
 * stand-in connects it, and it keeps what the games API stand-in was sent, so that a run can read
 * it: the best score sent to each leaderboard and the unlocked achievement ids.
 */
public class GoogleApiClient {
    private boolean connected;

    public final Map<String, Long> scores = new HashMap<>();
    public final Set<String> achievements = new LinkedHashSet<>();

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
