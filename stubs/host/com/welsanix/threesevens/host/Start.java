package com.welsanix.threesevens.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): Robolectric creates the activity, GdxDriver plays its frames, and
 * the screen reached is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        GdxDriver driver = GdxDriver.start();
        System.out.println("Screen: " + driver.screen());
    }
}
