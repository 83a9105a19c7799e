/*
 * Forwards a debounced click on the bound view to the contacts-access screen's access action.
 */
package com.gartavio.zelle.ui.findcontact;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccessContactsClickListener extends DebouncingOnClickListener {
    private final AccessContactsActivity target;

    /**
     * The binding argument is not kept; the listener only holds the screen it calls.
     */
    AccessContactsClickListener(AccessContactsActivity_ViewBinding binding, AccessContactsActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onAccessContactsClicked();
    }
}
