/*
 * Debounced click handler that calls ChooseEmailOverlayDialogFragment.onCancelButtonClicked and
 * passes the tapped view along. The binding argument is ignored.
 */
package com.gartavio.zelle.ui.oauth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelButtonClickListener extends DebouncingOnClickListener {
    private final ChooseEmailOverlayDialogFragment target;

    CancelButtonClickListener(ChooseEmailOverlayDialogFragment_ViewBinding binding, ChooseEmailOverlayDialogFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onCancelButtonClicked(v);
    }
}
