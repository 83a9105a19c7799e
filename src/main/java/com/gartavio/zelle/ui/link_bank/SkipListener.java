/*
 * Debounced click handler that forwards a tap to LinkBankActivity.skip. The binding argument is
 * not stored.
 */
package com.gartavio.zelle.ui.link_bank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SkipListener extends DebouncingOnClickListener {
    private final LinkBankActivity target;

    SkipListener(LinkBankActivity_ViewBinding binding, LinkBankActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.skip();
    }
}
