/*
 * Forwards a debounced click on the bound view to the phone take-over screen's cancel action.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelTakeOverClickListener extends DebouncingOnClickListener {
    private final PhoneTokenTakeOverActivity target;

    /**
     * The binding argument is not kept; the listener only holds the screen it calls.
     */
    CancelTakeOverClickListener(PhoneTokenTakeOverActivity_ViewBinding binding, PhoneTokenTakeOverActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.cancelTokenTakeOver();
    }
}
