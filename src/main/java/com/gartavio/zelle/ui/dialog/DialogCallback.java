package com.gartavio.zelle.ui.dialog;

/**
 * What an AlertDialogFragment tells the activity that shows it, by the dialog's request code; an
 * activity implements the answers it cares about.
 */
public interface DialogCallback {

    default void onFingerprintPositive(int requestCode) {
    }

    default void onFingerprintNegative(int requestCode) {
    }

    default void onDialogCancelled(int requestCode) {
    }

    default void onDismiss(int requestCode) {
    }
}
