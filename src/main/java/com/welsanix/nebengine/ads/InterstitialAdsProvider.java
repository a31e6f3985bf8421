package com.welsanix.nebengine.ads;

/**
 * A full screen ad: loaded first, shown once, then dismissed by the user.
 */
public interface InterstitialAdsProvider {
	public void load();
	public boolean isLoaded();
	public void show();
	public boolean isDissmised();
}
