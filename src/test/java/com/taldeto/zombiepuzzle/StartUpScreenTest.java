/*
 * Runs the splash activity under Robolectric with two stored counters set above zero, and steps
 * the main looper by hand to check that nothing happens before two seconds and that after them the
 * counters are zeroed, AD is 1, MainUiGrid is started and the splash is finishing.
 */
package com.taldeto.zombiepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartUpScreenTest {

    @Test
    public void splashResetsTheLaunchFlagsAndOpensTheGridAfterTwoSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        // Nonzero values go in first so that the later asserts of 0 prove the splash reset them.
        PreferenceDataCollector.writeInteger(context, "adperiority", 3, "SETTING");
        PreferenceDataCollector.writeInteger(context, "ratecount", 2, "userRate");

        StartUpScreen splash = Robolectric.buildActivity(StartUpScreen.class).setup().get();
        // 1900 ms falls just short of the two-second delay; the next 200 ms, making 2100 ms,
        // crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, PreferenceDataCollector.readInteger(context, "AD", 0, "SETTING"));
        // The -1 default makes a missing key fail instead of passing as 0.
        assertEquals(0, PreferenceDataCollector.readInteger(context, "adperiority", -1, "SETTING"));
        assertEquals(0, PreferenceDataCollector.readInteger(context, "ratecount", -1, "userRate"));
        assertEquals(MainUiGrid.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
