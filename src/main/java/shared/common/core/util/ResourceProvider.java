/*
 * Looks up string resources through one stored context; the only way to build one is from.
 */
package shared.common.core.util;

import android.content.Context;

/**
 * Gives helpers that are not screens the app's texts.
 */
public final class ResourceProvider {

    private final Context context;

    private ResourceProvider(Context context) {
        this.context = context;
    }

    public static ResourceProvider from(Context context) {
        // Keeps the application context, not the one passed in, so a provider never holds on to an
        // activity.
        return new ResourceProvider(context.getApplicationContext());
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
