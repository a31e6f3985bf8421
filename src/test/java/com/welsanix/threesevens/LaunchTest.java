/*
 * Launch and menu-navigation tests: each starts the Android host through GdxDriver and checks
 * which state and screen text a run or a tap leads to. driver.screen() renders the current state
 * as its class name, bracketed buttons and a message after "|", and the tests compare this as a
 * string. Runs are counted across GdxDriver.start calls within one test, so a second start is a
 * later run that brings the sign-in suggestion. The log helper is shared with the other test
 * classes to read analytics and ad output.
 */
package com.welsanix.threesevens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.welsanix.threesevens.game.GameState;
import com.welsanix.threesevens.game.TutorialState;
import com.welsanix.threesevens.host.GdxDriver;
import com.welsanix.threesevens.menu.MainMenuState;
import com.welsanix.threesevens.menu.SuggestGsMenuState;
import com.welsanix.threesevens.menu.SuggestTutorialMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * What the stand-ins wrote to the log under this tag, a line each.
     */
    public static String log(String tag) {
        // Appends each message in log order with a trailing newline, so callers can match whole
        // lines such as "session start\n" and test the last one with endsWith.
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void firstRunShowsTheMainMenu() throws Exception {
        GdxDriver driver = GdxDriver.start();

        assertEquals("MainMenuState [Play] [Leaderboard] [More Games] [Contact] [Exit]"
                + " | Sign in with Google to share your score and achievements with friends", driver.screen());
        // The Google sign-in button is detected as any ImageButton among the stage's top-level
        // actors.
        boolean gplus = false;
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : driver.stage().getActors()) {
            gplus |= actor instanceof ImageButton;
        }
        assertTrue(gplus);
        // A first run counts as run 1, with 0 days since the first run.
        assertEquals(1, driver.game().getPreferencesManager().getTimesRun());
        assertEquals(0, driver.game().getPreferencesManager().getDaysFromFirstRun());
        // The activity window must carry the fullscreen flag.
        assertTrue((driver.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        RelativeLayout layout = (RelativeLayout) driver.view.getParent();
        View banner = layout.getChildAt(1);
        // getRules is indexed by rule verb, so TRUE at ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT
        // pins the banner to the bottom-left corner of the layout.
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);

        String log = log("FlurryAgent");
        // Analytics must be initialised with the key, a session must be opened, and both first-run
        // events must be sent.
        assertTrue(log, log.contains("init YOUR_FLURRY_API_KEY\n"));
        assertTrue(log, log.contains("session start\n"));
        assertTrue(log, log.contains("event first_run {}\n"));
        assertTrue(log, log.contains("event first_run_new {}\n"));
    }

    private GdxDriver secondRun() throws Exception {
        // Two starts in one test: the second is a later run, which must open on the sign-in
        // suggestion.
        GdxDriver.start();
        GdxDriver driver = GdxDriver.start();
        assertTrue(driver.screen(), driver.state() instanceof SuggestGsMenuState);
        String log = log("FlurryAgent");
        // Equal first and last positions mean first_run was logged at most once over both runs, so
        // the later run does not send it again.
        assertEquals(log.indexOf("event first_run {}"), log.lastIndexOf("event first_run {}"));
        return driver;
    }

    @Test
    public void laterRunSuggestsSigningInAndYesLeadsToTheMenu() throws Exception {
        GdxDriver driver = secondRun();
        driver.tap("Yes");
        assertTrue(driver.screen(), driver.screen().startsWith("MainMenuState [Play]"));
        assertTrue(driver.screen(), driver.screen().endsWith("| Signing in."));
    }

    @Test
    public void noOnTheSuggestionsLeadsToTheMenuThenToAGame() throws Exception {
        GdxDriver driver = secondRun();
        driver.tap("No");
        assertTrue(driver.screen(), driver.state() instanceof MainMenuState);
        driver.tap("Play");
        assertTrue(driver.screen(), driver.state() instanceof SuggestTutorialMenuState);
        driver.tap("No");
        assertTrue(driver.screen(), driver.state() instanceof GameState);

        // A further start must go straight to the main menu, because the suggestion is not shown
        // again once it has been answered.
        driver = GdxDriver.start();
        assertTrue("asked once only", driver.state() instanceof MainMenuState);
    }

    @Test
    public void backOnTheSuggestionLeadsToTheMenu() throws Exception {
        GdxDriver driver = secondRun();
        driver.back();
        assertTrue(driver.screen(), driver.state() instanceof MainMenuState);
    }

    @Test
    public void playSuggestsTheTutorialWhichYesOpensAndBackLeaves() throws Exception {
        GdxDriver driver = GdxDriver.start();
        driver.tap("Play");
        // On a first run Play asks about the tutorial, and back from that prompt returns to the
        // menu.
        assertEquals("SuggestTutorialMenuState | Play Tutorial? [Yes] [No]", driver.screen());
        driver.back();
        assertTrue(driver.screen(), driver.state() instanceof MainMenuState);

        driver.tap("Play");
        driver.tap("Yes");
        assertTrue(driver.screen(), driver.state() instanceof TutorialState);
    }

    @Test
    public void exitOnTheMenuLeavesTheApp() throws Exception {
        GdxDriver driver = GdxDriver.start();
        // Exit, and back on the main menu, both finish the activity.
        driver.tap("Exit");
        assertTrue(driver.activity.isFinishing());
    }

    @Test
    public void backOnTheMenuLeavesTheApp() throws Exception {
        GdxDriver driver = GdxDriver.start();
        driver.back();
        assertTrue(driver.activity.isFinishing());
    }
}
