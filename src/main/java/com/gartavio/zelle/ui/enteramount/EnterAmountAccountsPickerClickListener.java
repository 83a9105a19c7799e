/*
 * Forwards a debounced click on the bound view to the amount screen's account picker.
 */
package com.gartavio.zelle.ui.enteramount;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EnterAmountAccountsPickerClickListener extends DebouncingOnClickListener {
    private final EnterAmountActivity target;

    /**
     * The binding argument is not kept; the listener only holds the screen it calls.
     */
    EnterAmountAccountsPickerClickListener(EnterAmountActivity_ViewBinding binding, EnterAmountActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onAccountsPickerClick();
    }
}
