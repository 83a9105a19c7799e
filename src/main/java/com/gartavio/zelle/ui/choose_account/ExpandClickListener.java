/*
 * A debounced click on a payment profile row's expand control, passed to the row holder's
 * onItemClicked together with the clicked view.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExpandClickListener extends DebouncingOnClickListener {
    private final ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target;

    ExpandClickListener(ChoosePaymentProfileOverlayDialogFragment$PaymentProfileAccountRecyclerViewAdapter$RecyclerViewHolder_ViewBinding binding,
            ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // This is the same target method that AccountRadioClickListener calls; only the view
        // passed in differs.
        target.onItemClicked(v);
    }
}
