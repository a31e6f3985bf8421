/*
 * Declares the platform services the engine calls from shared code: native dialogs, store, share,
 * email and social links, network and installed-package checks, URL opening and EU detection, so
 * shared code can reach them without Android classes.
 */
package com.welsanix.nebengine.nativeui;

import com.welsanix.nebengine.flurry.Flurry;

public interface NativeUi {

	public void showAlertBox(String title, String message, String buttonText);
	public void showAlertBox(String title, String message, String buttonText, ClickListener neutralListener);
	public void showAlertBox(String title, String message, String neutralButtonText, ClickListener neutralListener, String positiveButtonText, ClickListener positiveListener);
	/**
	 * Listener arguments may be null, which the Android implementation treats as a button that
	 * only closes the box; there, the neutral button appears only for non-null text.
	 */
	public void showQuestionBox(String title, String message, String positiveButtonText, String negativeButtonText, String neutralButtonText, ClickListener positiveListener, ClickListener negativeListener, ClickListener neutralListener);
	public void openGooglePlay(String packageName);
	public void openGooglePlayMoreGames();
	public void email(String appName);
	public void share();
	public void followTwitter();
	public boolean isOnline();
	public boolean isPackageInstalled(String packageName);
	public boolean isAnyOtherPackageInstaled(String packageName, String prefix);
	public void openUrl(String url);
	public boolean isEu(Flurry flurry);
}
