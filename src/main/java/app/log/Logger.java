/*
 * Sends log messages at four levels (verbose, debug, warn, error) to a LogSink, but only while
 * enabled is true. enabled starts false, so every call is dropped until setEnabled(true).
 * getInstance lazily builds one shared Logger on the default sink, using a double-checked lock on
 * the class.
 */
package app.log;

import java.util.Locale;

public class Logger {
    /**
     * Marked volatile so that a thread seeing a non-null value in the unlocked check of
     * getInstance also sees the fully built object.
     */
    private static volatile Logger instance;
    private boolean enabled = false;
    private final LogSink sink; 

    private Logger() {
        this(null);
    }

    /**
     * A null sink is replaced by LogSink.defaultSink().
     */
    public Logger(LogSink sink) {
        if (sink == null) {
            this.sink = LogSink.defaultSink();
        } else {
            this.sink = sink;
        }
    }

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void verbose(String message) {
        if (enabled) {
            sink.verbose(message);
        }
    }

    /**
     * Formatting runs only when enabled, so disabled calls cost no string building. Locale.ENGLISH
     * makes number output independent of the default locale.
     */
    public void verboseFormat(String format, Object... args) {
        if (enabled) {
            sink.verbose(String.format(Locale.ENGLISH, format, args));
        }
    }

    public void debug(String message) {
        if (enabled) {
            sink.debug(message);
        }
    }

    public void debugFormat(String format, Object... args) {
        if (enabled) {
            sink.debug(String.format(Locale.ENGLISH, format, args));
        }
    }

    public void warn(String message) {
        if (enabled) {
            sink.warn(message);
        }
    }

    public void warnFormat(String format, Object... args) {
        if (enabled) {
            sink.warn(String.format(Locale.ENGLISH, format, args));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void error(String message) {
        if (enabled) {
            sink.error(message);
        }
    }

    public void errorFormat(String format, Object... args) {
        if (enabled) {
            sink.error(String.format(Locale.ENGLISH, format, args));
        }
    }

}
