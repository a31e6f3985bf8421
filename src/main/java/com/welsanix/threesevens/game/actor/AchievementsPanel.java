/*
 * Full-screen overlay listing every achievement type as an AchievementDescription in a scrolling
 * table over a background image. The descriptions list holds the same tiles as the table, so
 * update can walk them without touching the table. Update copies each tile's locked flag from the
 * current game's player stats on every show, so unlocks made while the panel was hidden appear the
 * next time it opens. showOrHide pairs visibility with pausing: opening pauses the game and
 * closing unpauses it.
 */
package com.welsanix.threesevens.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welsanix.threesevens.game.GameState;
import com.welsanix.threesevens.game.controller.GameController;
import com.welsanix.threesevens.game.model.AchievementType;
import com.welsanix.threesevens.game.model.Game;

import java.util.ArrayList;

public class AchievementsPanel extends Group {

    private final GameState gameState;
    private final GameController gameController;

    private final Table table;
    private final ScrollPane pane;

    private final TextureRegion texture;

    private final ArrayList<AchievementDescription> descriptions;

    public AchievementsPanel(GameState gameState, GameController gameController) {
        this.gameState = gameState;
        this.gameController = gameController;

        table = new Table();
        pane = new ScrollPane(table);

        setBounds(0, 200, 480, 580);

        texture = gameState.getAssetManager().getUiSkin().getRegion("background");

        descriptions = new ArrayList<AchievementDescription>();

        setupActor();
    }

    private void setupActor() {

        table.setBounds(0, 0, getWidth(), getHeight());

        // One row per enum constant, in declaration order, with 5 px below each tile, so a new
        // AchievementType constant gets its own row with no change here.
        for (AchievementType type : AchievementType.values()) {
            AchievementDescription ad = new AchievementDescription(type, gameState.getAssetManager().getUiSkin());
            table.add(ad).padBottom(5).row();
            descriptions.add(ad);
        }

        pane.setBounds(0, 0, getWidth(), getHeight());
        pane.setOverscroll(false, false);
        addActor(pane);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The background goes at fixed coordinates 0,200 and size 480 by 800, not at the group's
        // own position, so moving the panel does not move it; the colour reset leaves the batch
        // untinted for the children.
        batch.draw(texture, 0, 200, 480, 800);
        batch.setColor(1, 1, 1, 1);

        super.draw(batch, parentAlpha);
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
        update();
    }

    public void showOrHide() {
        if (!isVisible()) {
            gameController.pauseGame();
            show();
        } else {
            gameController.unpauseGame();
            hide();
        }
    }

    private void update() {

        Game game = gameState.getGame();

        for (int i = 0; i < descriptions.size(); i++) {
            AchievementDescription desc = descriptions.get(i);
            desc.setLocked(game.playerStats.achievements.isLocked(desc.getType()));
        }
    }
}
