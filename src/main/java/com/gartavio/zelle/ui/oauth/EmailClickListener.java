/*
 * Debounced click handler for one email row in ChooseEmailOverlayDialogFragment's list. It
 * forwards the tapped view to that row's view holder through onItemClicked, and the binding
 * argument is not stored.
 */
package com.gartavio.zelle.ui.oauth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EmailClickListener extends DebouncingOnClickListener {
    private final ChooseEmailOverlayDialogFragment.RecyclerViewAdapter.RecyclerViewHolder target;

    EmailClickListener(ChooseEmailOverlayDialogFragment$RecyclerViewAdapter$RecyclerViewHolder_ViewBinding binding,
            ChooseEmailOverlayDialogFragment.RecyclerViewAdapter.RecyclerViewHolder target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onItemClicked(v);
    }
}
