/*
 * After every edit to the new-password field, including text set from code,
 * NewPasswordActivity.onNewPasswordTextChanged is called to react to the new text.
 */
package com.gartavio.zelle.ui.password;

import android.text.Editable;

import app.common.core.util.AfterTextChangedWatcher;

class PasswordTextWatcher extends AfterTextChangedWatcher {
    private final NewPasswordActivity target;

    PasswordTextWatcher(NewPasswordActivity_ViewBinding binding, NewPasswordActivity target) {
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable s) {
        target.onNewPasswordTextChanged();
    }
}
