/*
 * Drives the launched app under Robolectric to check the Google Play Games link: the sign-in
 * button and its label, silent sign-in on later launches, the leaderboard and achievements
 * screens, and the sending of scores and achievements that were queued while signed out. Sign-in
 * screens are answered by hand through the shadow activity. The client's scores map and
 * achievements collection show what was sent. Saved stats and preferences carry over between
 * launches within one test, which the restart tests rely on.
 */
package com.welsanix.threesevens.gs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welsanix.nebengine.gs.AndroidGameService;
import com.welsanix.threesevens.game.GamePlayTest;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.GameServiceQueue;
import com.welsanix.threesevens.game.model.PlayerStats;
import com.welsanix.threesevens.host.GdxDriver;
import com.welsanix.threesevens.stats.PlayerStatsSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
    /**
     * The label shown while signed out; the same text comes back after signing out.
     */
    private static final String INVITATION = "Sign in with Google to share your score and achievements with friends";

    static String label(GdxDriver driver) {
        String screen = driver.screen();
        // The part after the last " | " is the last visible label on the stage. With no label at
        // all, lastIndexOf gives -1 and the result is the screen text without its first character.
        return screen.substring(screen.lastIndexOf("| ") + 2);
    }

    static void tapGplus(GdxDriver driver) {
        // Only the stage's top-level actors are checked, and each ImageButton found is tapped,
        // with a second of frames per tap.
        for (Actor actor : driver.stage().getActors()) {
            if (actor instanceof ImageButton) {
                driver.tap(actor);
            }
        }
    }

    static GoogleApiClient client(GdxDriver driver) {
        // The cast holds only while the app uses AndroidGameService; the asserts read scores and
        // achievements from this helper's API client.
        return ((AndroidGameService) driver.game().getGameService()).getGameHelper().getApiClient();
    }

    /**
     * Answers the sign-in screen that the helper started, and plays a frame for the answer.
     */
    static void answerSignIn(GdxDriver driver, int resultCode) {
        // Takes the next activity started for a result off the shadow's queue, so a later call
        // sees only newer starts; if there is none, this is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(driver.activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SIGN_IN", started.intent.getAction());
        // Feeds the result code back with no data, and the following second of frames lets the
        // game react.
        shadowOf(driver.activity).receiveResult(started.intent, resultCode, null);
        driver.seconds(1);
    }

    @Test
    public void theGplusButtonSignsInSendsWhatWasKeptAndSignsOut() throws Exception {
        PlayerStats stats = new PlayerStats();
        GdxDriver driver = GdxDriver.start();
        // The stats are saved after launch, yet the asserts below expect them to be sent at
        // sign-in, so they are read from storage at that point.
        stats.bestScore = 150;
        stats.achievements.unlocked.add("FIRST_MATCH");
        new PlayerStatsSaver().savePlayerStats(stats);
        assertEquals(INVITATION, label(driver));

        tapGplus(driver);
        assertEquals("Signing in.", label(driver));
        // A second tap while signing in must not open a second sign-in screen; the assertNull
        // below checks that only one was started.
        tapGplus(driver);
        answerSignIn(driver, Activity.RESULT_OK);
        assertNull("one sign-in at a time", shadowOf(driver.activity).getNextStartedActivityForResult());
        assertEquals("Signed in. Click to sign out.", label(driver));
        assertTrue(driver.game().getPreferencesManager().isGsSigned());
        // The best score of 150 goes to the leaderboard id, and FIRST_MATCH goes to its
        // achievement id.
        assertEquals(Long.valueOf(150), client(driver).scores.get("YOUR_LEADERBOARD_ID"));
        assertEquals(Arrays.asList("YOUR_ACHIEVEMENT_ID_FIRST_MATCH"), Arrays.asList(client(driver).achievements.toArray()));

        // Tapping while signed in signs out and also clears the saved flag.
        tapGplus(driver);
        assertEquals(INVITATION, label(driver));
        assertFalse(driver.game().getGameService().isSigned());
        assertFalse(driver.game().getPreferencesManager().isGsSigned());
    }

    @Test
    public void aCancelledSignInFails() throws Exception {
        GdxDriver driver = GdxDriver.start();
        tapGplus(driver);
        answerSignIn(driver, Activity.RESULT_CANCELED);
        assertEquals("Failed to sign in. Click to try again.", label(driver));
        assertFalse(driver.game().getGameService().isSigned());
        assertFalse(driver.game().getGameService().isSigningIn());
    }

    @Test
    public void aRestartAfterASignInSignsInSilently() throws Exception {
        GdxDriver driver = GdxDriver.start();
        tapGplus(driver);
        answerSignIn(driver, Activity.RESULT_OK);

        // The second launch reads the saved sign-in, so no sign-in screen needs answering; No only
        // dismisses the suggestion that this launch shows.
        driver = GdxDriver.start();
        driver.tap("No");
        assertEquals("Signed in. Click to sign out.", label(driver));
        assertTrue(driver.game().getGameService().isSigned());
    }

    @Test
    public void yesOnTheSuggestionSignsInWhenTheMenuShows() throws Exception {
        // The first launch is discarded; the suggestion with Yes and No appears on the second.
        GdxDriver.start();
        GdxDriver driver = GdxDriver.start();
        driver.tap("Yes");
        answerSignIn(driver, Activity.RESULT_OK);
        assertEquals("Signed in. Click to sign out.", label(driver));
    }

    @Test
    public void leaderboardSignsInFirstWhenNeededThenOpens() throws Exception {
        GdxDriver driver = GdxDriver.start();
        // While signed out, Leaderboard first starts sign-in, and the leaderboard screen opens
        // only after the OK answer.
        driver.tap("Leaderboard");
        answerSignIn(driver, Activity.RESULT_OK);
        Intent leaderboard = shadowOf(driver.activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", leaderboard.getAction());
        assertEquals("YOUR_LEADERBOARD_ID", leaderboard.getStringExtra("leaderboard"));

        // Now signed in, the next started activity is the leaderboard itself, with no sign-in
        // before it.
        driver.tap("Leaderboard");
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", shadowOf(driver.activity).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Plays two merges into 7 and a 6 that fits nowhere.
     */
    static Game playToTheEnd(GdxDriver driver) {
        Game game = GamePlayTest.fillWithSixes(driver);
        GamePlayTest.push(driver, game, 0);
        GamePlayTest.push(driver, game, 0);
        // The extra second lets the game reach its end state after the last push.
        driver.seconds(1);
        return game;
    }

    @Test
    public void theScoreIsSentAtTheEndOfAGameWhenSignedInElseKept() throws Exception {
        GdxDriver driver = GamePlayTest.startGame();
        Game game = playToTheEnd(driver);
        assertEquals(Game.State.FINISHED, game.getState());
        // Two merges into 7 score 10 each, so 20 is kept in the saved queue while signed out.
        assertEquals(20, new PlayerStatsSaver().getPlayerStats().gameServiceQueue.score);

        driver.tap("Quit");
        tapGplus(driver);
        answerSignIn(driver, Activity.RESULT_OK);
        // Clearing drops anything sent at sign-in, so the assert below sees only the second game's
        // score.
        client(driver).scores.clear();
        driver.tap("Play");
        driver.tap("No");
        playToTheEnd(driver);
        // While signed in, the end of the game sends the 20 straight to the leaderboard.
        assertEquals(Long.valueOf(20), client(driver).scores.get("YOUR_LEADERBOARD_ID"));

        driver.tap("Retry");
        // The button text counts unlocked achievements out of six.
        driver.tap("Achievements 0 / 6");
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(driver.activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theSubmitterKeepsWhatItCannotSend() throws Exception {
        GdxDriver driver = GdxDriver.start();
        GameServiceQueue queue = new GameServiceQueue();
        GameServiceQueueSubmitter submitter = new GameServiceQueueSubmitter(driver.game().getGameService(), queue);
        queue.score = 70;
        queue.achievements.add("SCORE_1000");
        // While signed out, both submits leave the queue as it was.
        submitter.submitScore();
        submitter.submitAchievements();
        assertEquals(70, queue.score);
        assertEquals(1, queue.achievements.size());

        tapGplus(driver);
        answerSignIn(driver, Activity.RESULT_OK);
        queue.achievements.add("NO_SUCH_ACHIEVEMENT");
        // If the submit throws for an unknown name, both names must still be queued, so a failure
        // drops nothing.
        try {
            submitter.submitAchievements();
        } catch (IllegalArgumentException expected) {
            assertEquals(2, queue.achievements.size());
        }
        // Removes the unknown name at index 1 so the valid one can be sent.
        queue.achievements.remove(1);
        submitter.submitAchievements();
        submitter.submitScore();
        // Sent items leave the queue, and a sent score resets to 0.
        assertTrue(queue.achievements.isEmpty());
        assertEquals(0, queue.score);
        assertEquals(Long.valueOf(70), client(driver).scores.get("YOUR_LEADERBOARD_ID"));
        assertTrue(client(driver).achievements.contains("YOUR_ACHIEVEMENT_ID_SCORE_1000"));

        client(driver).scores.clear();
        // A score of 0 counts as an empty queue, so nothing reaches the leaderboard.
        submitter.submitScore();
        assertTrue("nothing queued, nothing sent", client(driver).scores.isEmpty());
    }
}
