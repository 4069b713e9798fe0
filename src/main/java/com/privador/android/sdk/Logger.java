package com.privador.android.sdk;

import android.util.Log;

/**
 * Writes the SDK's log lines to logcat, tagged with the simple name of the class that logs.
 */
final class Logger {
    private final String tag;

    Logger(Class<?> owner) {
        this.tag = owner.getSimpleName();
    }

    void debug(String message) {
        Log.d(tag, message);
    }

    void warn(String message) {
        Log.w(tag, message);
    }

    void error(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
