package com.gartavio.zelle.common.widget.validation;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;

import com.zellepay.zelle.R;

import shared.common.core.util.ResourceProvider;

/**
 * Checks that a new password is strong enough: at least 8 characters, with a letter and a digit.
 * It checks the text of the field the layout wraps, or the password given with setPassword, and
 * shows its error on the layout.
 */
public class PasswordStrengthChecker {

    private static final int MIN_LENGTH = 8;

    private final TextInputLayout layout;
    private final ResourceProvider resources;
    private String password;
    private boolean valid;

    public PasswordStrengthChecker(TextInputLayout layout, ResourceProvider resources) {
        this.layout = layout;
        this.resources = resources;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** An empty password is not valid but shows no error. */
    public void validate() {
        String value = password != null ? password : String.valueOf(layout.getEditText().getText());
        valid = value.length() >= MIN_LENGTH && value.matches(".*\\p{L}.*") && value.matches(".*\\d.*");
        layout.setError(valid || TextUtils.isEmpty(value) ? null : resources.getString(R.string.password_strength_error));
    }

    public boolean isValid() {
        return valid;
    }
}
