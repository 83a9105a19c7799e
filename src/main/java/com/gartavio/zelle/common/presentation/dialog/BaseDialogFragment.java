package com.gartavio.zelle.common.presentation.dialog;

import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

/**
 * Base of the app's overlay dialogs, which span the screen's width.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Closes the overlay, also after the activity saved its state. */
    public void dismissOverlay() {
        dismissAllowingStateLoss();
    }
}
