/*
 * Android activity that hosts the game. It builds the game service, analytics and ad providers and
 * hands them to the shared Application. It then stacks the game view and a banner ad in one
 * full-screen RelativeLayout. The providers must exist before addGameView runs, because the game
 * is constructed with them, and the banner is added after the game view so it sits above it.
 * Lifecycle callbacks bracket the analytics session, release the banner on destroy and pass
 * activity results to the game service helper.
 */
package com.welsanix.threesevens.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.AdmobAdsProvider;
import com.welsanix.nebengine.ads.AdmobInterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.flurry.AndroidFlurry;
import com.welsanix.nebengine.gs.AndroidGameService;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;
import com.welsanix.nebengine.nativeui.NativeUi;

public class AndroidApplication extends com.badlogic.gdx.backends.android.AndroidApplication implements AdVisibilityListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before any content view is set, because Android
        // rejects window features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        gameService = new AndroidGameService(this);
        flurry = new AndroidFlurry();
        ads = new AdmobAdsProvider(this, this, AdSize.BANNER, "YOUR_ADMOB_AD_UNIT_ID");
        // The interstitial provider also receives the banner provider instance.
        interstitialAds = new AdmobInterstitialAdsProvider(this, "", ads);
        RelativeLayout layout = createLayout();
        addGameView(layout);
        addAdsView(layout);
        setContentView(layout);

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

    }

    private RelativeLayout createLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        // Sets full-screen and clears the force-not-fullscreen flag on the window, so the layout
        // also covers the status bar area.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        return layout;
    }

    private void addGameView(RelativeLayout layout) {
        NativeUi nativeUi = new AndroidNativeUi(this);
        // The game is built from the same provider instances the activity keeps in its fields, so
        // the activity can later destroy the banner and route results to the game service it
        // created.
        BaseApplication game = new Application(nativeUi, ads, interstitialAds, flurry, gameService);
        game.setApplication(this);
        game.getAdsManager().setRefreshRate(60);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        View view = initializeForView(game, config);
        layout.addView(view);
    }

    private void addAdsView(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the wrap-content banner to the bottom-left corner, over the game view that was
        // added first.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addView(ads.getAdView(), params);
        // A transparent view background means only the ad content itself covers the game beneath.
        ads.getAdView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opens here and closes in onStop, matching the time the activity is
        // visible.
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ads.destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    private AdmobAdsProvider ads;
    private AdmobInterstitialAdsProvider interstitialAds;
    private AndroidGameService gameService;
    private AndroidFlurry flurry;

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdHide() {

    }
    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Results go to the game service helper after the base class has handled them, so the
        // helper receives every activity result delivered to this activity.
        gameService.getGameHelper().onActivityResult(request, response, data);
    }
}
