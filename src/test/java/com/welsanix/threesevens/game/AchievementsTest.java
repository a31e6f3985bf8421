/*
 * Tests achievements: unlocking at each threshold, the on-screen announcement, the achievements
 * panel, and keeping unlocks across starts. The integration test plays through GdxDriver: it
 * forces a match by laying out the grid by hand in makeAMatch and moves with GamePlayTest.push.
 * The unit test drives AchievementsUnlocker directly on a fresh PlayerStats for each achievement
 * type. An announcement takes the place of the "Achievements n / 6" button text for a while, so
 * the test waits before reading the count.
 */
package com.welsanix.threesevens.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.welsanix.threesevens.game.actor.AchievementDescription;
import com.welsanix.threesevens.game.actor.AchievementsPanel;
import com.welsanix.threesevens.game.logic.AchievementsUnlocker;
import com.welsanix.threesevens.game.model.AchievementType;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.PlayerStats;
import com.welsanix.threesevens.game.model.Side;
import com.welsanix.threesevens.game.model.grid.Number;
import com.welsanix.threesevens.host.GdxDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.ObjIntConsumer;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    /**
     * Lays 7, 7, 3 on the bottom row and pushes a 4 from the top onto the 3: a match of three.
     */
    static void makeAMatch(GdxDriver driver, Game game) {
        // Clearing first leaves only these three numbers, so the result does not depend on earlier
        // play.
        game.getGrid().clear();
        game.setCurrentSide(Side.TOP);
        int[] values = {7, 7, 3};
        for (int c = 0; c < 3; c++) {
            Number number = new Number(c, 0);
            number.setValue(values[c]);
            game.getGrid().addNumber(number);
        }
        game.setCurrentNumber(4);
        GamePlayTest.push(driver, game, 2);
    }

    @Test
    public void aMatchUnlocksAnAchievementAnnouncedListedAndKept() throws Exception {
        GdxDriver driver = GamePlayTest.startGame();
        GameState state = (GameState) driver.state();
        Game game = state.getGame();
        // A fresh game has nothing unlocked: 0 of 6.
        assertTrue(driver.screen(), driver.screen().contains("[Achievements 0 / 6]"));

        makeAMatch(driver, game);
        assertFalse(game.playerStats.achievements.isLocked(AchievementType.FIRST_MATCH));
        // The unlock shows first as an announcement on the button. After three seconds the count
        // returns, now 1 of 6.
        assertTrue(driver.screen(), driver.screen().contains("[First match unlocked ]"));
        driver.seconds(3);
        assertTrue(driver.screen(), driver.screen().contains("[Achievements 1 / 6]"));

        driver.tap("Achievements 1 / 6");
        AchievementsPanel panel = null;
        // Keeps the last AchievementsPanel among the stage's top-level actors; if there is none,
        // panel stays null and isVisible throws.
        for (Actor actor : driver.stage().getActors()) {
            panel = actor instanceof AchievementsPanel ? (AchievementsPanel) actor : panel;
        }
        assertTrue(panel.isVisible());
        // The locked flag of AchievementDescription is read by reflection. The rows come from the
        // Group inside the panel's first child, a ScrollPane, in the order FIRST_MATCH,
        // TEN_MATCHES.
        Field locked = AchievementDescription.class.getDeclaredField("locked");
        locked.setAccessible(true);
        Group rows = (Group) ((ScrollPane) panel.getChildren().get(0)).getActor();
        assertEquals(6, rows.getChildren().size);
        assertFalse("FIRST_MATCH", (Boolean) locked.get(rows.getChildren().get(0)));
        assertTrue("TEN_MATCHES", (Boolean) locked.get(rows.getChildren().get(1)));

        // The match left the grid empty, so a count of 0 after the push proves that the open panel
        // paused the game. Once back closes the panel, the same push places the current number as
        // the only one.
        int number = game.getCurrentNumber();
        GamePlayTest.push(driver, game, GamePlayTest.firstOpenLine(game));
        assertEquals("paused: nothing pushed", 0, game.getGrid().getNumbers().size());
        driver.back();
        assertFalse(panel.isVisible());
        GamePlayTest.push(driver, game, GamePlayTest.firstOpenLine(game));
        assertEquals(number, game.getGrid().getNumbers().get(0).getValue());

        // Tapping the button opens the panel and tapping it again closes it.
        driver.tap("Achievements 1 / 6");
        assertTrue(panel.isVisible());
        driver.tap("Achievements 1 / 6");
        assertFalse(panel.isVisible());

        // A later unlock, while the count shows again, is announced at once.
        game.playerStats.totalMatchCount = 9;
        // With 9 matches already counted, this match is the tenth and crosses the TEN_MATCHES
        // edge.
        makeAMatch(driver, game);
        assertTrue(driver.screen(), driver.screen().contains("[Ten matches unlocked ]"));

        // A new start in the same test reads the saved stats. No answers the sign-in suggestion,
        // and Play skips the tutorial prompt because a match was counted.
        GdxDriver again = GdxDriver.start();
        again.tap("No");
        again.tap("Play");
        assertTrue("a match was counted: no tutorial", again.state() instanceof GameState);
        assertFalse(((GameState) again.state()).getGame().playerStats.achievements.isLocked(AchievementType.FIRST_MATCH));
        assertTrue(again.screen(), again.screen().contains("[Achievements 2 / 6]"));
    }

    @Test
    public void eachAchievementUnlocksAtItsEdgeOnceAndIsReportedAndQueuedOnce() {
        // Each row holds a type, the last value that keeps it locked, and a setter for the stat it
        // depends on. The type unlocks at that value plus one: for example, SCORE_1000 stays
        // locked at a bestScore of 999 and unlocks at 1000.
        Object[][] edges = {
                {AchievementType.FIRST_MATCH, 0, (ObjIntConsumer<PlayerStats>) (stats, v) -> stats.totalMatchCount = v},
                {AchievementType.TEN_MATCHES, 9, (ObjIntConsumer<PlayerStats>) (stats, v) -> stats.totalMatchCount = v},
                {AchievementType.FOUR_SEVENS, 3, (ObjIntConsumer<PlayerStats>) (stats, v) -> stats.bestMatchedTileCount = v},
                {AchievementType.FIVE_SEVENS, 4, (ObjIntConsumer<PlayerStats>) (stats, v) -> stats.bestMatchedTileCount = v},
                {AchievementType.SCORE_1000, 999, (ObjIntConsumer<PlayerStats>) (stats, v) -> stats.bestScore = v},
                {AchievementType.SCORE_5000, 4999, (ObjIntConsumer<PlayerStats>) (stats, v) -> stats.bestScore = v},
        };
        for (Object[] edge : edges) {
            AchievementType type = (AchievementType) edge[0];
            @SuppressWarnings("unchecked")
            ObjIntConsumer<PlayerStats> set = (ObjIntConsumer<PlayerStats>) edge[2];
            // Each type gets fresh stats and a fresh unlocker, so one unlock cannot carry into the
            // next.
            PlayerStats stats = new PlayerStats();
            AchievementsUnlocker unlocker = new AchievementsUnlocker(stats.achievements, stats);
            set.accept(stats, (Integer) edge[1]);
            unlocker.unlock();
            assertTrue(type.name(), stats.achievements.isLocked(type));

            set.accept(stats, (Integer) edge[1] + 1);
            // Calling unlock twice above the edge checks for duplicates: the type must appear once
            // in the reported list, once by name among the unlocked, and once in the game-service
            // queue.
            unlocker.unlock();
            unlocker.unlock();
            assertFalse(type.name(), stats.achievements.isLocked(type));
            assertEquals(1, Collections.frequency(unlocker.getUnlockedAchievements(), type));
            assertEquals(1, Collections.frequency(stats.achievements.unlocked, type.name()));
            assertEquals(1, Collections.frequency(stats.gameServiceQueue.achievements, type.name()));

            // With the report list cleared, a further unlock must not report the type again,
            // because it is already unlocked.
            unlocker.getUnlockedAchievements().clear();
            unlocker.unlock();
            assertTrue("reported once", unlocker.getUnlockedAchievements().isEmpty());
        }
    }
}
