package app.shared.core.util;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The listener a screen offers to the app's other parts while it lives.
 */
public final class ActivityListeners {

    private static final Map<Activity, Object> LISTENERS = new WeakHashMap<>();

    private ActivityListeners() {
    }

    public static void register(Activity activity, Object listener) {
        LISTENERS.put(activity, listener);
    }

    /** Drops the screen's listener when the screen is destroyed, as the listener holds the screen. */
    public static void unregister(Activity activity) {
        LISTENERS.remove(activity);
    }

    /** The screen's listener of that type, or null. */
    public static <T> T get(Activity activity, Class<T> type) {
        Object listener = LISTENERS.get(activity);
        return type.isInstance(listener) ? type.cast(listener) : null;
    }
}
