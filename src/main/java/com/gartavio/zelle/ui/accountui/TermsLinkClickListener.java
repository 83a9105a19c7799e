/*
 * Calls onTermsConditionClicked on the account screen for a click; the debouncing base class drops
 * rapid repeat clicks.
 */
package com.gartavio.zelle.ui.accountui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsLinkClickListener extends DebouncingOnClickListener {
    private final MyAccountActivity target;

    TermsLinkClickListener(MyAccountActivity_ViewBinding binding, MyAccountActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onTermsConditionClicked();
    }
}
