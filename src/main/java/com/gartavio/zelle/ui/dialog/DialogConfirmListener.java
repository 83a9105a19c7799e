package com.gartavio.zelle.ui.dialog;

/**
 * Called when the overlay dialog's button is pressed.
 */
public interface DialogConfirmListener {
    void onConfirm();
}
