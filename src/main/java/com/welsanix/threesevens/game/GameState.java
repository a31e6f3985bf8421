/*
 * Regular game screen. It builds a 5x5 game model with the saved player stats, a renderer and grid
 * layout in a 480x800 world, and a scene2d stage holding the result, middle and achievements
 * panels. Touches go to the arrow controller, and the stage is registered as an input processor.
 * Each frame either slides the board in, or lets the GameController advance the game and ends the
 * game when the model reports it has finished. The model's events are cleared after each playing
 * frame, so a finish is handled once.
 */
package com.welsanix.threesevens.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.ClickListener;
import com.welsanix.threesevens.application.State;
import com.welsanix.threesevens.game.actor.AchievementsPanel;
import com.welsanix.threesevens.game.actor.MiddlePanel;
import com.welsanix.threesevens.game.actor.ResultPanel;
import com.welsanix.threesevens.game.controller.GameController;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.renderer.GridLayout;
import com.welsanix.threesevens.game.renderer.Renderer;
import com.welsanix.threesevens.gs.GameServiceQueueSubmitter;
import com.welsanix.threesevens.stats.PlayerStatsSaver;

public class GameState extends State implements IGameState {

    private final Game game;
    private final OrthographicCamera camera;
    private final Vector3 tmpVector3;
    private final GridLayout gridLayout;
    private final Renderer renderer;
    private final Stage stage;
    private final GameController gameController;
    private final ResultPanel resultPanel;
    private final MiddlePanel middlePanel;
    private final AchievementsPanel achievementsPanel;
    private boolean popState;
    private float popStateIn;

    public GameState(BaseApplication application) {
        super(application);
        // Stats are loaded before the submitter is built, because the submitter uses their
        // gameServiceQueue.
        final PlayerStatsSaver playerStatsSaver = new PlayerStatsSaver();
        game = new Game();
        game.createGrid(5, 5);
        game.playerStats = playerStatsSaver.getPlayerStats();
        final GameServiceQueueSubmitter gameServiceQueueSubmitter = new GameServiceQueueSubmitter(getApplication().getGameService(), game.playerStats.gameServiceQueue);
        camera = new OrthographicCamera(480, 800);
        // Centring a 480x800 camera at (240, 400) makes world coordinates run from 0 to 480 across
        // and from 0 to 800 upward.
        camera.position.set(240, 400, 0);
        camera.update();
        gridLayout = new GridLayout();
        // Must match the 5x5 grid created on the model above.
        gridLayout.updateLayout(5, 5);
        renderer = new Renderer(game, camera, gridLayout, getAssetManager());
        renderer.updateLayout();
        tmpVector3 = new Vector3();
        // Stretches the same 480x800 size to the screen, so the panels line up with the board
        // drawn through the camera.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        gameController = new GameController(this, game, gridLayout, renderer, getApplication().getSoundsPlayer(), playerStatsSaver, gameServiceQueueSubmitter);

        resultPanel = new ResultPanel(this);
        // Created after the controller it takes. The middle panel in turn takes the achievements
        // panel.
        achievementsPanel = new AchievementsPanel(this, gameController);
        middlePanel = new MiddlePanel(this, achievementsPanel);
        setupStage();
    }

    @Override
    public Game getGame() {
        return game;
    }

    public GameController getGameController() {
        return gameController;
    }

    private void setupStage() {
        stage.addActor(resultPanel);
        stage.addActor(achievementsPanel);
        stage.addActor(middlePanel);
        // Actors draw in the order they are added, so the middle panel is on top. The achievements
        // panel starts hidden.
        achievementsPanel.hide();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Every key is consumed, and keys are ignored entirely while the board slides in.
        if (enteringTimer > 0 || popState) {
            return true;
        }
        switch (keycode) {
            case Input.Keys.BACK:
                // BACK closes an open achievements panel first, and asks to quit only when that
                // panel is closed.
                if (achievementsPanel.isVisible()) {
                    achievementsPanel.showOrHide();
                } else {
                    askForQuit();
                }
                break;
        }
        return true;
    }



    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        tmpVector3.set(x, y, 0);
        // Converts screen pixels (y pointing down) to world units (y pointing up) before
        // hit-testing the arrows. For example, on a 960x1600 screen a touch at (480, 400) maps to
        // (240, 600).
        camera.unproject(tmpVector3);
        return gameController.getArrowController().touchDown(tmpVector3.x, tmpVector3.y);
    }

    private float enteringTimer;
    @Override
    public void initializeState() {
        // The board starts offset by 480 and slides back to 0 over 0.5 s, while the game has
        // already started.
        enteringTimer = 0.5f;
        renderer.setXOffset(480);
        startGame();
        getApplication().getAdsManager().show();
    }

    @Override
    public void activateState() {
        getApplication().addInputProcessor(stage);
        // Each time this screen becomes active, the stage is added as an input processor and the
        // rate prompt gets a chance to appear.
        getApplication().getRateAsker().ask();
    }

    @Override
    public void updateState(float delta) {
        // The stage acts every frame, even while the board is sliding.
        stage.act();
        if (enteringTimer > 0) {
            updateStateEntering(delta);
        } else if (popState) {
            updateStatePop(delta);
        } else {
            gameController.update(delta);
            if (game.events.justFinished) {
                finishGame();
            }
            middlePanel.act();
            game.events.clear();
        }
    }

    private void updateStatePop(float delta) {
        popStateIn -= delta;
        // a is the elapsed share of a 0.5 s slide-out. With popStateIn at 0.25, a is 0.5, pow5In
        // gives 0.03125 and the offset is 15.
        float a = (0.5f - popStateIn) / 0.5f;
        a = Interpolation.pow5In.apply(a);
        renderer.setXOffset(480 * a);

        if (popStateIn <= 0 ) {
            popState();
        }

    }

    private void updateStateEntering(float delta) {
        enteringTimer -= delta;
        // a falls from 1 to 0 as the timer runs out, and the clamp keeps an overshooting timer
        // from making it negative. pow5In raises it to the fifth power, so with 0.25 s left the
        // offset is 480 * 0.03125 = 15, and most of the movement happens early.
        float a = Math.max(0f, enteringTimer / 0.5f);
        a = Interpolation.pow5In.apply(a);
        renderer.setXOffset(480 * a);
    }

    @Override
    public void renderState(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        renderer.render();
        stage.draw();
    }

    @Override
    public void startGame() {
        gameController.startGame();
        resultPanel.hide();
        middlePanel.show();
    }

    public void quitGame() {
         popState();
    }

    public void finishGame() {
        middlePanel.hide();
        resultPanel.show();
        // Rounds down to a multiple of 500 for grouping in analytics. A score of 1234 is logged as
        // 1000, next to the exact value.
        int roundedScore = (int) Math.floor(game.gameStats.score / 500) * 500;
        getApplication().getFlurry().logEvent("end_game", "score", String.valueOf(game.gameStats.score), "score_rounded", String.valueOf(roundedScore));

    }

    @Override
    public void askForQuit() {
        getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null, new ClickListener() {
            @Override
            public void onClick() {
                // The quit runs through the application's runnable queue rather than directly
                // inside the dialog callback.
                getApplication().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        quitGame();
                    }
                });
            }
        }, null, null);
    }
}
