/*
 * newInstance marks the fragment non-cancelable, and onCreateDialog fills a bare Dialog with a
 * ProgressBar; dismissProgress closes it.
 */
package com.gartavio.zelle.common.presentation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

/**
 * A progress spinner over the screen while work is under way; it cannot be cancelled.
 */
public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        return dialog;
    }

    public boolean isShowing() {
        // getDialog() is null before onCreateDialog has run and after the dialog is gone, so this
        // reports false then instead of throwing.
        return getDialog() != null && getDialog().isShowing();
    }

    public void dismissProgress() {
        // Allows state loss, so closing after onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }
}
