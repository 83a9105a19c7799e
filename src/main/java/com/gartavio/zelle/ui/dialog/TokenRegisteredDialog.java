package com.gartavio.zelle.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.zellepay.zelle.R;

/**
 * Tells the user that the token they tried to register already receives money for another
 * profile.
 */
public class TokenRegisteredDialog {

    private final Context context;

    public TokenRegisteredDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.token_registered_title)
                .setMessage(R.string.token_registered_message)
                .setPositiveButton(R.string.zelle_ok, null)
                .show();
    }
}
