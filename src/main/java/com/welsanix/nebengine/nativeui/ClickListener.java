package com.welsanix.nebengine.nativeui;

/**
 * Called when the user presses a native dialog button.
 */
public interface ClickListener {
	public void onClick();
}
