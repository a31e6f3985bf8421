package com.welsanix.nebengine.ads;

/**
 * Collects show and hide requests and applies the last one on the next update, from the render
 * loop; refreshes the banner every refresh rate seconds of updates.
 */
public class AdsManager {
	private final AdsProvider adsProvider;

	private boolean shown;
	private boolean showRequested;
	private boolean forced;

	private float refreshRate;
	private float timeToRefresh;

	public AdsManager(AdsProvider adsProvider) {
		this.adsProvider = adsProvider;
	}

	public void show() {
		showRequested = true;
	}

	public void hide() {
		showRequested = false;
	}

	/**
	 * Shows the banner on the next update even when it was shown last: something else, such as an
	 * interstitial, may have hidden it meanwhile.
	 */
	public void showForced() {
		showRequested = true;
		forced = true;
	}

	/**
	 * Seconds between two banner refreshes; 0 never refreshes.
	 */
	public void setRefreshRate(float refreshRate) {
		this.refreshRate = refreshRate;
		timeToRefresh = refreshRate;
	}

	public void update(float delta) {
		if (showRequested != shown || forced) {
			if (showRequested) {
				adsProvider.show();
			} else {
				adsProvider.hide();
			}
			shown = showRequested;
			forced = false;
		}

		if (refreshRate > 0) {
			timeToRefresh -= delta;
			if (timeToRefresh <= 0) {
				timeToRefresh = refreshRate;
				adsProvider.refresh();
			}
		}
	}
}
