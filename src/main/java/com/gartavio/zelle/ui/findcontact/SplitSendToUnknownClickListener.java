/*
 * Debounced click handler that calls ContactsListSplitActivity.onSendToUnknownCtaClicked on a tap.
 * The binding argument is unused, and only the target activity is held.
 */
package com.gartavio.zelle.ui.findcontact;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SplitSendToUnknownClickListener extends DebouncingOnClickListener {
    private final ContactsListSplitActivity target;

    SplitSendToUnknownClickListener(ContactsListSplitActivity_ViewBinding binding, ContactsListSplitActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onSendToUnknownCtaClicked();
    }
}
