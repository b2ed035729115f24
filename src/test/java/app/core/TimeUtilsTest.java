/*
 * Checks the text TimeUtils.formatDuration builds from a number of seconds, using the Robolectric
 * application as its Context.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilsTest {

    @Test
    public void durationTextDropsSecondsOnceHoursShow() {
        Context context = RuntimeEnvironment.getApplication();
        // 3725 s is 1 h 2 min 5 s, and the seconds drop once hours show, while 125 s keeps them as
        // 2 min 5 sec, 3600 s leaves out the zero minutes, and 0 gives an empty string.
        assertEquals("1 hr 2 min", TimeUtils.formatDuration(3725, context));
        assertEquals("2 min 5 sec", TimeUtils.formatDuration(125, context));
        assertEquals("1 hr", TimeUtils.formatDuration(3600, context));
        assertEquals("", TimeUtils.formatDuration(0, context));
    }
}
