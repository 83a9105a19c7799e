/*
 * Forwards a debounced click on the bound view to the email take-over screen, which confirms
 * taking the token over.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConfirmTakeOverClickListener extends DebouncingOnClickListener {
    private final EmailTokenTakeOverD2DActivity target;

    /**
     * The binding argument is not kept; the listener only holds the screen it calls.
     */
    ConfirmTakeOverClickListener(EmailTokenTakeOverD2DActivity_ViewBinding binding, EmailTokenTakeOverD2DActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.confirmEmailTokenTakeOver();
    }
}
