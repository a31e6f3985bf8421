/*
 * Tutorial screen that mirrors the regular game screen: a 5x5 model in tutorial mode, the same
 * 480x800 camera and stage, and the same slide-in and per-frame update. It has no achievements
 * panel and hides the ads. Finishing shows the result panel without logging anything, and BACK
 * leaves at once without a confirmation dialog. Restarting after the first round replaces this
 * screen with a regular GameState.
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
import com.welsanix.threesevens.application.State;
import com.welsanix.threesevens.game.actor.MiddlePanel;
import com.welsanix.threesevens.game.actor.ResultPanel;
import com.welsanix.threesevens.game.controller.GameController;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.renderer.GridLayout;
import com.welsanix.threesevens.game.renderer.Renderer;
import com.welsanix.threesevens.gs.GameServiceQueueSubmitter;
import com.welsanix.threesevens.stats.PlayerStatsSaver;

public class TutorialState extends State implements IGameState {

    private final Game game;
    private final OrthographicCamera camera;
    private final Vector3 tmpVector3;
    private final GridLayout gridLayout;
    private final Renderer renderer;
    private final Stage stage;
    private final GameController gameController;
    private final ResultPanel resultPanel;
    private final MiddlePanel middlePanel;
    private boolean popState;
    private float popStateIn;

    public TutorialState(BaseApplication application) {
        super(application);
        final PlayerStatsSaver playerStatsSaver = new PlayerStatsSaver();
        game = new Game();
        game.createGrid(5, 5);
        game.playerStats = playerStatsSaver.getPlayerStats();
        // Set after the stats are attached and before the controller is built from this model.
        game.setTutorial(true);
        final GameServiceQueueSubmitter gameServiceQueueSubmitter = new GameServiceQueueSubmitter(getApplication().getGameService(), game.playerStats.gameServiceQueue);
        camera = new OrthographicCamera(480, 800);
        camera.position.set(240, 400, 0);
        camera.update();
        gridLayout = new GridLayout();
        gridLayout.updateLayout(5, 5);
        renderer = new Renderer(game, camera, gridLayout, getAssetManager());
        renderer.updateLayout();
        tmpVector3 = new Vector3();
        stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
        gameController = new GameController(this, game, gridLayout, renderer, getApplication().getSoundsPlayer(), new PlayerStatsSaver(), gameServiceQueueSubmitter);

        resultPanel = new ResultPanel(this);
        // There is no achievements panel here, so the middle panel receives null.
        middlePanel = new MiddlePanel(this, null);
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
        stage.addActor(middlePanel);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Every key is consumed, and keys are ignored while the board slides in.
        if (enteringTimer > 0 || popState) {
            return true;
        }
        switch (keycode) {
            case Input.Keys.BACK:
                // BACK leaves straight away, because askForQuit here shows no dialog.
                askForQuit();
                break;
        }
        return true;
    }



    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        tmpVector3.set(x, y, 0);
        camera.unproject(tmpVector3);
        // Same conversion from screen to world coordinates as in GameState, before hit-testing the
        // arrows.
        return gameController.getArrowController().touchDown(tmpVector3.x, tmpVector3.y);
    }

    private float enteringTimer;
    @Override
    public void initializeState() {
        enteringTimer = 0.5f;
        // The board starts offset by 480 and slides back to 0 over 0.5 s.
        renderer.setXOffset(480);
        startGame();
        // Ads are hidden during the tutorial; GameState shows them again when it initializes.
        getApplication().getAdsManager().hide();
    }

    @Override
    public void activateState() {
        // Unlike GameState, this screen does not trigger the rate prompt.
        getApplication().addInputProcessor(stage);
    }

    @Override
    public void updateState(float delta) {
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
            // Clearing the events every playing frame means justFinished triggers finishGame only
            // once.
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
        // a falls from 1 to 0 and is clamped at 0. With 0.25 s left, pow5In gives 0.03125, so the
        // offset is 15.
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
        // After the first tutorial round a restart switches to a regular game
        if (game.turn > 0) {
            // The new GameState is built without tutorial mode, so every later round is a normal
            // game.
            getApplication().replaceState(new GameState(getApplication()));
        } else {
            gameController.startGame();
            resultPanel.hide();
            middlePanel.show();
        }
    }

    public void quitGame() {
         popState();
    }

    public void finishGame() {
        // Unlike GameState, no analytics event is logged at the end of the tutorial.
        middlePanel.hide();
        resultPanel.show();
    }

    @Override
    public void askForQuit() {
        quitGame();
    }
}
