package com.welsanix.nebengine.gs;

/**
 * Result of a game service sign-in; called on the render thread.
 */
public interface SignListener {
	public void onSuccess();
	public void onFail();
}
