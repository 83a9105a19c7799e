package stubs.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the outside analytics service (its SDK and servers can't be had here): it writes each
 * event it is sent to the log.
 */
public final class AnalyticsService {

    private static AnalyticsService instance;

    private AnalyticsService() {
    }

    public static synchronized AnalyticsService start(Context context) {
        if (instance == null) {
            instance = new AnalyticsService();
        }
        return instance;
    }

    public void track(String event, Map<String, Object> properties) {
        Log.i("AnalyticsService", event + " " + properties);
    }
}
