/*
 * Plain JUnit tests of engine logic that needs no Android. They check AdsManager against a banner
 * that records its calls, Progress filling up, and FixedDeltaController with and without the
 * carried-over rest.
 */
package com.welsanix.nebengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsanix.nebengine.ads.AdsManager;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.controller.FixedDeltaController;
import com.welsanix.nebengine.math.Progress;

import org.junit.Test;

public class EngineTest {

    static class Banner implements AdsProvider {
        final StringBuilder calls = new StringBuilder();

        @Override
        public void show() {
            calls.append("show ");
        }

        @Override
        public void hide() {
            calls.append("hide ");
        }

        @Override
        public void refresh() {
            calls.append("refresh ");
        }
    }

    @Test
    public void showAndHideApplyOnUpdateTheLastRequestOnce() {
        Banner banner = new Banner();
        AdsManager manager = new AdsManager(banner);
        manager.show();
        manager.hide();
        manager.show();
        // Requests alone call nothing, and the three collapse into a single pending show.
        assertEquals("", banner.calls.toString());
        manager.update(0);
        manager.update(0);
        manager.show();
        manager.update(0);
        manager.hide();
        manager.update(0);
        // The second update and the repeated show change nothing, since the request already
        // matches what was shown.
        assertEquals("show hide ", banner.calls.toString());
    }

    @Test
    public void aForcedShowShowsAgain() {
        Banner banner = new Banner();
        AdsManager manager = new AdsManager(banner);
        manager.show();
        manager.update(0);
        manager.showForced();
        // The forced flag makes this update show again although the banner already counts as
        // shown, and the next update finds the flag cleared.
        manager.update(0);
        manager.update(0);
        assertEquals("show show ", banner.calls.toString());
    }

    @Test
    public void theBannerRefreshesEachPeriodOfUpdates() {
        Banner banner = new Banner();
        AdsManager manager = new AdsManager(banner);
        manager.update(100);
        assertEquals("no rate, no refresh", "", banner.calls.toString());
        manager.setRefreshRate(60);
        // Setting the rate resets the countdown to 60, so 59.5 leaves 0.5 and no refresh yet.
        manager.update(59.5f);
        assertEquals("", banner.calls.toString());
        manager.update(0.5f);
        manager.update(59.5f);
        manager.update(0.5f);
        // Each 0.5 brings the countdown to exactly 0, which refreshes and restarts it at 60.
        assertEquals("refresh refresh ", banner.calls.toString());
    }

    @Test
    public void progressFillsInEvenStepsAndStopsAtOne() {
        Progress progress = new Progress();
        for (int i = 0; i < 9; i++) {
            progress.inc(0.1f);
        }
        // Nine float steps of 0.1 stay near 0.9, well below the full mark.
        assertFalse(progress.isFull());
        progress.inc(0.1f);
        assertTrue(progress.isFull());
        progress.inc(0.5f);
        assertEquals(1f, progress.get(), 0f);
        progress.zero();
        assertEquals(0f, progress.get(), 0f);
    }

    static class Steps extends FixedDeltaController {
        int steps;

        @Override
        protected void step(float delta) {
            assertEquals(1f / 60f, delta, 0f);
            steps++;
        }
    }

    @Test
    public void stepsAreFixedAndTheFixCarriesTheRestOver() {
        Steps fixed = new Steps();
        fixed.setBugFixed(true);
        Steps unfixed = new Steps();
        for (int i = 0; i < 4; i++) {
            fixed.update(0.01f);
            unfixed.update(0.01f);
        }
        // Four frames of 0.01 give 0.04 in all, enough for two steps of 1/60 with about 0.0067
        // left. Without the fix each 0.01 frame is shorter than a step and is dropped.
        assertEquals(2, fixed.steps);
        assertEquals(0, unfixed.steps);
        fixed.update(0.05f);
        // The carried 0.0067 plus 0.05 makes about 0.0567, room for three more steps.
        assertEquals(5, fixed.steps);
    }
}
