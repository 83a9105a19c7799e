/*
 * Opens the enrollment terms and conditions from a tap on the disclaimer text of the email
 * take-over screen.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.text.style.ClickableSpan;
import android.view.View;

import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.LegalDocument;

/**
 * The linked end of the disclaimer: the terms that govern taking a token over.
 */
class LegalClickableSpan extends ClickableSpan {
    private final EmailTokenTakeOverD2DActivity activity;

    LegalClickableSpan(EmailTokenTakeOverD2DActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The activity is both the context for the intent and the one that launches it, so the
        // legal screen opens on top of the take-over screen.
        activity.startActivity(LegalContentActivity.createIntent(activity, LegalContentActivity.LegalContentType.ENROLLMENT,
                LegalDocument.TERMS_AND_CONDITIONS));
    }
}
