/*
 * Hands the session's user profile to the attached amount screen when start is called, so the
 * screen can check amounts against its limits.
 */
package com.gartavio.zelle.ui.enteramount;

import com.gartavio.zelle.common.presentation.SessionManager;

import javax.inject.Inject;

/**
 * Gives the amount screen the limits of the signed-in user's profile.
 */
public class AmountPresenter {

    private final SessionManager session;
    private EnterAmountView view;

    @Inject
    AmountPresenter(SessionManager session) {
        this.session = session;
    }

    public void attachView(EnterAmountView view) {
        this.view = view;
    }

    /**
     * attachView must come first; before it, or after detachView, view is null and this call
     * throws.
     */
    public void start() {
        view.setDailyLimitInfo(session.getUserProfile());
    }

    public void detachView() {
        // Clearing the view ends the presenter's reference to the screen.
        view = null;
    }
}
