package com.gartavio.zelle.common.firebase;

import lib.core.common.util.Logger;

/**
 * Reports errors that should not happen; the crash service is not part of this build, so they go
 * to the app's log. Errors of the expected classes (network failures, declined risk checks...) are
 * part of normal use and are only noted.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void report(Throwable error, Class<?>... expected) {
        for (Class<?> type : expected) {
            if (type.isInstance(error)) {
                Logger.debug("Expected error: " + error);
                return;
            }
        }
        Logger.logError("Unexpected error", error);
    }
}
