/*
 * Debounced click handler that forwards a tap on the invite button to
 * InviteUserActivity.onInviteClicked. The binding argument is accepted but not kept.
 */
package com.gartavio.zelle.ui.findcontact;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InviteOnClickListener extends DebouncingOnClickListener {
    private final InviteUserActivity target;

    InviteOnClickListener(InviteUserActivity_ViewBinding binding, InviteUserActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onInviteClicked();
    }
}
