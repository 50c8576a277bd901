package com.zalveno.qdguanghan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity with the channel JSON given as -Dchannel, lets its main looper run 5 s,
 * prints its log and destroys it. It asserts nothing; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = LiveChannelTest.start(System.getProperty("channel"));
        LiveChannelTest.loopUntil(() -> false);
        System.out.println("playing: " + (null != controller.get().player && controller.get().player.isPlaying()));
        controller.pause().stop().destroy();
    }
}
