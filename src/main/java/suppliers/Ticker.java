/*
 * Abstract time source read through read(). getSystemTicker returns one shared instance backed by
 * System.nanoTime, whose values are meaningful only as differences, and subclasses can supply
 * other readings.
 */
package suppliers;

public abstract class Ticker {
    private static final Ticker SYSTEM = new Ticker() {
        @Override
        public long read() {
            return System.nanoTime();
        }
    };

    protected Ticker() {
    }

    public abstract long read();

    public static Ticker getSystemTicker() {
        return SYSTEM;
    }
}
