package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.welsanix.nebengine.flurry.Flurry;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether the user is in the European Union, from the country of the SIM card, else of the
 * mobile network, else of the device's locale.
 */
public class EuDetector {
	private static final List<String> EU_COUNTRIES = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se");

	public static boolean isEU(Activity activity, Flurry flurry) {
		String source = "sim";
		String country = null;
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			country = tm.getSimCountryIso();
			if (country == null || country.isEmpty()) {
				source = "network";
				country = tm.getNetworkCountryIso();
			}
		}
		if (country == null || country.isEmpty()) {
			source = "locale";
			country = Locale.getDefault().getCountry();
		}
		boolean eu = EU_COUNTRIES.contains(country.toLowerCase(Locale.US));
		flurry.logEvent("eu_detect", "country", country, "source", source, "eu", String.valueOf(eu));
		return eu;
	}
}
