/*
 * Collects sound requests as four flags during a frame and, on play(), picks one of them by a
 * fixed priority unless muted, then clears all flags. clear() drops pending requests without
 * choosing any. Callers add requests as events happen and call play() once to consume them.
 */
package com.welsanix.threesevens.game.soundsplayer;

import com.welsanix.threesevens.assets.AssetManager;

public class SoundsPlayer {
    /**
     * Request flags set by the add methods; each stays true until play() or clear() resets it, so
     * repeated requests in one frame collapse into one.
     */
    private boolean playLevelup = false;
    private boolean playSelect = false;
    private boolean playProper = false;
    private boolean playWrong = false;

    private boolean volumeMuted;

    public SoundsPlayer(AssetManager assetManager) {

    }

    public void addLevelup() {
        playLevelup = true;
    }

    public void addSelect() {
        playSelect = true;
    }

    public void addProper() {
        playProper = true;
    }

    public void addWrong() {
        playWrong = true;
    }

    /**
     * Flags are reset even when muted, so requests made while muted are dropped rather than
     * replayed after unmuting.
     */
    public void play() {
        if (!volumeMuted) {
            playFirstSound();
        }

        playLevelup = false;
        playSelect = false;
        playProper = false;
        playWrong = false;
    }

    /**
     * Checks flags in the order levelup, select, wrong, proper, and the played flag lets only the
     * first match count: a frame with both select and wrong picks select.
     */
    private void playFirstSound() {
        boolean played = false;

        if (playLevelup && !played) {
            played = true;
        }

        if (playSelect && !played) {
            played = true;
        }

        if (playWrong && !played) {
            played = true;
        }

        if (playProper && !played) {
        }
    }

    public void clear() {
        playLevelup = false;
        playSelect = false;
        playProper = false;
        playWrong = false;
    }

    public void playSilent() {
    }

    public boolean isVolumeMuted() {
        return volumeMuted;
    }

    public void toggleVolumeMuted() {
        volumeMuted = !volumeMuted;
    }
}
