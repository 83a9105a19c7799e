package com.gartavio.zelle.ui.findcontact;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.common.presentation.SessionManager;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Tells whether a token is one of the user's own, their email or phone number.
 */
public class SelfContactChecker {

    private final SessionManager session;

    @Inject
    SelfContactChecker(SessionManager session) {
        this.session = session;
    }

    public boolean isSelf(String token) {
        String key = AccountUtils.normalizeToken(token);
        return key != null && (Objects.equals(key, AccountUtils.normalizeToken(session.getUserProfile().getEmail()))
                || Objects.equals(key, AccountUtils.normalizeToken(session.getPhoneNumber())));
    }
}
