/*
 * Implemented by GameState and TutorialState. Code holding either screen gets the game model, the
 * assets and the application, plus ways to restart, ask to quit or leave.
 */
package com.welsanix.threesevens.game;

import com.welsanix.threesevens.application.Application;
import com.welsanix.threesevens.assets.AssetManager;
import com.welsanix.threesevens.game.model.Game;

public interface IGameState {

    public AssetManager getAssetManager();

    public Game getGame();

    public void popState();

    public Application getApplication();

    public void askForQuit();

    public void startGame();

}
