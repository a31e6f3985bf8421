package com.welsanix.nebengine.flurry;

/**
 * Analytics events. Parameters come as key, value pairs.
 */
public interface Flurry {
	public void logEvent(String event, String... keysAndValues);
}
