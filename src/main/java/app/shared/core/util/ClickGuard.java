package app.shared.core.util;

import android.os.SystemClock;

/**
 * Lets one click through per second, so a double tap does not send a request twice.
 */
public class ClickGuard {

    private static final long INTERVAL_MS = 1000;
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
