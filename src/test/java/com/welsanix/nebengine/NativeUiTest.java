/*
 * Robolectric tests that start the whole game through GdxDriver and check its Android side. They
 * cover which listener each native dialog button calls, the share and browser intents, the online
 * and installed-package checks, the EU consent notice and its Flurry events, country detection,
 * pause and resume, and two UI actors. After calls that open something, a test runs a driver frame
 * before checking what the activity started. Flurry events are read back as a text log whose
 * parameters keep the order AndroidFlurry put them in.
 */
package com.welsanix.nebengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.welsanix.nebengine.nativeui.ClickListener;
import com.welsanix.nebengine.nativeui.EuDetector;
import com.welsanix.nebengine.nativeui.NativeUi;
import com.welsanix.threesevens.LaunchTest;
import com.welsanix.threesevens.game.actor.VolumeButton;
import com.welsanix.threesevens.host.GdxDriver;
import com.welsanix.threesevens.menu.MainMenuState;
import com.welsanix.threesevens.scene2d.Separator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NativeUiTest {

    /**
     * Runs one frame, then returns the newest dialog Robolectric has recorded, or null when none
     * was shown.
     */
    static AlertDialog dialog(GdxDriver driver) {
        driver.frame();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void alertAndQuestionBoxesCallTheListenerOfTheButtonPressed() throws Exception {
        GdxDriver driver = GdxDriver.start();
        NativeUi ui = driver.game().getNativeUi();
        StringBuilder clicks = new StringBuilder();
        ClickListener a = () -> clicks.append('a');
        ClickListener b = () -> clicks.append('b');
        ClickListener c = () -> clicks.append('c');

        ui.showAlertBox("Title", "One", "Ok");
        AlertDialog dialog = dialog(driver);
        assertEquals("One", message(dialog));
        // Pressing the button of a box with no listener adds nothing to the clicks.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ui.showAlertBox("Title", "Listened", "Ok", a);
        dialog(driver).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ui.showAlertBox(null, "Two", "Left", a, "Right", b);
        // With two buttons the positive button is the second, right one, so this press adds b.
        dialog(driver).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ui.showAlertBox(null, "Two", "Left", a, "Right", null);
        // A null listener on the pressed button is allowed and adds nothing, which leaves ab.
        dialog(driver).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("ab", clicks.toString());

        ui.showQuestionBox("Q", "Three", "Yes", "No", "Maybe", a, b, c);
        dialog = dialog(driver);
        // The third label maps to the neutral button and calls the third listener, c.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ui.showQuestionBox("Q", "Two", "Yes", "No", null, a, b, c);
        dialog = dialog(driver);
        // A null third label leaves no visible neutral button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The negative button carries the second label, so this adds b. With a null listener the
        // next press adds nothing, giving abcb.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ui.showQuestionBox("Q", "Two", "Yes", "No", null, a, null, null);
        dialog(driver).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("abcb", clicks.toString());
    }

    @Test
    public void sharingUrlsNetworkAndPackages() throws Exception {
        GdxDriver driver = GdxDriver.start();
        NativeUi ui = driver.game().getNativeUi();
        ui.share();
        driver.frame();
        // The started activity is a chooser, and the send intent sits inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(driver.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I'm playing"));
        ui.openUrl("http://studio.example/");
        driver.frame();
        // Opening an address starts an activity whose data is that address, unchanged.
        assertEquals("http://studio.example/", shadowOf(driver.activity).getNextStartedActivity().getDataString());

        assertTrue(ui.isOnline());
        ConnectivityManager connectivity = (ConnectivityManager) driver.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the same check reports offline.
        assertFalse(ui.isOnline());

        assertTrue(ui.isPackageInstalled("com.welsanix.threesevens"));
        assertFalse(ui.isPackageInstalled("com.welsanix.other"));
        // So far only the app's own package matches the prefix, and it is excluded.
        assertFalse(ui.isAnyOtherPackageInstaled("com.welsanix.threesevens", "com.welsanix."));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.welsanix.other";
        shadowOf(driver.activity.getPackageManager()).installPackage(other);
        assertTrue(ui.isPackageInstalled("com.welsanix.other"));
        // Installing a second package under the prefix makes both checks true.
        assertTrue(ui.isAnyOtherPackageInstaled("com.welsanix.threesevens", "com.welsanix."));
        // Excluding that package leaves none that starts with the narrower prefix, since the app's
        // own package does not.
        assertFalse(ui.isAnyOtherPackageInstaled("com.welsanix.other", "com.welsanix.o"));
    }

    static TelephonyManager telephony(GdxDriver driver) {
        return (TelephonyManager) driver.activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void theEuConsentShowsOnceInTheEuAndLogsAResignation() throws Exception {
        GdxDriver driver = GdxDriver.start();
        // A German SIM code is in EuDetector's list, so the consent applies.
        shadowOf(telephony(driver)).setSimCountryIso("de");
        driver.game().getEuConsent().show();
        driver.game().getEuConsent().shouldShow();
        driver.game().getEuConsent().show();
        AlertDialog notice = dialog(driver);
        assertTrue(message(notice).startsWith("We use anonymous device identifiers"));
        // The neutral button opens the privacy policy page, which is checked after the next frame.
        notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        driver.frame();
        assertEquals("http://www.studio.example/mobile_privacy_policy/", shadowOf(driver.activity).getNextStartedActivity().getDataString());
        driver.game().getEuConsent().show();
        // A later show must not open a new dialog, so the newest dialog is still the notice.
        assertSame("once", notice, dialog(driver));

        driver.game().getEuConsent().checkResignation();
        driver.game().getEuConsent().clickedPlay();
        // checkResignation is called before and after clickedPlay, yet the log must hold
        // eu_resigned just once, directly after eu_show and eu_privacy.
        driver.game().getEuConsent().checkResignation();
        String log = LaunchTest.log("FlurryAgent");
        assertTrue(log, log.contains("event eu_show {}\nevent eu_privacy {}\nevent eu_resigned {}\n"));
        assertEquals(log.indexOf("eu_resigned"), log.lastIndexOf("eu_resigned"));
    }

    @Test
    public void theEuConsentIsNotShownOutsideTheEu() throws Exception {
        GdxDriver driver = GdxDriver.start();
        // A US SIM is outside the list, so neither the notice nor its events appear.
        shadowOf(telephony(driver)).setSimCountryIso("us");
        driver.game().getEuConsent().shouldShow();
        driver.game().getEuConsent().show();
        assertNull(dialog(driver));
        driver.game().getEuConsent().checkResignation();
        assertFalse(LaunchTest.log("FlurryAgent").contains("eu_show"));
        assertFalse(LaunchTest.log("FlurryAgent").contains("eu_resigned"));
    }

    @Test
    public void theCountryComesFromTheSimElseTheNetworkElseTheLocale() throws Exception {
        GdxDriver driver = GdxDriver.start();
        shadowOf(telephony(driver)).setSimCountryIso("fr");
        // The SIM country wins over the network's.
        shadowOf(telephony(driver)).setNetworkCountryIso("us");
        assertTrue(EuDetector.isEU(driver.activity, driver.game().getFlurry()));
        shadowOf(telephony(driver)).setSimCountryIso("no");
        assertFalse(EuDetector.isEU(driver.activity, driver.game().getFlurry()));
        shadowOf(telephony(driver)).setSimCountryIso("");
        // An empty SIM code falls back to the network, which is US here.
        assertFalse(EuDetector.isEU(driver.activity, driver.game().getFlurry()));
        shadowOf(telephony(driver)).setNetworkCountryIso("");
        // With both codes empty the default locale decides. Germany's locale gives upper case DE,
        // which isEU lowercases for the lookup but logs as it is.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertTrue(EuDetector.isEU(driver.activity, driver.game().getFlurry()));
        } finally {
            // Restoring the default keeps later tests from running under the German locale.
            Locale.setDefault(Locale.US);
        }
        String log = LaunchTest.log("FlurryAgent");
        assertTrue(log, log.contains("event eu_detect {country=fr, source=sim, eu=true}\n"));
        assertTrue(log, log.contains("event eu_detect {country=us, source=network, eu=false}\n"));
        // Each event records the source used and the country as it was read.
        assertTrue(log, log.contains("event eu_detect {country=DE, source=locale, eu=true}\n"));
    }

    @Test
    public void pauseAndResumeKeepTheScreenAndFinishLoadingTheAssets() throws Exception {
        GdxDriver driver = GdxDriver.start();
        Texture atlas = driver.game().getAssetManager().getAtlas().getTextures().first();
        // The filter is changed first so the check below can tell whether resume set it again.
        atlas.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        driver.controller.pause();
        driver.controller.resume();
        driver.frame();
        // After pause, resume and one frame, the atlas is expected back on linear filtering.
        assertEquals(Texture.TextureFilter.Linear, atlas.getMinFilter());
        driver.tap("Contact");
        // The menu still answers taps after resume, and Contact opens the contact screen.
        assertTrue(driver.screen(), driver.screen().startsWith("ContactMenuState"));
    }

    @Test
    public void theVolumeButtonTogglesTheSoundAndItsImageAndTheSeparatorDrawsItsRegion() throws Exception {
        GdxDriver driver = GdxDriver.start();
        Skin skin = driver.game().getAssetManager().getUiSkin();
        VolumeButton volume = new VolumeButton(skin, driver.game());
        volume.setBounds(400, 20, 60, 60);
        driver.stage().addActor(volume);
        // The image starts on the volume-on icon while sound is unmuted.
        assertSame(skin.getRegion("icon-volume-on"), ((TextureRegionDrawable) volume.getImage().getDrawable()).getRegion());
        driver.tap(volume);
        // Each tap toggles the muted flag and swaps the icon to match.
        assertTrue(driver.game().getSoundsPlayer().isVolumeMuted());
        assertSame(skin.getRegion("icon-volume-muted"), ((TextureRegionDrawable) volume.getImage().getDrawable()).getRegion());
        driver.tap(volume);
        assertFalse(driver.game().getSoundsPlayer().isVolumeMuted());
        // The button sits over the main menu, and tapping it leaves that state current.
        assertTrue(driver.state() instanceof MainMenuState);

        TextureRegion[] drawn = new TextureRegion[1];
        // This batch records the region it is given and checks the width that region is stretched
        // to.
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(TextureRegion region, float x, float y, float width, float height) {
                drawn[0] = region;
                assertEquals(300f, width, 0f);
            }
        };
        Separator separator = new Separator(skin);
        separator.setBounds(10, 20, 300, 2);
        separator.draw(batch, 0.5f);
        // The separator draws the skin's separator region across its full 300 width.
        assertSame(skin.getRegion("separator"), drawn[0]);
    }
}
