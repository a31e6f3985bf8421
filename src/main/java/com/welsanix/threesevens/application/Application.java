/*
 * Game-wide application object. create sets up preferences, ads, assets and sounds, records the
 * run count and pushes the first screen, and screens reach these shared managers through the
 * getters. Interstitials run as a small cycle: prepareInterstitial loads one and arms a flag, and
 * showInterstitial displays it once it is loaded, freezes the current state and starts a 5-second
 * timeout. render then restores the banner and unfreezes the state when the ad is dismissed or the
 * timeout runs out.
 */
package com.welsanix.threesevens.application;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.flurry.Flurry;
import com.welsanix.nebengine.gs.GameService;
import com.welsanix.nebengine.nativeui.NativeUi;
import com.welsanix.threesevens.assets.AssetManager;
import com.welsanix.threesevens.game.soundsplayer.SoundsPlayer;
import com.welsanix.threesevens.menu.MainMenuState;
import com.welsanix.threesevens.menu.SuggestGsMenuState;
import com.welsanix.threesevens.preferences.PreferencesManager;
import com.welsanix.threesevens.rateasker.RateAsker;

public class Application extends BaseApplication {

    public Application(NativeUi nativeUi, AdsProvider adsProvider, InterstitialAdsProvider interstitialAdsProvider, Flurry flurry, GameService gameService) {
        super(nativeUi, adsProvider, flurry);
        this.interstitialAdsProvider = interstitialAdsProvider;
        this.gameService = gameService;
    }

    private AssetManager assetManager;
    private PreferencesManager preferencesManager;
    private RateAsker rateAsker;
    private SoundsPlayer soundsPlayer;
    private final GameService gameService;
    /** interstitial ads related fields */
    private final InterstitialAdsProvider interstitialAdsProvider;
    private boolean interstitialDisplayed;
    private float interstitialTimeout;

    @Override
    public void create() {
        super.create();
        preferencesManager = new PreferencesManager();
        rateAsker = new RateAsker(this);
        // The banner is shown and updated once with zero delta before any state exists.
        getAdsManager().show();
        getAdsManager().update(0f);
        prepareInterstitial();
        interstitialDisplayed = false;
        preferencesManager.rememberFirstRunDate();
        // The count is increased before it is read, so the very first launch reads 1 and logs the
        // first-run events.
        preferencesManager.increaseTimesRun();
        if ( preferencesManager.getTimesRun() == 1) {
            getFlurry().logEvent("first_run");
            if (!getNativeUi().isAnyOtherPackageInstaled("com.welsanix.threesevens", "com.welsanix.")) {
                getFlurry().logEvent("first_run_new");
            }
        }

        assetManager = new AssetManager();
        // Assets are loaded before SoundsPlayer, because SoundsPlayer is built from them.
        assetManager.init();
        soundsPlayer = new SoundsPlayer(assetManager);
        // A player on the second run or later who has not yet been asked about the game service
        // sees that prompt first. A first launch always goes to the main menu.
        if (getPreferencesManager().getTimesRun() > 1 && !getPreferencesManager().isGsAsked()) {
            pushState(new SuggestGsMenuState(this));
        } else {
            pushState(new MainMenuState(this, false));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.clear();
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public RateAsker getRateAsker() {
        return rateAsker;
    }

    public SoundsPlayer getSoundsPlayer() {
        return soundsPlayer;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public void resume() {
        super.resume();
        // Blocks until the asset manager finishes any pending reload, then reapplies the texture
        // filters when the app comes back.
        assetManager.finishLoading();
    }

    @Override
    public void render() {
        // Runs before super.render, so an unfrozen state updates in the same frame. For example,
        // at 1/60 s per frame with no dismissal, the timeout of 5 drops below zero after about 300
        // frames.
        if (interstitialDisplayed) {
            interstitialTimeout -= Gdx.graphics.getDeltaTime();
            if (interstitialAdsProvider.isDissmised() || interstitialTimeout < 0) {
                interstitialDisplayed = false;
                getAdsManager().showForced();
                unfreezeState();
            }
        }
        super.render();
        soundsPlayer.play();
    }


    private boolean showInterstitial;
    public void prepareInterstitial() {
        interstitialAdsProvider.load();
        // Arms a single show. showInterstitial disarms it, so each prepare allows at most one
        // interstitial.
        showInterstitial = true;

    }

    public boolean canShowInterstitial() {
        // Uses the same test as showInterstitial, so callers can check before asking for an ad.
        return showInterstitial && interstitialAdsProvider.isLoaded();
    }

    public void showInterstitial() {
        if (showInterstitial && interstitialAdsProvider.isLoaded()) {
            interstitialAdsProvider.show();
            interstitialDisplayed = true;
            interstitialTimeout = 5;
            freezeState();
            showInterstitial = false;
            // The date is stored only when an ad was actually shown.
            preferencesManager.rememberInterstitialDate();
        }
    }

    public GameService getGameService() {
        return gameService;
    }

}
