package com.gartavio.zelle.common.firebase;

import lib.core.common.util.Logger;

/**
 * Reports the app's failures: an error of one of the expected kinds (a refused backend call, no
 * network) is only logged; any other is reported as a crash.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void report(Throwable throwable, Class<?>... expected) {
        for (Class<?> type : expected) {
            if (type.isInstance(throwable)) {
                Logger.logInfo("Expected failure: " + throwable);
                return;
            }
        }
        Logger.logError("Unexpected failure", throwable);
    }
}
