/*
 * Inflates the overlay layout and fills each text view from the arguments OverlayDialogBuilder
 * wrote, hiding any view that received nothing. Each button runs its listener, if one is set, and
 * then dismisses the dialog, so listeners never close it themselves. The listeners are fields and
 * are not kept in the arguments, so a recreated fragment has none until they are set again.
 */
package com.gartavio.zelle.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zellepay.zelle.R;

/**
 * Full-width dialog with a title, a body, a details line and up to two buttons, made by
 * OverlayDialogBuilder.
 */
public class OverlayDialogFragment extends DialogFragment {

    /**
     * The builder writes these same keys; when a title is given both ways, ARG_TITLE_TEXT is the
     * one shown.
     */
    static final String ARG_TITLE = "title";
    static final String ARG_BODY = "body";
    static final String ARG_BUTTON = "button";
    static final String ARG_TITLE_TEXT = "titleText";
    static final String ARG_BODY_TEXT = "bodyText";
    static final String ARG_DETAILS = "details";
    static final String ARG_NEGATIVE = "negative";

    private DialogConfirmListener buttonClickListener;
    private OnErrorRetryListener retryListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overlay_dialog, container, false);
        setText(view.findViewById(R.id.overlay_message_title), ARG_TITLE, ARG_TITLE_TEXT);
        setText(view.findViewById(R.id.overlay_message), ARG_BODY, ARG_BODY_TEXT);
        // The details line has no resource key, so null is passed and only the string form can
        // show it.
        setText(view.findViewById(R.id.overlay_details), null, ARG_DETAILS);
        TextView button = view.findViewById(R.id.overlay_acceptance_cta);
        // Both buttons have only resource keys, so a button without a text id above 0 is hidden.
        setText(button, ARG_BUTTON, null);
        TextView secondButton = view.findViewById(R.id.overlay_cancel_cta);
        setText(secondButton, ARG_NEGATIVE, null);
        secondButton.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry();
            }
            dismiss();
        });
        button.setOnClickListener(v -> {
            if (buttonClickListener != null) {
                buttonClickListener.onConfirm();
            }
            dismiss();
        });
        return view;
    }

    public void setDialogConfirmListener(DialogConfirmListener listener) {
        buttonClickListener = listener;
    }

    /** Called by the second button, which then closes the dialog. */
    public void setOnErrorRetryListener(OnErrorRetryListener listener) {
        retryListener = listener;
    }

    /** Shows the text given as a resource or a string; a view with neither, or -1, is hidden. */
    private void setText(TextView view, String resKey, String textKey) {
        Bundle arguments = getArguments();
        // A body set only with setMessage(int) has a null text and a res above 0, so the resource
        // shows. setPositiveButtonText(-1) gives a res of -1 and no text, so that button is
        // hidden.
        int res = resKey == null ? 0 : arguments.getInt(resKey, 0);
        String text = textKey == null ? null : arguments.getString(textKey);
        if (text != null) {
            view.setText(text);
        } else if (res > 0) {
            view.setText(res);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
