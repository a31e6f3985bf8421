package com.welsanix.nebengine.flurry;

import com.flurry.android.FlurryAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends events to Flurry; the session and the agent are set up by the activity.
 */
public class AndroidFlurry implements Flurry {
	@Override
	public void logEvent(String event, String... keysAndValues) {
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			parameters.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		FlurryAgent.logEvent(event, parameters);
	}
}
