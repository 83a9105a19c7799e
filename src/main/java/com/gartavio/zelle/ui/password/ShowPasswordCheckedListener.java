/*
 * Hands every checked change of the show-password box to NewPasswordActivity, with the box and its
 * new state. This change is not debounced and also fires when setChecked is called from code.
 */
package com.gartavio.zelle.ui.password;

import android.widget.CompoundButton;

class ShowPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final NewPasswordActivity target;

    ShowPasswordCheckedListener(NewPasswordActivity_ViewBinding binding, NewPasswordActivity target) {
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onShowPasswordCheckboxClicked(buttonView, isChecked);
    }
}
