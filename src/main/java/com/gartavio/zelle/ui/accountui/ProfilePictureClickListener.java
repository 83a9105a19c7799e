/*
 * Calls changePic on the account screen, as the change-picture listener does, so both views start
 * the same action; rapid repeats are debounced.
 */
package com.gartavio.zelle.ui.accountui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfilePictureClickListener extends DebouncingOnClickListener {
    private final MyAccountActivity target;

    ProfilePictureClickListener(MyAccountActivity_ViewBinding binding, MyAccountActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.changePic();
    }
}
