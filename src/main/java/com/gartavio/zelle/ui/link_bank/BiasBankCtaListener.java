/*
 * Debounced click handler that forwards a tap to LinkBankActivity.biasBankCta, ignoring the
 * binding it is built with.
 */
package com.gartavio.zelle.ui.link_bank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BiasBankCtaListener extends DebouncingOnClickListener {
    private final LinkBankActivity target;

    BiasBankCtaListener(LinkBankActivity_ViewBinding binding, LinkBankActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.biasBankCta();
    }
}
