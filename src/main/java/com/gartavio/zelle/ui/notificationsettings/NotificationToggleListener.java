package com.gartavio.zelle.ui.notificationsettings;

/**
 * Mutes or unmutes all of the user's notifications at once.
 */
public interface NotificationToggleListener {

    void applyMuteState(boolean muted);
}
