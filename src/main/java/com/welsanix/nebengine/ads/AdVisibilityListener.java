package com.welsanix.nebengine.ads;

/**
 * Told when the banner is shown or hidden.
 */
public interface AdVisibilityListener {
	public void onAdShow();
	public void onAdHide();
}
