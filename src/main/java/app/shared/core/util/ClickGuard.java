package app.shared.core.util;

import android.os.SystemClock;

/**
 * Lets one tap through and drops those that follow it within half a second.
 */
public class ClickGuard {

    private static final long INTERVAL_MS = 500;

    private long lastClick = -INTERVAL_MS;

    public boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
