/*
 * Persists counters, flags and timestamps in a libGDX Preferences store named "preferences", and
 * every write flushes at once. rememberDate stores the current time in epoch milliseconds, but it
 * keeps an existing value unless forced. getDaysFromDate and getHoursFromDate turn a stored time
 * into whole elapsed units, or return -1 when nothing is stored.
 */
package com.welsanix.threesevens.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {
    /**
     * The store is opened when the manager is constructed, so Gdx.app must already be initialized
     * by then.
     */
    private final Preferences preferences = Gdx.app.getPreferences("preferences");

    private static final String KEY_TIMES_RUN = "times_run";

    public int getTimesRun() {
        return preferences.getInteger(KEY_TIMES_RUN, 0);
    }

    public void increaseTimesRun() {
        // The count starts from 0 when the key is absent, so the first call stores 1.
        preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
        preferences.flush();
    }

    private final static String KEY_FIRST_RUN_DATE = "first_run_date";

    public void rememberFirstRunDate() {
        // This call is not forced, so only the first call ever stores a time and later calls keep
        // it.
        rememberDate(false, KEY_FIRST_RUN_DATE);
    }

    public int getDaysFromFirstRun() {
        return getDaysFromDate(KEY_FIRST_RUN_DATE);
    }

    private final static String KEY_RATE_ASKED_DATE = "rate_asked_date";

    public void rememberRateAskedDate() {
        // This call is not forced, so repeated calls keep the original time until
        // forgetRateAskedDate removes the key.
        rememberDate(false, KEY_RATE_ASKED_DATE);
    }

    public void forgetRateAskedDate() {
        preferences.remove(KEY_RATE_ASKED_DATE);
        preferences.flush();
    }

    public boolean isRateAsked() {
        return preferences.contains(KEY_RATE_ASKED_DATE);
    }

    public int getDaysFromRateAsked() {
        return getDaysFromDate(KEY_RATE_ASKED_DATE);
    }

    private static final String KEY_INTERSTITIAL_DATE = "interstitial_date";

    public void rememberInterstitialDate() {
        // This call is forced, so each call overwrites the time and the hours count from the most
        // recent call.
        rememberDate(true, KEY_INTERSTITIAL_DATE);
    }

    public int getHoursFromInterstitialDate() {
        return getHoursFromDate(KEY_INTERSTITIAL_DATE);
    }

    private final static String SHARE_ASKED = "share_asked";

    public void setShareAsked(boolean asked) {
        preferences.putBoolean(SHARE_ASKED, asked);
        preferences.flush();
    }

    public boolean isShareAsked() {
        // getBoolean without a default returns false for an absent key, and the same holds for the
        // other flags below.
        return preferences.getBoolean(SHARE_ASKED);
    }

    private static final String KEY_AVAILABLE_HINTS = "available_hints";

    public int getAvailableHints() {
        // Returns -1 when nothing has been stored, which lets callers tell "never set" apart from
        // a stored 0.
        return preferences.getInteger(KEY_AVAILABLE_HINTS, -1);
    }

    public void setAvailableHints(int hints) {
        preferences.putInteger(KEY_AVAILABLE_HINTS, hints);
        preferences.flush();
    }

    private final static String HINT_REFILL_DATE = "hint_refill_date";

    public void rememberHintRefillDate() {
        // This call is forced, so each refill resets the point the hours are counted from.
        rememberDate(true, HINT_REFILL_DATE);
    }

    public int getHoursFromHintRefillDate() {
        return getHoursFromDate(HINT_REFILL_DATE);
    }

    private final static String HINT_TOTAL_USED = "hint_total_used";

    public int getTotalUsedHints() {
        return preferences.getInteger(HINT_TOTAL_USED, 0);
    }

    public void increaseTotalUsedHints() {
        preferences.putInteger(HINT_TOTAL_USED, getTotalUsedHints() + 1);
        preferences.flush();
    }

    private final static String GS_SIGNED = "gs_signed";

    public void setGsSigned(boolean signed) {
        preferences.putBoolean(GS_SIGNED, signed);
        preferences.flush();
    }

    public boolean isGsSigned() {
        return preferences.getBoolean(GS_SIGNED);
    }


    private void rememberDate(boolean force, String key) {
        if (!preferences.contains(key) || force) {
            preferences.putLong(key, System.currentTimeMillis());
            preferences.flush();
        }
    }

    private int getDaysFromDate(String key) {
        long firstRun = preferences.getLong(key, 0);
        int days;
        // A missing key and a stored 0 both produce -1.
        if (firstRun == 0) {
            days = -1;
        } else {
            long diff = System.currentTimeMillis() - firstRun;
            double oneDayInMilliseconds = 24 * 3600 * 1000;
            // A day is 86,400,000 ms, so a diff of 129,600,000 ms (36 hours) gives 1.5, which is
            // floored to 1. If the clock is behind the stored time, a diff of -0.5 days floors to
            // -1.
            days = (int) Math.floor(diff / oneDayInMilliseconds);
        }
        return days;
    }

    private int getHoursFromDate(String key) {
        long date = preferences.getLong(key, 0);
        int hours;
        if (date == 0) {
            hours = -1;
        } else {
            long diff = System.currentTimeMillis() - date;
            double oneHourInMilliseconds = 3600 * 1000;
            // An hour is 3,600,000 ms, so a diff of 5,400,000 ms gives 1.5, which is floored to 1
            // hour.
            hours = (int) Math.floor(diff / oneHourInMilliseconds);
        }
        return hours;
    }

    private final static String GS_ASKED = "gs_asked";

    public void setGsAsked(boolean asked) {
        preferences.putBoolean(GS_ASKED, asked);
        preferences.flush();
    }

    public boolean isGsAsked() {
        return preferences.getBoolean(GS_ASKED);
    }
}
