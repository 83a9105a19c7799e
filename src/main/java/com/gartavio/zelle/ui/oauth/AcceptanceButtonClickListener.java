/*
 * Debounced click handler that calls ChooseEmailOverlayDialogFragment.onAcceptanceClicked and
 * passes the tapped view along. The binding argument is ignored.
 */
package com.gartavio.zelle.ui.oauth;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AcceptanceButtonClickListener extends DebouncingOnClickListener {
    private final ChooseEmailOverlayDialogFragment target;

    AcceptanceButtonClickListener(ChooseEmailOverlayDialogFragment_ViewBinding binding, ChooseEmailOverlayDialogFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onAcceptanceClicked(v);
    }
}
