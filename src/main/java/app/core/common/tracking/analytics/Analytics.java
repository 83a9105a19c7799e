package app.core.common.tracking.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import stubs.analytics.AnalyticsService;

/**
 * The app's analytics events; they are sent to the analytics service once start() has run, and
 * dropped before.
 */
public final class Analytics {

    private static AnalyticsService service;

    private Analytics() {
    }

    public static void start(Context context) {
        service = AnalyticsService.start(context.getApplicationContext());
    }

    /**
     * Reports whether each permission the app asks for is granted now.
     */
    public static void trackPermissionResult(Activity activity) {
        Map<String, Object> properties = new HashMap<>();
        try {
            String[] permissions = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : permissions) {
                properties.put(permission, activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        track("Permission Result", properties);
    }

    private static void track(String event, Map<String, Object> properties) {
        if (service != null) {
            service.track(event, properties);
        }
    }
}
