/*
 * Hides the soft keyboard as soon as the user begins dragging a RecyclerView, using the activity
 * given at construction.
 */
package com.gartavio.zelle.ui.findcontact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import app.core.common.util.AccountUtils;

/**
 * Puts the keyboard away when the user starts scrolling a list.
 */
public class ContactScrollListener extends RecyclerView.OnScrollListener {

    private final Activity activity;

    public ContactScrollListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the dragging state triggers it; settling after a fling or going idle leaves the
        // keyboard as it is.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            AccountUtils.hideKeyboard(recyclerView, activity);
        }
    }
}
