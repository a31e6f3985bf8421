package com.welsanix.nebengine.math;

/**
 * A value from 0 to 1 that grows in steps and stops at 1.
 */
public class Progress {
	// Float steps such as 0.1 ten times add up to just under 1, which still counts as full.
	private static final float EPSILON = 0.0001f;

	private float value;

	public void zero() {
		value = 0;
	}

	public void inc(float step) {
		value = Math.min(1f, value + step);
	}

	public float get() {
		return value;
	}

	public boolean isFull() {
		return value >= 1f - EPSILON;
	}
}
