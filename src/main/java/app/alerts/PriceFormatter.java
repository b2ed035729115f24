package app.alerts;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Text for numbers shown to the user: prices in a currency, hours with one decimal, durations
 * in seconds as clock text, and dates.
 */
public class PriceFormatter {

    /** An amount (store prices come in micro-units: divide by 1,000,000 first) in the currency. */
    public static String format(float amount, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(amount);
    }

    /** At most one decimal: 1.5 stays "1.5", 2.0 gives "2". */
    public static String format(float value) {
        return new DecimalFormat("0.#").format(value);
    }

    /** Seconds as clock text, see formatDuration. */
    public static String format(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    /** Seconds as "m:ss", or "h:mm:ss" from one hour: 90 gives "1:30", 3725 gives "1:02:05". */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }
}
