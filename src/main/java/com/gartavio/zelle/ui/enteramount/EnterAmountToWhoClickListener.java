/*
 * Forwards a debounced click on the bound view to the amount screen's recipient field.
 */
package com.gartavio.zelle.ui.enteramount;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EnterAmountToWhoClickListener extends DebouncingOnClickListener {
    private final EnterAmountActivity target;

    /**
     * The binding argument is not kept; the listener only holds the screen it calls.
     */
    EnterAmountToWhoClickListener(EnterAmountActivity_ViewBinding binding, EnterAmountActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onToWhoClicked();
    }
}
