package com.welsanix.nebengine.ads;

/**
 * A banner that AdsManager shows, hides and refreshes.
 */
public interface AdsProvider {
	public void show();
	public void hide();
	public void refresh();
}
