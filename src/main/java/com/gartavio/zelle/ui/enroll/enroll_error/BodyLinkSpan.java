package com.gartavio.zelle.ui.enroll.enroll_error;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The linked part of the body: the user contacts their bank.
 */
class BodyLinkSpan extends ClickableSpan {
    private final EnrollmentNoSendingOrReceivingAccountsActivity activity;

    BodyLinkSpan(EnrollmentNoSendingOrReceivingAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.contactYourBank();
    }
}
