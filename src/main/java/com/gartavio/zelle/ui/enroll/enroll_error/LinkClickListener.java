package com.gartavio.zelle.ui.enroll.enroll_error;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The linked part of the body: the bank's sign-in again.
 */
class LinkClickListener extends ClickableSpan {
    private final EnrollmentOAuthWelcomeBackRetryActivity activity;

    LinkClickListener(EnrollmentOAuthWelcomeBackRetryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.retry();
    }
}
