/*
 * Checks PriceFormatter's currency, decimal and clock-style texts, with the default locale pinned
 * to Locale.US for each test and restored afterwards so other tests keep theirs.
 */
package app.alerts;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PriceFormatterTest {

    private Locale saved;

    @Before
    public void useUsLocale() {
        // Saved before the change so restoreLocale can put it back, since @After runs even when
        // the test fails.
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void savingsFromMicroUnitsInTheStoreCurrency() {
        // The premium screen's sum: 4,990,000 micros x 12 minus a yearly 39,990,000.
        long savingsMicros = 4990000L * 12 - 39990000L;
        // 4,990,000 × 12 = 59,880,000, minus 39,990,000 leaves 19,890,000 micros, and dividing by
        // 1,000,000 gives 19.89.
        assertEquals("$19.89", PriceFormatter.format(savingsMicros / 1000000f, "USD"));
        assertEquals("€19.89", PriceFormatter.format(savingsMicros / 1000000f, "EUR"));
    }

    @Test
    public void hoursWithOneDecimalAndClockText() {
        // 5400 s / 3600 is 1.5 hours, and a whole value such as 2 prints with no decimal.
        assertEquals("1.5", PriceFormatter.format(5400 / 3600f));
        assertEquals("2", PriceFormatter.format(2f));
        assertEquals("1:30", PriceFormatter.formatTime(90));
        assertEquals("1:02:05", PriceFormatter.formatDuration(3725L));
    }
}
