package com.gartavio.zelle.ui.enroll.token_take_over;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The linked end of the disclaimer: use another number instead, as the change button does.
 */
class ClickableLinkSpan extends ClickableSpan {
    private final PhoneTokenTakeOverActivity activity;

    ClickableLinkSpan(PhoneTokenTakeOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.cancelTokenTakeOver();
    }
}
