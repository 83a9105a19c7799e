/*
 * Stores the first-run flag in the private "splash" SharedPreferences. init must run before
 * getValue or setValue, because both use the static preferences field.
 */
package com.gartavio.zelle.ui.splash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted first-run flag: true until the first-run intro has been answered.
 */
public final class FirstRunFlag {

    private static final String KEY = "first_run";
    private static SharedPreferences preferences;

    private FirstRunFlag() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("splash", Context.MODE_PRIVATE);
    }

    public static boolean getValue() {
        // A flag that was never stored reads as true, so a fresh install counts as a first run.
        return preferences.getBoolean(KEY, true);
    }

    public static void setValue(Boolean value) {
        // apply writes to disk in the background but updates memory at once, so the next getValue
        // already sees the new value; a null argument fails when it is unboxed.
        preferences.edit().putBoolean(KEY, value).apply();
    }
}
