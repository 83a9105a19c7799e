package com.gartavio.zelle.ui.findcontact;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SendToUnknownClickListener2 extends DebouncingOnClickListener {
    private final ContactsListSplitActivity target;

    SendToUnknownClickListener2(ContactsListSplitActivity_ViewBinding binding, ContactsListSplitActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onSendToUnknownCtaClicked();
    }
}
