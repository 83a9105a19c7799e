/*
 * A non-cancelable alert whose only button opens the app's store listing and leaves the dialog on
 * screen, so the user cannot get past it.
 */
package com.gartavio.zelle.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.zellepay.zelle.R;

/**
 * Blocks the app until it is updated: it cannot be dismissed, and its button opens the app's store
 * page.
 */
public class UpdateRequiredDialog extends AlertDialog {

    public UpdateRequiredDialog(Context context) {
        super(context);
        setTitle(R.string.update_required_title);
        setMessage(context.getString(R.string.update_required_message));
        setCancelable(false);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.update_required_cta),
                (DialogInterface.OnClickListener) null);
        // Once the dialog is shown, the button gets its own click listener. It replaces
        // AlertDialog's handler, which would dismiss the dialog after the click, and the button
        // exists only after show.
        setOnShowListener(d -> getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> openStore(context)));
    }

    private static void openStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
