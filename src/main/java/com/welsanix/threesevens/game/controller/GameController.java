/*
 * Fixed-step driver for a round. Each step that is not paused runs the arrow, number, side, score
 * and achievement controllers in that order, then ends the game if a side change left no open
 * lane. The order matters: NumberController raises the push-finished and scoring events in the
 * same step that SideController, ScoreController and AchievementController read them. Pausing
 * remembers the prior state so that unpausing can restore it.
 */
package com.welsanix.threesevens.game.controller;

import com.welsanix.nebengine.controller.FixedDeltaController;
import com.welsanix.threesevens.game.IGameState;
import com.welsanix.threesevens.game.model.Game;
import com.welsanix.threesevens.game.model.grid.Grid;
import com.welsanix.threesevens.game.renderer.GridLayout;
import com.welsanix.threesevens.game.renderer.Renderer;
import com.welsanix.threesevens.game.soundsplayer.SoundsPlayer;
import com.welsanix.threesevens.gs.GameServiceQueueSubmitter;
import com.welsanix.threesevens.stats.PlayerStatsSaver;

public class GameController extends FixedDeltaController {

    private Game.State stateBeforePause;

    private final IGameState gameState;
    private final Game game;
    private final ArrowController arrowController;
    private final NumberController numberController;
    private final SideController sideController;
    private final ScoreController scoreController;
    private final AchievementController achievementController;

    private final GameServiceQueueSubmitter gameServiceQueueSubmitter;

    public GameController(IGameState gameState, Game game, GridLayout gridLayout, Renderer renderer, SoundsPlayer soundsPlayer,
                          PlayerStatsSaver playerStatsSaver, GameServiceQueueSubmitter gameServiceQueueSubmitter) {
        this.gameState = gameState;
        this.game = game;
        arrowController = new ArrowController(game, gridLayout);
        numberController = new NumberController(game);
        sideController = new SideController(game, playerStatsSaver);
        scoreController = new ScoreController(game);
        achievementController = new AchievementController(game, gameServiceQueueSubmitter);

        this.gameServiceQueueSubmitter = gameServiceQueueSubmitter;

        setBugFixed(true);
    }

    @Override
    protected void step(float delta) {
        if (!game.isStatePaused()) {
            arrowController.step();
            numberController.step();
            sideController.step();
            scoreController.step();
            achievementController.step();
            updateGameState();
        }
    }

    private void updateGameState() {
        // Checked only right after a side change, because that is when lane accessibility is
        // recomputed for the new side and number.
        if (game.isStatePlaying() && game.events.justChangedSide && !isMovePossible()) {
            game.setState(Game.State.FINISHED);
            game.events.justFinished = true;

            // The score is queued for the game service once, at the moment the state turns
            // FINISHED.
            gameServiceQueueSubmitter.submitScore();
        }
    }

    /**
     * Scans lane indices 0 to 4 on both axes. Any open column or row means the current number can
     * still be pushed.
     */
    private boolean isMovePossible() {
        Grid grid = game.getGrid();
        for (int i = 0; i < 5; i++) {
            if (grid.getAccessibleCols()[i] || grid.getAccessibleRows()[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the state and zeroes the score before SideController rebuilds the board and queue, and
     * only then runs an unlock pass.
     */
    public void startGame() {
        game.setState(Game.State.PLAYING);
        game.setScore(0);
        sideController.startGame();
        achievementController.startGame();
    }

    public void pauseGame() {
        stateBeforePause = game.getState();
        game.setState(Game.State.PAUSED);
    }

    /**
     * Clearing the saved state makes a repeated unpause without a pause do nothing.
     */
    public void unpauseGame() {
        if (stateBeforePause != null) {
            game.setState(stateBeforePause);
        }
        stateBeforePause = null;
    }

    public ArrowController getArrowController() {
        return arrowController;
    }
}
