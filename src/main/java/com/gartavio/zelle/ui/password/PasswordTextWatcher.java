package com.gartavio.zelle.ui.password;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    private final NewPasswordActivity target;

    PasswordTextWatcher(NewPasswordActivity_ViewBinding binding, NewPasswordActivity target) {
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        target.onNewPasswordTextChanged();
    }
}
