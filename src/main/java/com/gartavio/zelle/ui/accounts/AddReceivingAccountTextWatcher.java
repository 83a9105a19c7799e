/*
 * Forwards each change to a field's text to the add-receiving-account screen by calling its
 * onAddReceivingAccountTextChange while the text changes. The before and after hooks do nothing.
 */
package com.gartavio.zelle.ui.accounts;

import android.text.Editable;
import android.text.TextWatcher;

class AddReceivingAccountTextWatcher implements TextWatcher {
    private final MyAddReceivingAccountsActivity target;

    AddReceivingAccountTextWatcher(MyAddReceivingAccountsActivity_ViewBinding binding, MyAddReceivingAccountsActivity target) {
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAddReceivingAccountTextChange();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
