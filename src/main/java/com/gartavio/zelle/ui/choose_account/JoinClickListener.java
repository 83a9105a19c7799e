/*
 * A debounced click handler that calls ChooseAccountActivity's join; taps that arrive before the
 * debounce resets are dropped.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class JoinClickListener extends DebouncingOnClickListener {
    private final ChooseAccountActivity target;

    JoinClickListener(ChooseAccountActivity_ViewBinding binding, ChooseAccountActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.join();
    }
}
