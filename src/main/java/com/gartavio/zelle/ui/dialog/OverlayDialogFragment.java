package com.gartavio.zelle.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zellepay.zelle.R;

/**
 * Full-width dialog with a title, a body and one button, made by OverlayDialogBuilder.
 */
public class OverlayDialogFragment extends DialogFragment {

    static final String ARG_TITLE = "title";
    static final String ARG_BODY = "body";
    static final String ARG_BUTTON = "button";

    private DialogConfirmListener buttonClickListener;

    public void setOnButtonClickListener(DialogConfirmListener listener) {
        buttonClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overlay_dialog, container, false);
        Bundle arguments = getArguments();
        ((TextView) view.findViewById(R.id.overlay_message_title)).setText(arguments.getInt(ARG_TITLE));
        ((TextView) view.findViewById(R.id.overlay_message)).setText(arguments.getInt(ARG_BODY));
        TextView button = view.findViewById(R.id.overlay_acceptance_cta);
        button.setText(arguments.getInt(ARG_BUTTON));
        button.setOnClickListener(v -> {
            if (buttonClickListener != null) {
                buttonClickListener.onConfirm();
            } else {
                dismiss();
            }
        });
        return view;
    }
}
