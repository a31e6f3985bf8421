/*
 * Base class for the game's screens that adds delayed transitions. beginPopState pops this state
 * 0.5 s later, and moveToNextState pushes another state after 0.5 s. postUpdateState counts the
 * delays down each frame, and postRenderState performs the push after the frame has been drawn.
 */
package com.welsanix.threesevens.application;

import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.application.BaseState;
import com.welsanix.threesevens.assets.AssetManager;

public abstract class State extends BaseState {
    public State(BaseApplication application) {
        super(application);
    }

    @Override
    public Application getApplication() {
        // Narrows the return type to this game's Application. The cast fails if the state was
        // built with another BaseApplication.
        return (Application) super.getApplication();
    }

    private boolean popState;
    private float popStateIn;
    public void beginPopState() {
        popState = true;
        popStateIn = 0.5f;
    }

    private State nextState;
    private float nextStateIn;
    @Override
    public void preActivateState() {
        // This is the only place nextState is cleared; it stays set after postRenderState has
        // pushed it.
        nextState = null;
        nextStateIn = 0;
    }

    public void moveToNextState(State nextState) {
        this.nextState = nextState;
        nextStateIn = 0.5f;
    }

    @Override
    public void postUpdateState(float delta) {
        if (nextState != null) {
            nextStateIn -= delta;
        }

        if (popState) {
            popStateIn -= delta;
            if (popStateIn <= 0 ) {
                popState();
            }
        }
    }

    @Override
    public void postRenderState(float delta) {
        if (nextState != null && nextStateIn <= 0) {
            pushState(nextState);
        }

    }

    public boolean isChangingState() {
        // True from the moment a pop or push is scheduled, including the whole 0.5 s delay.
        return popState || nextState != null;
    }

    public AssetManager getAssetManager() {
        return getApplication().getAssetManager();
    }

}
