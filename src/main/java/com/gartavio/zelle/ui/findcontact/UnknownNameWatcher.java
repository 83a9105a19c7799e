package com.gartavio.zelle.ui.findcontact;

import android.text.Editable;

import app.common.core.util.AfterTextChangedWatcher;

/**
 * Lets the unknown recipient be added once a name is typed for them.
 */
class UnknownNameWatcher extends AfterTextChangedWatcher {

    private final ContactsListSplitActivity activity;

    UnknownNameWatcher(ContactsListSplitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.sendToUnknownCta.setEnabled(s.toString().trim().length() > 0);
    }
}
