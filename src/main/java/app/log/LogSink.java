/*
 * Abstracts the four log levels so output can be redirected. Each call to defaultSink returns a
 * new instance that sends each level to the matching android.util.Log method under one fixed tag.
 */
package app.log;

import android.util.Log;

/**
 * Where Logger writes. The default sink is Android's log under one tag.
 */
public interface LogSink {

    void verbose(String message);

    void debug(String message);

    void warn(String message);

    void error(String message);

    static LogSink defaultSink() {
        return new LogSink() {
            // All four levels use this tag, so filtering logcat by it shows every message.
            private static final String TAG = "ExerciseTimer";

            @Override
            public void verbose(String message) {
                Log.v(TAG, message);
            }

            @Override
            public void debug(String message) {
                Log.d(TAG, message);
            }

            @Override
            public void warn(String message) {
                Log.w(TAG, message);
            }

            @Override
            public void error(String message) {
                Log.e(TAG, message);
            }
        };
    }
}
