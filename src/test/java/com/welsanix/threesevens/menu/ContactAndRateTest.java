/*
 * Drives the launched app to check the links it opens: the contact screen's Twitter, email and
 * store entries, the More Games store search with its web fallback, and the rate prompt that games
 * show from the third launch on. Each link is checked through the next intent the shadow activity
 * recorded, and answers to the prompt are checked through the analytics log. Launches within one
 * test share saved state, so run counts and earlier answers carry over.
 */
package com.welsanix.threesevens.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.welsanix.threesevens.LaunchTest;
import com.welsanix.threesevens.game.GamePlayTest;
import com.welsanix.threesevens.game.GameState;
import com.welsanix.threesevens.host.GdxDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ContactAndRateTest {

    static Intent started(GdxDriver driver) {
        // Each call takes the next started intent off the shadow's queue, so repeated calls see
        // each link in order; when none is left the result is null.
        return shadowOf(driver.activity).getNextStartedActivity();
    }

    @Test
    public void theContactScreenStartsItsLinksAndReturns() throws Exception {
        GdxDriver driver = GdxDriver.start();
        driver.tap("Contact");
        // The screen text gives the state's class name, then its buttons in order.
        assertTrue(driver.screen(), driver.screen().startsWith("ContactMenuState [Twitter] [Email] [Rate game] [Return]"));

        driver.tap("Twitter");
        assertEquals("https://twitter.com/ExampleStudio", started(driver).getDataString());
        driver.tap("Email");
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // action and subject are read from there.
        Intent email = started(driver).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Three Sevens Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        driver.tap("Rate game");
        assertEquals("market://details?id=com.welsanix.threesevens", started(driver).getDataString());

        // Both Return and BACK lead back to the main menu.
        driver.tap("Return");
        assertTrue(driver.screen(), driver.state() instanceof MainMenuState);
        driver.tap("Contact");
        driver.back();
        assertTrue(driver.screen(), driver.state() instanceof MainMenuState);
    }

    @Test
    public void storeLinksFallBackToTheWebWhenNoAppTakesThem() throws Exception {
        GdxDriver driver = GdxDriver.start();
        driver.tap("More Games");
        // Without activity checks, Robolectric records the market link even though nothing handles
        // it.
        assertEquals("market://search?q=pub:Example Studio", started(driver).getDataString());

        // With checks on, starting an intent that no activity handles throws, so the market link
        // fails and the app must fall back; the browser registered below accepts only http VIEW
        // intents.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(driver.activity.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        driver.tap("More Games");
        assertEquals("http://play.google.com/store/search?q=pub:Example Studio", started(driver).getDataString());
        // The tap is also recorded in the FlurryAgent log.
        assertTrue(LaunchTest.log("FlurryAgent").contains("event menu_more_games {}"));
    }

    /**
     * Starts the app for its third run, and a game in it.
     */
    static GdxDriver thirdRunGame() throws Exception {
        // These two launches only count runs; their drivers are dropped.
        GdxDriver.start();
        GdxDriver.start();
        return GamePlayTest.startGame();
    }

    @Test
    public void fromTheThirdRunAGameAsksToRateOnceAndYesOpensTheStore() throws Exception {
        GdxDriver driver = thirdRunGame();
        assertTrue(driver.screen(), driver.screen().startsWith("AskForRateMenuState | Do you like this game?"));
        driver.tap("Yes");
        // Yes opens the store page and returns to the game.
        assertEquals("market://details?id=com.welsanix.threesevens", started(driver).getDataString());
        assertTrue(driver.state() instanceof GameState);
        assertTrue(LaunchTest.log("FlurryAgent").contains("event rate_asked {answer=yes}"));

        // BACK brings up an Android alert dialog. After its positive button, Play and No, a new
        // game in the same session reaches GameState without the rate question.
        driver.back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.seconds(1);
        driver.tap("Play");
        driver.tap("No");
        assertTrue("once a session", driver.state() instanceof GameState);
        // A new launch after a Yes starts its game directly.
        assertTrue("not after yes", GamePlayTest.startGame().state() instanceof GameState);
    }

    @Test
    public void backAndLaterAskAgainNextRunAndNoDoesNot() throws Exception {
        GdxDriver driver = thirdRunGame();
        // BACK skips the question for this run only; the next launch asks again and offers Later.
        driver.back();
        assertTrue(driver.state() instanceof GameState);
        driver = GamePlayTest.startGame();
        driver.tap("Later");
        assertTrue(driver.state() instanceof GameState);
        // Later also defers the question to the next run, where No stops it for good, as the last
        // launch shows.
        driver = GamePlayTest.startGame();
        driver.tap("No");
        assertTrue(GamePlayTest.startGame().state() instanceof GameState);
        String log = LaunchTest.log("FlurryAgent");
        // Each answer is logged as its own line, ending in a newline.
        assertTrue(log, log.contains("event rate_asked {answer=later}\n"));
        assertTrue(log, log.contains("event rate_asked {answer=no}\n"));
    }
}
