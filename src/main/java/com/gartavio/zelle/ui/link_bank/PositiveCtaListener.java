/*
 * Debounced click handler that calls LinkBankActivity.linkYourBank, the same action the link span
 * in the message triggers.
 */
package com.gartavio.zelle.ui.link_bank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PositiveCtaListener extends DebouncingOnClickListener {
    private final LinkBankActivity target;

    PositiveCtaListener(LinkBankActivity_ViewBinding binding, LinkBankActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.linkYourBank();
    }
}
