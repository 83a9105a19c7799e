package com.gartavio.zelle.model;

import app.core.common.util.AccountUtils;

/**
 * A token read as the network reads it: two profiles are equal when their tokens are the same
 * email or phone number, however written.
 */
public class AccountProfile {

    private final String token;

    public AccountProfile(String token) throws InvalidTokenFormatException {
        if (!AccountUtils.isValidToken(token)) {
            throw new InvalidTokenFormatException(token);
        }
        this.token = AccountUtils.normalizeToken(token);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AccountProfile && token.equals(((AccountProfile) other).token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }
}
