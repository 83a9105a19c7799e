package com.gartavio.zelle.ui.notificationsettings;

import android.view.View;

/**
 * Runs the adapter's saving pipeline while its list is on screen, and stops it when the list goes.
 */
class AdapterAttachStateListener implements View.OnAttachStateChangeListener {

    private final MyNotificationSettingsAdapter adapter;

    AdapterAttachStateListener(MyNotificationSettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        adapter.loadSettings();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        adapter.dispose();
    }
}
