package com.gartavio.zelle.common.presentation.view;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.gartavio.zelle.exception.MessageLevel;

/**
 * A message at the foot of the screen, coloured by its level; a click on it may lead on.
 */
public class MessageBar {

    private final Activity activity;

    MessageBar(Activity activity) {
        this.activity = activity;
    }

    public void show(MessageLevel level, String message) {
        show(level, message, null);
    }

    public void show(MessageLevel level, String message, View.OnClickListener onClick) {
        Snackbar bar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        bar.getView().setBackgroundColor(ContextCompat.getColor(activity, level.getColorRes()));
        if (onClick != null) {
            bar.getView().setOnClickListener(onClick);
        }
        bar.show();
    }
}
