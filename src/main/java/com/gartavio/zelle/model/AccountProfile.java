package com.gartavio.zelle.model;

import app.core.common.util.AccountUtils;

import java.io.Serializable;

/**
 * A token that names a profile on the network: an email address or a US mobile number (kept as its ten
 * digits).
 */
public class AccountProfile implements Serializable {

    private final String value;

    /**
     * @throws IllegalArgumentException when the text is neither an email nor a phone number
     */
    public AccountProfile(String token) {
        if (AccountUtils.isEmail(token)) {
            value = token.trim().toLowerCase();
        } else if (AccountUtils.isPhone(token)) {
            value = AccountUtils.normalizePhone(token);
        } else {
            throw new InvalidTokenFormatException(token);
        }
    }

    public boolean isEmail() {
        return AccountUtils.isEmail(value);
    }

    /** The email as is, a phone number as (555) 123-4567. */
    public String getDisplayName() {
        return isEmail() ? value : AccountUtils.formatPhoneNumber(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    /** Two profiles are equal when their tokens are the same email or phone number, however written. */
    @Override
    public boolean equals(Object other) {
        return other instanceof AccountProfile && value.equals(((AccountProfile) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
