/*
 * Keeps every setting in the fragment's arguments, so onCreateDialog can rebuild the dialog after
 * the fragment is recreated. Button presses, cancel and dismiss go to the hosting activity, tagged
 * with the request code. The positive and negative buttons report through onFingerprintPositive
 * and onFingerprintNegative, whatever the alert's subject.
 */
package com.gartavio.zelle.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * An alert with a title, a message, an optional icon and one or two buttons; the answers go to
 * the activity's DialogCallback with the request code.
 */
public class AlertDialogFragment extends DialogFragment {

    public static AlertDialogFragment newInstance(int requestCode, String title, String message, String positive) {
        // Icon 0 shows no icon, the negative button is left out and the dialog can be cancelled.
        return newInstance(requestCode, title, message, 0, positive, null, true);
    }

    public static AlertDialogFragment newInstance(int requestCode, String title, String message, int icon,
                                                  String positive, String negative, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("icon", icon);
        args.putString("positive", positive);
        args.putString("negative", negative);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        // Cancelability is held by the DialogFragment itself, which saves it with its own state,
        // rather than in the arguments.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int requestCode = args.getInt("requestCode");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setIcon(args.getInt("icon"))
                .setPositiveButton(args.getString("positive"), (d, w) -> callback().onFingerprintPositive(requestCode));
        // A null negative text, as the four-argument newInstance gives, leaves the alert with one
        // button.
        if (args.getString("negative") != null) {
            builder.setNegativeButton(args.getString("negative"), (d, w) -> callback().onFingerprintNegative(requestCode));
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel is followed by a dismiss, so the activity receives onDialogCancelled and then
        // onDismiss for the same request code.
        callback().onDialogCancelled(getArguments().getInt("requestCode"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        callback().onDismiss(getArguments().getInt("requestCode"));
    }

    private DialogCallback callback() {
        // An activity that does not implement DialogCallback gets an empty implementation, whose
        // default methods ignore every event.
        return getActivity() instanceof DialogCallback ? (DialogCallback) getActivity() : new DialogCallback() { };
    }
}
