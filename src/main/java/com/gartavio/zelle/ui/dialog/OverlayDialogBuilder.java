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

    public OverlayDialogFragment build() {
        OverlayDialogFragment fragment = new OverlayDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
