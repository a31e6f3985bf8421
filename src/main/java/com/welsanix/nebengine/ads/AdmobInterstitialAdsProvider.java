package com.welsanix.nebengine.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob interstitial. The banner is hidden while it shows; the caller shows the banner again once
 * it is dismissed.
 */
public class AdmobInterstitialAdsProvider implements InterstitialAdsProvider {
	private final Activity activity;
	private final AdsProvider bannerAdsProvider;
	private final InterstitialAd interstitialAd;

	// Written on the UI thread by the ad's listener, read on the render thread.
	private volatile boolean loaded;
	private volatile boolean dismissed;

	public AdmobInterstitialAdsProvider(Activity activity, String adUnitId, AdsProvider bannerAdsProvider) {
		this.activity = activity;
		this.bannerAdsProvider = bannerAdsProvider;
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				loaded = true;
			}

			@Override
			public void onAdClosed() {
				dismissed = true;
			}
		});
	}

	@Override
	public void load() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * An ad is shown once: it has to be loaded again before the next show.
	 */
	@Override
	public void show() {
		loaded = false;
		dismissed = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerAdsProvider.hide();
				interstitialAd.show();
			}
		});
	}

	@Override
	public boolean isDissmised() {
		return dismissed;
	}
}
