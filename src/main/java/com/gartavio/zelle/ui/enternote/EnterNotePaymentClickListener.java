/*
 * Forwards a debounced click on the bound view to the note screen's payment action.
 */
package com.gartavio.zelle.ui.enternote;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EnterNotePaymentClickListener extends DebouncingOnClickListener {
    private final EnterNoteActivity target;

    /**
     * The binding argument is not kept; the listener only holds the screen it calls.
     */
    EnterNotePaymentClickListener(EnterNoteActivity_ViewBinding binding, EnterNoteActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onPaymentClicked();
    }
}
