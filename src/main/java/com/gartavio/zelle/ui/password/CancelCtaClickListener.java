/*
 * Forwards a debounced tap on the cancel button to MyInfoPasswordActivity.cancel, so a quick
 * double tap cancels only once.
 */
package com.gartavio.zelle.ui.password;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelCtaClickListener extends DebouncingOnClickListener {
    private final MyInfoPasswordActivity target;

    CancelCtaClickListener(MyInfoPasswordActivity_ViewBinding binding, MyInfoPasswordActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.cancel();
    }
}
