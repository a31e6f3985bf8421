/*
 * Owns one AdMob banner view, which is created hidden and starts loading its first ad at once. The
 * show, hide and refresh calls post their work to the UI thread through the activity, so the
 * render loop can call them. The visibility listener is told right after the view changes, on that
 * same thread.
 */
package com.welsanix.nebengine.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob banner. Its view starts hidden; the view is only touched on the UI thread.
 */
public class AdmobAdsProvider implements AdsProvider {
	private final Activity activity;
	private final AdVisibilityListener adVisibilityListener;
	private final AdView adView;

	public AdmobAdsProvider(Activity activity, AdVisibilityListener adVisibilityListener, AdSize adSize, String adUnitId) {
		this.activity = activity;
		this.adVisibilityListener = adVisibilityListener;
		adView = new AdView(activity);
		adView.setAdSize(adSize);
		adView.setAdUnitId(adUnitId);
		adView.setVisibility(View.GONE);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public AdView getAdView() {
		return adView;
	}

	@Override
	public void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.VISIBLE);
				adVisibilityListener.onAdShow();
			}
		});
	}

	@Override
	public void hide() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.GONE);
				adVisibilityListener.onAdHide();
			}
		});
	}

	@Override
	public void refresh() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A fresh request replaces the banner's content but leaves its visibility alone,
				// so a hidden banner stays hidden after a refresh.
				adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	public void destroy() {
		adView.destroy();
	}
}
