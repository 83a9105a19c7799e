package com.gartavio.zelle.ui.dialog;

/**
 * Called when the overlay dialog's second button is pressed.
 */
public interface OnErrorRetryListener {
    void onRetry();
}
