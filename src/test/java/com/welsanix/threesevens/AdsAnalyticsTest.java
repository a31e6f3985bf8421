/*
 * Drives the Android host through GdxDriver under Robolectric to check the ad banner, the
 * interstitial and the analytics calls. The banner is read as the second child of the
 * RelativeLayout that holds the game view. Ad loads and analytics events are counted from the log
 * under the "AdView" and "FlurryAgent" tags, read through LaunchTest.log. Each test starts its own
 * driver, and time moves only through driver.seconds, so the timing checks rest on that clock.
 */
package com.welsanix.threesevens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.welsanix.threesevens.application.Application;
import com.welsanix.threesevens.host.GdxDriver;
import com.welsanix.threesevens.menu.MainMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    /**
     * Child 0 is the game view and child 1 the banner; the cast fails if the view's parent is not
     * a RelativeLayout.
     */
    static View banner(GdxDriver driver) {
        return ((RelativeLayout) driver.view.getParent()).getChildAt(1);
    }

    static int adsLoaded() {
        // Splitting with limit -1 keeps trailing empty pieces, so a log ending in the phrase still
        // counts: "x ad loaded" splits into 2 pieces, giving 1.
        return LaunchTest.log("AdView").split("ad loaded", -1).length - 1;
    }

    @Test
    public void theBannerShowsInMenusAndGamesHidesInTheTutorialAndRefreshesEveryMinute() throws Exception {
        GdxDriver driver = GdxDriver.start();
        assertTrue(banner(driver) instanceof AdView);
        assertEquals(View.VISIBLE, banner(driver).getVisibility());
        // Loads are compared against a baseline rather than zero, so a load made at start-up does
        // not matter.
        int loaded = adsLoaded();
        // After 59 seconds there must be no new load, and after 2 more (61 in all) exactly one,
        // which brackets a sixty-second refresh.
        driver.seconds(59);
        assertEquals(loaded, adsLoaded());
        driver.seconds(2);
        assertEquals(loaded + 1, adsLoaded());

        // Yes on the tutorial prompt enters the tutorial, where the banner is gone. Back returns
        // to the menu so that No can be tried, which leaves the banner visible.
        driver.tap("Play");
        driver.tap("Yes");
        assertEquals(View.GONE, banner(driver).getVisibility());
        driver.back();
        driver.tap("Play");
        driver.tap("No");
        assertEquals(View.VISIBLE, banner(driver).getVisibility());
        String log = LaunchTest.log("FlurryAgent");
        assertTrue(log, log.contains("event tutorial_yes {}\n"));
        assertTrue(log, log.contains("event tutorial_no {}\n"));
    }

    @Test
    public void anInterstitialFreezesTheGameUntilDismissedOrFiveSeconds() throws Exception {
        GdxDriver driver = GdxDriver.start();
        Application game = driver.game();
        assertTrue(game.canShowInterstitial());
        game.showInterstitial();
        // A shown interstitial is used up: canShowInterstitial stays false until
        // prepareInterstitial loads another.
        assertFalse(game.canShowInterstitial());
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertEquals(View.GONE, banner(driver).getVisibility());

        // While the dialog shows, a tap on Play must not leave the main menu.
        driver.tap("Play");
        assertTrue("frozen", driver.state() instanceof MainMenuState);
        ad.dismiss();
        driver.seconds(1);
        assertEquals(View.VISIBLE, banner(driver).getVisibility());
        assertFalse(driver.screen(), driver.state() instanceof MainMenuState);

        // Showing without a new load must not open a dialog, so the latest dialog is still the
        // first one.
        game.showInterstitial();
        assertTrue("shown once a load", ad == ShadowAlertDialog.getLatestAlertDialog());
        game.prepareInterstitial();
        assertTrue(game.canShowInterstitial());
        game.showInterstitial();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Back has no effect while the second interstitial is up; it takes effect only once the
        // five-second limit lifts the freeze without any dismissal.
        driver.back();
        assertFalse("frozen", driver.state() instanceof MainMenuState);
        driver.seconds(5);
        assertTrue("unfrozen after 5 s", driver.state() instanceof MainMenuState);
        assertEquals(View.VISIBLE, banner(driver).getVisibility());
    }

    @Test
    public void theAnalyticsSessionFollowsTheActivityAndTheAdsAreDestroyedWithIt() throws Exception {
        GdxDriver.start();
        // The first start records a run, so this second start opens on the sign-in suggestion,
        // whose Yes is logged as gs_yes.
        GdxDriver driver = GdxDriver.start();
        driver.tap("Yes");
        // Pausing and stopping must end the analytics session but keep the ads; only destroy must
        // destroy the AdView.
        driver.controller.pause().stop();
        String log = LaunchTest.log("FlurryAgent");
        assertTrue(log, log.contains("event gs_yes {}\n"));
        assertTrue(log, log.endsWith("session end\n"));
        assertFalse(LaunchTest.log("AdView").contains("destroyed"));
        driver.controller.destroy();
        assertTrue(LaunchTest.log("AdView").endsWith("destroyed\n"));
    }
}
