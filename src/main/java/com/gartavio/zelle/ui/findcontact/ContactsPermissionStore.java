/*
 * Keeps one boolean in the private "contacts" preferences file, saying whether the contacts
 * permission has been requested. init must run before either accessor, because both read the
 * static preferences field it sets.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted flag: the app has asked for the contacts permission once.
 */
public final class ContactsPermissionStore {

    private static final String KEY = "contacts_permission_requested";
    private static SharedPreferences preferences;

    private ContactsPermissionStore() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("contacts", Context.MODE_PRIVATE);
    }

    /**
     * Returns false until the key has been written.
     */
    public static boolean wasContactsPermissionRequested() {
        return preferences.getBoolean(KEY, false);
    }

    /**
     * apply writes to disk in the background, but the in-memory value is updated at once, so a
     * later read sees it.
     */
    public static void setContactsPermissionRequested(boolean requested) {
        preferences.edit().putBoolean(KEY, requested).apply();
    }
}
