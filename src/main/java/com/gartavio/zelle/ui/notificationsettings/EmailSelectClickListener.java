/*
 * Debounced click handler that forwards a tap to MyNotificationSettingsActivity.emailClicked. The
 * activity is held, but the view binding argument is not.
 */
package com.gartavio.zelle.ui.notificationsettings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EmailSelectClickListener extends DebouncingOnClickListener {
    private final MyNotificationSettingsActivity target;

    EmailSelectClickListener(MyNotificationSettingsActivity_ViewBinding binding, MyNotificationSettingsActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.emailClicked();
    }
}
