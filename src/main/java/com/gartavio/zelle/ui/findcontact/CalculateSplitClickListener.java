/*
 * Forwards a debounced click on the bound view to the split contact list, which goes on to
 * calculate the split.
 */
package com.gartavio.zelle.ui.findcontact;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalculateSplitClickListener extends DebouncingOnClickListener {
    private final ContactsListSplitActivity target;

    /**
     * The binding argument is not kept; the listener only holds the screen it calls.
     */
    CalculateSplitClickListener(ContactsListSplitActivity_ViewBinding binding, ContactsListSplitActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onCalculateSplitSelected();
    }
}
