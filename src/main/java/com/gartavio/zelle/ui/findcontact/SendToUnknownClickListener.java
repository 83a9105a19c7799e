/*
 * Debounced click handler that calls ContactsListActivity.onSendToUnknownCtaClicked on a tap. The
 * binding argument is unused, and only the target activity is held.
 */
package com.gartavio.zelle.ui.findcontact;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendToUnknownClickListener extends DebouncingOnClickListener {
    private final ContactsListActivity target;

    SendToUnknownClickListener(ContactsListActivity_ViewBinding binding, ContactsListActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onSendToUnknownCtaClicked();
    }
}
