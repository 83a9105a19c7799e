package com.gartavio.zelle.common.firebase;

import lib.core.common.util.Logger;

/**
 * Reports the app's failures. The crash-reporting service can't be had here, so a report goes to
 * the app's log.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    /** Reports the failure; one of the expected types is only noted, as the flow handles it. */
    public static void report(Throwable throwable, Class<?>... expected) {
        for (Class<?> type : expected) {
            if (type.isInstance(throwable)) {
                Logger.debug("Handled: " + throwable);
                return;
            }
        }
        Logger.logError("Reported", throwable);
    }
}
