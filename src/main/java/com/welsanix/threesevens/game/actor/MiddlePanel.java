/*
 * Bar of two buttons: a back button that asks to quit and an achievements button whose text also
 * announces newly unlocked achievements. Each act call pulls the game's just-unlocked list into a
 * queue. The head of the queue is shown as "<name> unlocked" for 180 act calls, then dropped for
 * the next one. When the queue empties, the label goes back to the unlocked count over the total.
 * One ClickListener serves both buttons and tells them apart by the listener actor.
 */
package com.welsanix.threesevens.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.threesevens.game.IGameState;
import com.welsanix.threesevens.game.model.AchievementType;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.scene2d.IconButton;

import java.util.ArrayList;

public class MiddlePanel extends Group {


    /**
     * Set to 0 by show(). While positive it drops by one per act() call. When it expires it is
     * reloaded with 180 while names are left to show, else it stays at 0.
     */
    private int framesUntilNextUnlockedAchievement;

    private final IGameState gameState;
    private final Game game;
    private final AchievementsPanel achievementsPanel;

    /**
     * Queue of achievements waiting to be announced; the entry at index 0 is the one on the label,
     * and it stays in the list until its time runs out.
     */
    private final ArrayList<AchievementType> unlockedAchievements;

    private final ClickListener clickListener;

    private final IconButton backButton;
    private final TextButton achievementsButton;

    public MiddlePanel(IGameState gameState, AchievementsPanel achievementsPanel) {

        this.gameState = gameState;
        this.game = gameState.getGame();
        this.achievementsPanel = achievementsPanel;

        unlockedAchievements = new ArrayList<AchievementType>();

        clickListener = createClickListener();

        setBounds(0, 140, 480, 60);

        Skin skin = gameState.getAssetManager().getUiSkin();

        backButton = new IconButton(new Image(skin.getRegion("icon-back")), skin);
        achievementsButton = new TextButton("Achievements", skin);

        setupActor();
    }

    private void setupActor() {

        backButton.setBounds(10, 0, 60, 60);
        addActor(backButton);

        // Without a panel the achievements button is never added as a child, so the click branch
        // that calls showOrHide on the panel is only reachable when a panel exists.
        if (achievementsPanel != null) {
            achievementsButton.setBounds(80, 0, 390, 60);
            addActor(achievementsButton);
        }

        backButton.addListener(clickListener);
        achievementsButton.addListener(clickListener);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        batch.setColor(1, 1, 1, 1);
    }

    private ClickListener createClickListener() {

        return new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();

                if (actor == achievementsButton) {
                    // When signed in to the game service, its own achievements screen is used
                    // instead of the in-game panel.
                    if (gameState.getApplication().getGameService().isSigned()) {
                        gameState.getApplication().getGameService().showAchievements();
                    } else {
                        achievementsPanel.showOrHide();
                    }
                }

                if (actor == backButton) {
                    gameState.askForQuit();
                }
            }

        };
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
        // Resetting to 0 stops a running announcement, but the queue is not cleared, so a leftover
        // head is shown again once new unlocks arrive.
        framesUntilNextUnlockedAchievement = 0;
        setLabelWithCounts();
    }

    private void update() {

        // Example: with two queued entries the first stays up for 180 act calls, counting the one
        // that queued it. On the call that reaches 0 the counter is reloaded, the first is removed
        // and the second is shown for another 180. When that one expires the list is empty, so the
        // counter falls to 0 and the count label returns, which also stops act from calling
        // update.
        framesUntilNextUnlockedAchievement--;
        if (framesUntilNextUnlockedAchievement <= 0) {

            framesUntilNextUnlockedAchievement = 180;

            if (unlockedAchievements.size() > 0) {
                unlockedAchievements.remove(0);
            }

            if (unlockedAchievements.size() > 0) {
                setLabel(unlockedAchievements.get(0));
            } else {
                framesUntilNextUnlockedAchievement = 0;
                setLabelWithCounts();
            }
        }
    }

    public void act() {

        if (game.events.justUnlockedAchievements.size() > 0) {
            addNewUnlockedAchievements();
        }
        // Runs after the queuing step, so the act call that starts an announcement already counts
        // down its first frame.
        if (framesUntilNextUnlockedAchievement > 0) {
            update();
        }
    }

    private void addNewUnlockedAchievements() {

        unlockedAchievements.addAll(game.events.justUnlockedAchievements);

        // Only a zero counter means nothing is being announced; while an announcement runs, new
        // entries wait behind it and the label is left alone.
        if (framesUntilNextUnlockedAchievement == 0) {
            framesUntilNextUnlockedAchievement = 180;
            setLabel(unlockedAchievements.get(0));
        }
    }

    private void setLabel(AchievementType achievementType) {
        achievementsButton.setText(achievementType.getName() + " unlocked ");
    }

    private void setLabelWithCounts() {
        // Example: 3 unlocked out of 12 types reads "Achievements 3 / 12".
        achievementsButton.setText("Achievements " + game.playerStats.achievements.getCount() + " / " + AchievementType.values().length);
    }
}
