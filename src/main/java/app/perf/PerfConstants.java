/*
 * Holds fixed values for the performance library: a name, an SDK version and a default flag of
 * false.
 */
package app.perf;

public abstract class PerfConstants {

    public static final String LIBRARY_NAME = "FIREPERF";
    public static final String SDK_VERSION = "21.0.3";
    public static final Boolean DEFAULT_DISABLED = false;

    public PerfConstants() {
    }
}
