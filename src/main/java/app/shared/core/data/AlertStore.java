/*
 * Keeps one boolean flag per alert type and recipient token in the private "alerts"
 * SharedPreferences file; wasShown reads the flag and markShown sets it.
 */
package app.shared.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.common.util.AccountUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Remembers which alert was shown for which recipient, so each shows once.
 */
@Singleton
public class AlertStore {

    private final SharedPreferences preferences;

    @Inject
    AlertStore(Context context) {
        preferences = context.getSharedPreferences("alerts", Context.MODE_PRIVATE);
    }

    /**
     * The key is the enum name, a colon, then the token as AccountUtils.normalizeToken returns it,
     * so the two alert types never share a flag for one recipient.
     */
    private static String key(String token, AlertType type) {
        return type.name() + ":" + AccountUtils.normalizeToken(token);
    }

    public boolean wasShown(String token, AlertType type) {
        // A key never written reads false, so every alert counts as unseen at first.
        return preferences.getBoolean(key(token, type), false);
    }

    public void markShown(String token, AlertType type) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean(key(token, type), true).apply();
    }
}
