package com.gartavio.zelle.common.firebase;

import lib.core.common.util.Logger;

/**
 * Reports failures the app did not expect; those of the listed expected classes (a refused or
 * failed backend call, say) are only logged.
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void report(Throwable throwable, Class<?>... expected) {
        for (Class<?> type : expected) {
            if (type.isInstance(throwable)) {
                Logger.logError("Expected failure", throwable);
                return;
            }
        }
        Logger.logError("Crash report", throwable);
    }
}
