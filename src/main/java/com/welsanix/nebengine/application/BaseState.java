package com.welsanix.nebengine.application;

import com.badlogic.gdx.InputAdapter;

/**
 * One screen on the application's stack. It gets input while it is the current state; the
 * lifecycle methods are called by BaseApplication.
 */
public abstract class BaseState extends InputAdapter {
	private final BaseApplication application;

	public BaseState(BaseApplication application) {
		this.application = application;
	}

	public BaseApplication getApplication() {
		return application;
	}

	/**
	 * Called once, when the state is pushed or replaces another.
	 */
	public abstract void initializeState();

	/**
	 * Called before activateState each time the state becomes the current one.
	 */
	public void preActivateState() {}

	/**
	 * Called each time the state becomes the current one, also when a state above it is popped.
	 */
	public abstract void activateState();

	public abstract void updateState(float delta);

	public void postUpdateState(float delta) {}

	public abstract void renderState(float delta);

	public void postRenderState(float delta) {}

	public void pauseState() {}

	public void resumeState() {}

	public void pushState(BaseState state) {
		application.pushState(state);
	}

	public void popState() {
		application.popState();
	}
}
