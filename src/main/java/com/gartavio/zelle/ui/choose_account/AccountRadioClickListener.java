/*
 * A debounced click on an account row's radio button, passed to the row holder's onItemClicked
 * together with the clicked view.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountRadioClickListener extends DebouncingOnClickListener {
    private final ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target;

    AccountRadioClickListener(ChoosePaymentProfileOverlayDialogFragment$PaymentProfileAccountRecyclerViewAdapter$RecyclerViewHolder_ViewBinding binding,
            ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // ExpandClickListener calls this same holder method, so the view passed in is the only
        // thing that differs between the two.
        target.onItemClicked(v);
    }
}
