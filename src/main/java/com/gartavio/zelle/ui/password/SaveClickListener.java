/*
 * Forwards a debounced tap on the save button to NewPasswordActivity.onSaveClicked, so a double
 * tap saves only once.
 */
package com.gartavio.zelle.ui.password;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveClickListener extends DebouncingOnClickListener {
    private final NewPasswordActivity target;

    SaveClickListener(NewPasswordActivity_ViewBinding binding, NewPasswordActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onSaveClicked();
    }
}
