/*
 * Gameplay tests that drive whole games through GdxDriver on a 5 by 5 grid: pushing numbers in
 * from the side whose turn it is, the end of a game and retry, the quit dialog, and the scripted
 * tutorial. push turns a line index into a tap on the arrow field just outside the grid, then runs
 * frames until the move settles. firstOpenLine and value read the grid, and startGame and
 * fillWithSixes set up states that the achievements tests also reuse. The full game is played on a
 * seeded random source, and the saved stats are checked again after a new start.
 */
package com.welsanix.threesevens.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.threesevens.LaunchTest;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.Side;
import com.welsanix.threesevens.game.model.grid.Number;
import com.welsanix.threesevens.game.renderer.GridLayout;
import com.welsanix.threesevens.host.GdxDriver;
import com.welsanix.threesevens.menu.MainMenuState;
import com.welsanix.threesevens.menu.SuggestGsMenuState;
import com.welsanix.threesevens.menu.SuggestTutorialMenuState;
import com.welsanix.threesevens.stats.PlayerStatsSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    /**
     * Answers No to whichever prompts appear (the sign-in suggestion on a later run, the tutorial
     * when it is offered), so callers land where Play leads without either prompt.
     */
    public static GdxDriver startGame() throws Exception {
        GdxDriver driver = GdxDriver.start();
        if (driver.state() instanceof SuggestGsMenuState) {
            driver.tap("No");
        }
        driver.tap("Play");
        if (driver.state() instanceof SuggestTutorialMenuState) {
            driver.tap("No");
        }
        return driver;
    }

    /**
     * Touches the arrow of a line on the current side and plays frames until the turn is over.
     */
    public static void push(GdxDriver driver, Game game, int line) {
        // A GridLayout sized for 5 by 5 gives the screen centre of each field, including the
        // fields just outside the grid where the arrows sit.
        GridLayout layout = new GridLayout();
        layout.updateLayout(5, 5);
        Side side = game.getCurrentSide();
        int col = side == Side.RIGHT ? 5 : side == Side.LEFT ? -1 : line;
        int row = side == Side.TOP ? 5 : side == Side.BOTTOM ? -1 : line;
        driver.tapWorld(layout.getFieldCenterX(col, row), layout.getFieldCenterY(col, row));
        // Frames run while the push is in progress, capped at 600 so that a push which never
        // settles cannot loop forever.
        for (int i = 0; i < 600 && game.isPushed(); i++) {
            driver.frame();
        }
    }

    static int firstOpenLine(Game game) {
        Side side = game.getCurrentSide();
        // Top and bottom pushes go into columns, left and right pushes into rows. If no line is
        // open, the loop runs past the array, so call this only while a push is possible.
        boolean[] open = side == Side.TOP || side == Side.BOTTOM ? game.getGrid().getAccessibleCols() : game.getGrid().getAccessibleRows();
        int line = 0;
        while (!open[line]) {
            line++;
        }
        return line;
    }

    static int value(Game game, int col, int row) {
        Number number = game.getGrid().getNumber(col, row);
        // An empty field reads as 0, so sums of values can test that fields were cleared.
        return number == null ? 0 : number.getValue();
    }

    @Test
    public void aGameIsPlayedToItsEndAndRetried() throws Exception {
        // Seeding MathUtils.random fixes the dealt numbers, so the same game is played each run.
        MathUtils.random.setSeed(7);
        GdxDriver driver = startGame();
        Game game = ((GameState) driver.state()).getGame();
        assertEquals(Side.TOP, game.getCurrentSide());
        assertEquals(3, game.getNextNumbers().size());

        int first = game.getCurrentNumber();
        int next = game.getNextNumbers().get(0);
        push(driver, game, 0);
        assertEquals(first, value(game, 0, 0));
        assertEquals(Side.RIGHT, game.getCurrentSide());
        assertEquals(next, game.getCurrentNumber());

        // Pushing into the first open line each turn plays the game to its end.
        while (game.isStatePlaying()) {
            push(driver, game, firstOpenLine(game));
        }
        // After a second the score has become the best score, both in memory and in the saved
        // stats. The end event reports the score rounded down to a multiple of 500, so 1234 gives
        // 1000.
        driver.seconds(1);
        int score = game.gameStats.score;
        assertTrue(score > 0);
        assertEquals(score, game.playerStats.bestScore);
        assertEquals(score, new PlayerStatsSaver().getPlayerStats().bestScore);
        String side = game.getCurrentSide().toString().toLowerCase();
        assertTrue(driver.screen(), driver.screen().endsWith("[Retry] [Quit] | You can't push " + game.getCurrentNumber() + " from " + side + " side."));
        assertTrue(LaunchTest.log("FlurryAgent").contains("event end_game {score=" + score + ", score_rounded=" + (score / 500 * 500) + "}"));

        // Retry resets the same Game object: it is playing again, with a zero score and an empty
        // grid.
        driver.tap("Retry");
        assertTrue(game.isStatePlaying());
        assertEquals(0, game.gameStats.score);
        assertEquals(0, game.getGrid().getNumbers().size());

        GdxDriver again = startGame();
        assertEquals("stats kept across a restart", score, ((GameState) again.state()).getGame().playerStats.bestScore);
    }

    /**
     * Fills the board of the current game with 6's; a 1 is to be pushed, then a 1 and 6's.
     */
    public static Game fillWithSixes(GdxDriver driver) {
        Game game = ((GameState) driver.state()).getGame();
        // Fills all 25 fields row by row: i % 5 is the column and i / 5 the row, so i = 7 lands at
        // (2, 1).
        for (int i = 0; i < 25; i++) {
            Number number = new Number(i % 5, i / 5);
            number.setValue(6);
            game.getGrid().addNumber(number);
        }
        game.setCurrentNumber(1);
        game.getNextNumbers().clear();
        game.getNextNumbers().addAll(java.util.Arrays.asList(1, 6, 6));
        return game;
    }

    @Test
    public void theGameEndsOnlyWhenTheNumberFitsNoLineAndQuitLeaves() throws Exception {
        GdxDriver driver = startGame();
        Game game = fillWithSixes(driver);

        // From the top, the 1 lands on the 6 at (0, 4) and gives 7. From the right, the next 1
        // lands on (4, 0) and gives 7 again. The turn then passes to the bottom, where a 6 fits
        // nowhere and the game ends.
        push(driver, game, 0);
        assertEquals(7, value(game, 0, 4));
        assertTrue("1 fits the right side", game.isStatePlaying());
        push(driver, game, 0);
        assertEquals(7, value(game, 4, 0));
        driver.seconds(1);
        assertFalse(game.isStatePlaying());
        assertTrue(driver.screen(), driver.screen().endsWith("You can't push 6 from bottom side."));

        driver.tap("Quit");
        assertTrue(driver.state() instanceof MainMenuState);
    }

    @Test
    public void backAsksToQuitAndOnlyYesLeaves() throws Exception {
        GdxDriver driver = startGame();
        // Back during a game opens a dialog titled Quit. Its negative button keeps the game, and
        // its positive button returns to the main menu after a second.
        driver.back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.seconds(1);
        assertTrue(driver.state() instanceof GameState);

        driver.back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.seconds(1);
        assertTrue(driver.state() instanceof MainMenuState);
    }

    @Test
    public void theTutorialPlaysItsEightTurnsThenPlayStartsAGame() throws Exception {
        GdxDriver driver = GdxDriver.start();
        driver.tap("Play");
        // Yes is tapped at its centre in stage coordinates, passed to tapWorld.
        TextButton yes = driver.button("Yes");
        Vector2 point = yes.localToStageCoordinates(new Vector2(yes.getWidth() / 2, yes.getHeight() / 2));
        driver.tapWorld(point.x, point.y);
        // The board slides in: it is drawn at the renderer's offset.
        float[] offset = new float[1];
        // Records the largest x translation (M03) of the transform matrix seen at any region draw.
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y, float width, float height) {
                offset[0] = Math.max(offset[0], getTransformMatrix().val[Matrix4.M03]);
                super.draw(region, x, y, width, height);
            }
        };
        // field reads a field when given null and writes it otherwise. The batch replaces the
        // renderer's own batch and those of its three sub-renderers, so every draw is recorded.
        Object renderer = field(driver.state(), "renderer", null);
        field(renderer, "batch", batch);
        for (String part : new String[] {"scoreRenderer", "numberRenderer", "tutorialMessageRenderer"}) {
            field(field(renderer, part, null), "batch", batch);
        }
        driver.seconds(1);
        // An offset above 100 shows that the board was drawn shifted while it slid in.
        assertTrue("offset " + offset[0], offset[0] > 100);
        TutorialState tutorial = (TutorialState) driver.state();
        Game game = tutorial.getGame();
        int[] dealt = {2, 4, 5, 2, 4, 3, 1, 5};
        int[] lines = {3, 0, 0, 0, 4, 0, 3, 0};
        for (int turn = 0; turn < 8; turn++) {
            assertEquals(dealt[turn], game.getCurrentNumber());
            assertEquals(lines[turn], firstOpenLine(game));
            assertEquals("one line open", 1, count(game.getGrid().getAccessibleCols()) + count(game.getGrid().getAccessibleRows()));
            push(driver, game, lines[turn]);
        }
        driver.seconds(1);
        assertEquals("You finished tutorial.\n Now let's play real game!", game.tutorialMessage);
        // The score is 132, that is 2 + 10 + 10 + 10 + 100. Tutorial play does not add to the
        // player's totalMatchCount.
        assertEquals(2 + 10 + 10 + 10 + 100, game.gameStats.score);
        assertEquals("three 7's removed", 0, value(game, 2, 0) + value(game, 3, 0) + value(game, 4, 0));
        assertEquals(5, value(game, 0, 4));
        assertEquals(0, game.playerStats.totalMatchCount);
        assertFalse(game.isStatePlaying());

        // Play after the tutorial starts a real game. Quitting that game returns to the main menu,
        // not to the tutorial.
        driver.tap("Play");
        assertTrue(driver.screen(), driver.state() instanceof GameState);
        driver.back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.seconds(1);
        assertTrue("the tutorial was replaced", driver.state() instanceof MainMenuState);
    }

    @Test
    public void backLeavesTheTutorialAtOnce() throws Exception {
        GdxDriver driver = GdxDriver.start();
        driver.tap("Play");
        driver.tap("Yes");
        driver.back();
        assertTrue(driver.state() instanceof MainMenuState);
    }

    /**
     * getDeclaredField looks only at the owner's own class, so inherited fields are not found. A
     * non-null value is written before the field is read back.
     */
    private static Object field(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        if (value != null) {
            field.set(owner, value);
        }
        return field.get(owner);
    }

    /**
     * Counts true flags, used to check that exactly one line is open on each tutorial turn.
     */
    private static int count(boolean[] flags) {
        int n = 0;
        for (boolean flag : flags) {
            n += flag ? 1 : 0;
        }
        return n;
    }
}
