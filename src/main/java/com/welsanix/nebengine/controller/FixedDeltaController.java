package com.welsanix.nebengine.controller;

/**
 * Turns frame deltas into steps of a fixed 1/60 s, so the game runs at the same speed at any frame
 * rate.
 */
public abstract class FixedDeltaController {
	public static final float FIXED_DELTA = 1f / 60f;

	private float accumulator;
	private boolean bugFixed;

	/**
	 * With the fix, the time left over after the last step carries over to the next update. Without
	 * it (the engine's first behaviour, kept for games tuned to it), the rest is dropped, so a frame
	 * shorter than a step runs no step at all.
	 */
	public void setBugFixed(boolean bugFixed) {
		this.bugFixed = bugFixed;
	}

	public void update(float delta) {
		accumulator += delta;
		while (accumulator >= FIXED_DELTA) {
			step(FIXED_DELTA);
			accumulator -= FIXED_DELTA;
		}
		if (!bugFixed) {
			accumulator = 0;
		}
	}

	protected abstract void step(float delta);
}
