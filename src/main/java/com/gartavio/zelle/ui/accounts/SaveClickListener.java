/*
 * Calls onSaveClicked on the add-receiving-account screen for a click; the debouncing base class
 * drops rapid repeat clicks.
 */
package com.gartavio.zelle.ui.accounts;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveClickListener extends DebouncingOnClickListener {
    private final MyAddReceivingAccountsActivity target;

    SaveClickListener(MyAddReceivingAccountsActivity_ViewBinding binding, MyAddReceivingAccountsActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onSaveClicked();
    }
}
