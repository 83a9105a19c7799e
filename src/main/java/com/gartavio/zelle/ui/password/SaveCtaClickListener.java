/*
 * Forwards a debounced tap on the save button to MyInfoPasswordActivity.onSaveClicked, so a quick
 * double tap saves only once.
 */
package com.gartavio.zelle.ui.password;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveCtaClickListener extends DebouncingOnClickListener {
    private final MyInfoPasswordActivity target;

    SaveCtaClickListener(MyInfoPasswordActivity_ViewBinding binding, MyInfoPasswordActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onSaveClicked();
    }
}
