package com.gartavio.zelle.ui.dialog;

import android.os.Bundle;

/**
 * Builds an OverlayDialogFragment from string resources.
 */
public class OverlayDialogBuilder {

    private final Bundle arguments = new Bundle();

    public OverlayDialogBuilder setTitle(int title) {
        arguments.putInt(OverlayDialogFragment.ARG_TITLE, title);
        return this;
    }

    public OverlayDialogBuilder setBody(int body) {
        arguments.putInt(OverlayDialogFragment.ARG_BODY, body);
        return this;
    }

    public OverlayDialogBuilder setButtonText(int buttonText) {
        arguments.putInt(OverlayDialogFragment.ARG_BUTTON, buttonText);
        return this;
    }

    // Texts given as strings, the details line and the second button.

    public OverlayDialogBuilder setTitle(String title) {
        arguments.putString(OverlayDialogFragment.ARG_TITLE_TEXT, title);
        return this;
    }

    public OverlayDialogBuilder setMessage(int message) {
        return setBody(message);
    }

    public OverlayDialogBuilder setMessage(String message) {
        arguments.putString(OverlayDialogFragment.ARG_BODY_TEXT, message);
        return this;
    }

    public OverlayDialogBuilder setDetails(String details) {
        arguments.putString(OverlayDialogFragment.ARG_DETAILS, details);
        return this;
    }

    /** @param text the first button's text, or -1 for no first button */
    public OverlayDialogBuilder setPositiveButtonText(int text) {
        return setButtonText(text);
    }

    /** @param text the second button's text, or -1 for no second button */
    public OverlayDialogBuilder setNegativeButtonText(int text) {
        arguments.putInt(OverlayDialogFragment.ARG_NEGATIVE, text);
        return this;
    }

    public OverlayDialogFragment build() {
        OverlayDialogFragment fragment = new OverlayDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
