/*
 * Shows a one-time EU consent notice when armed by shouldShow and the device is judged to be in
 * the EU. It logs analytics events for showing the notice, opening the privacy details, and
 * leaving without clickedPlay.
 */
package com.welsanix.nebengine.application;

import com.welsanix.nebengine.nativeui.ClickListener;

public class EuConsent {
	private final BaseApplication application;
	private boolean shown;
	private boolean clickedPlay;
	private boolean show;
	
	public EuConsent(BaseApplication baseApplication){
		application = baseApplication;
		shown = false;
		clickedPlay = false;
	}
	
	public void shouldShow() {
		show = true;
	}
	
	public void show() {
		// The request is consumed before the EU check, so after a non-EU result another shouldShow
		// is needed before a later show does anything.
		if (show) {
			show = false;
			if(application.getNativeUi().isEu(application.getFlurry())){
				shown = true;
				application.getFlurry().logEvent("eu_show");
				application.getNativeUi().showAlertBox(null, "We use anonymous device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. We also share such identifiers and other information from your device with our social media, advertising and analytics partners.", "See details", new ClickListener(){
					@Override
					public void onClick() {
						application.getFlurry().logEvent("eu_privacy");
						application.getNativeUi().openUrl("http://www.studio.example/mobile_privacy_policy/");
					}
				}, "Ok", new ClickListener(){
					@Override
					public void onClick() {
					}
				});
			}
		}
	}
	
	public void clickedPlay(){
		clickedPlay = true;
	}
	
	/**
	 * Logs only if the notice was actually displayed and clickedPlay was never called.
	 */
	public void checkResignation(){
		if(shown && !clickedPlay){
			application.getFlurry().logEvent("eu_resigned");
		}
	}
	
}
