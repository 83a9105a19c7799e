package com.gartavio.zelle.exception;

import com.zellepay.zelle.R;

/**
 * How serious a message on the message bar is, and its colour.
 */
public enum MessageLevel {
    WARNING(R.color.warning_state);

    private final int colorRes;

    MessageLevel(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
