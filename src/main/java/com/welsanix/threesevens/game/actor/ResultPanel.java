/*
 * Game-over panel with a retry button, a quit button and a line saying why the run ended. In
 * tutorial mode the layout changes to one wide button reading Play, with no quit button and no
 * reason line. Retry starts a new game and quit pops the state, each after a select sound. Show
 * fills in the reason from the game's current number and side, so the text reflects the game as it
 * stands when the panel is shown.
 */
package com.welsanix.threesevens.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.threesevens.game.IGameState;
import com.welsanix.threesevens.game.model.Game;

public class ResultPanel extends Group {

    private final IGameState gameState;
    private final Table table;

    private final ClickListener clickListener;

    private final Label reasonLabel;
    private final TextButton retryButton;
    private final TextButton quitButton;

    public ResultPanel(IGameState gameState) {
        this.gameState = gameState;

        table = new Table();
        clickListener = createClickListener();

        setBounds(0, 100, 480, 100);

        Skin skin = gameState.getAssetManager().getUiSkin();

        // This tutorial check and the one in setupActor must agree, so the Play text goes with the
        // single-button layout.
        if (gameState.getGame().isTutorial()) {
            retryButton = new TextButton("Play", skin.get("yes", TextButton.TextButtonStyle.class));
        } else {
            retryButton = new TextButton("Retry", skin.get("yes", TextButton.TextButtonStyle.class));
        }
        quitButton = new TextButton("Quit", skin.get("no", TextButton.TextButtonStyle.class));

        reasonLabel = new Label("", skin.get("small", Label.LabelStyle.class));

        setupActor();
    }

    private void setupActor() {
        reasonLabel.setWrap(true);
        reasonLabel.setAlignment(Align.center);
        reasonLabel.setWidth(480 - 20);

        table.setBounds(0, 0, getWidth(), getHeight());
        table.top();

        if (gameState.getGame().isTutorial()) {
            table.add(retryButton).height(60).width(400).padRight(0).padBottom(5);
        } else {
            // Two 200 px buttons with 20 px of padding each take up 440 of the panel's 480 px.
            table.add(retryButton).height(60).width(200).padRight(20).padBottom(5);
            table.add(quitButton).height(60).width(200).padLeft(20).padBottom(5);
        }
        table.row();

        if (!gameState.getGame().isTutorial()) {
            // Spans both button columns so the wrapped reason runs under the pair.
            table.add(reasonLabel).colspan(2).width(480).row();
        }

        retryButton.addListener(clickListener);
        // The quit button gets the listener in tutorial mode too, but there it is never added to
        // the table.
        quitButton.addListener(clickListener);
        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, 1);
        super.draw(batch, parentAlpha);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                if (actor == retryButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    gameState.startGame();
                }
                if (actor == quitButton) {
                    gameState.getApplication().getSoundsPlayer().addSelect();
                    gameState.popState();
                }
            }
        };
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
        Game game = gameState.getGame();
        // Example: with current number 7 and a side whose string form is LEFT, the label reads
        // "You can't push 7 from left side."; the text is set in tutorial mode as well, though the
        // label is not in the table there.
        reasonLabel.setText("You can't push " + game.getCurrentNumber() + " from " + game.getCurrentSide().toString().toLowerCase() + " side.");
    }
}
