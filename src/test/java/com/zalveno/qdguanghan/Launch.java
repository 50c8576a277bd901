/*
 * Manual run, not an assertion: setUp is absent here, so the activity talks to whatever server the
 * epg.server property names, or to the local default.
 */
package com.zalveno.qdguanghan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Runs MainActivity on the -Dchannel JSON for 5 s and prints its log; not in the plain run. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // Sends Log output to standard output, so the activity's log appears while it runs.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = LiveChannelTest.start(System.getProperty("channel"));
        // The condition never holds, so all 100 steps of 50 ms run, for 5 s of real and looper
        // time.
        LiveChannelTest.loopUntil(() -> false);
        System.out.println("playing: " + (null != controller.get().player && controller.get().player.isPlaying()));
        // The full teardown runs onPause and onDestroy, so the player and the data source are
        // released.
        controller.pause().stop().destroy();
    }
}
