package com.gartavio.zelle.ui.findcontact;

import android.text.Editable;

import app.common.core.util.AfterTextChangedWatcher;

import app.core.common.util.AccountUtils;

/**
 * Searches as the split's search field changes: a phone number is picked at once, an email is
 * looked up when typing pauses, other text filters the list.
 */
class ChipInputWatcher extends AfterTextChangedWatcher {

    private final ContactsListSplitActivity activity;

    ChipInputWatcher(ContactsListSplitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        activity.searchQuery = query;
        activity.onSearchTextChanged(s);
        if (!AccountUtils.isEmail(query)) {
            activity.loadContacts(query);
        }
        activity.updateEmptyState(query);
    }
}
