package com.gartavio.zelle.ui.notificationsettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.gartavio.zelle.ui.myinfo.NotificationSetting;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the settings screen's emails (its emailSettings, in their order); the listener gets the
 * index of the one chosen, an index into that list.
 */
public class EmailSelectionDialog extends DialogFragment {

    private String selectedEmail;
    private DialogInterface.OnClickListener listener;

    public static EmailSelectionDialog newInstance(String selectedEmail, DialogInterface.OnClickListener listener) {
        EmailSelectionDialog dialog = new EmailSelectionDialog();
        dialog.selectedEmail = selectedEmail;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyNotificationSettingsActivity activity = (MyNotificationSettingsActivity) getActivity();
        if (listener == null) {
            // Rebuilt, as after a rotation, without newInstance's values: the new screen's own.
            selectedEmail = activity.selectedEmail;
            listener = activity.emailDialogListener;
        }
        List<String> emails = new ArrayList<>();
        for (NotificationSetting setting : activity.emailSettings) {
            emails.add(setting.getValue());
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.notif_settings_choose_email)
                .setSingleChoiceItems(emails.toArray(new String[0]), emails.indexOf(selectedEmail), listener)
                .create();
    }
}
