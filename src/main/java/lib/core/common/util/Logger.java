/*
 * Sends all log output under the single tag "Payments". The debug and error overloads that take
 * two strings prefix the message with the caller's tag, as "tag: message".
 */
package lib.core.common.util;

import android.util.Log;

/**
 * The app's log, one tag for all of it.
 */
public final class Logger {

    private static final String TAG = "Payments";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    /** A failure in one line: its type and message. */
    public static String describe(Throwable throwable) {
        // For example, an IllegalStateException with message "closed" gives
        // "IllegalStateException: closed", and a null throwable gives "null".
        return throwable == null ? "null" : throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
    }
}
