/*
 * Checks that a RateLimiter allowing one call per day for a key lets the first call through,
 * refuses the next one inside the window, and allows one again after reset for that key.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RateLimiterTest {

    @Test
    public void firstCallPassesThenWaitsUntilReset() {
        RateLimiter limiter = new RateLimiter(1, TimeUnit.DAYS, RuntimeEnvironment.getApplication());
        // Nothing recorded yet counts as long expired.
        assertTrue(limiter.shouldRefresh("feed"));
        assertTrue(limiter.isAllowed("feed"));
        // The first isAllowed recorded its time, so the second one falls inside the one-day window
        // and is refused.
        assertFalse(limiter.isAllowed("feed"));
        limiter.reset("feed");
        assertTrue(limiter.isAllowed("feed"));
    }
}
