package com.gartavio.zelle.ui.notificationsettings;

/**
 * Told while MyNotificationSettingsAdapter saves a change.
 */
public interface SettingsChangeListener {

    void onLoadingChanged(boolean loading);
}
