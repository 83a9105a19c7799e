/*
 * Collects the overlay's settings into one Bundle that becomes the fragment's arguments, so they
 * are kept when the fragment is recreated. The title and message can each be given as a string
 * resource or as a string. When both are given, OverlayDialogFragment shows the string.
 */
package com.gartavio.zelle.ui.dialog;

import android.os.Bundle;

/**
 * Builds an OverlayDialogFragment from string resources or texts.
 */
public class OverlayDialogBuilder {

    private final Bundle arguments = new Bundle();

    public OverlayDialogBuilder setTitle(int title) {
        arguments.putInt(OverlayDialogFragment.ARG_TITLE, title);
        return this;
    }

    public OverlayDialogBuilder setTitle(String title) {
        arguments.putString(OverlayDialogFragment.ARG_TITLE_TEXT, title);
        return this;
    }

    public OverlayDialogBuilder setMessage(int message) {
        arguments.putInt(OverlayDialogFragment.ARG_BODY, message);
        return this;
    }

    public OverlayDialogBuilder setMessage(String message) {
        arguments.putString(OverlayDialogFragment.ARG_BODY_TEXT, message);
        return this;
    }

    /**
     * The details line has no resource form; only a string set here makes it visible.
     */
    public OverlayDialogBuilder setDetails(String details) {
        arguments.putString(OverlayDialogFragment.ARG_DETAILS, details);
        return this;
    }

    /** @param text the first button's text, or -1 for no first button */
    public OverlayDialogBuilder setPositiveButtonText(int text) {
        // Resource ids show only when they are above 0. So -1, 0 or never calling this leaves the
        // button hidden.
        arguments.putInt(OverlayDialogFragment.ARG_BUTTON, text);
        return this;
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
