/*
 * Calls onSwitchCardClicked on the debit card screen for each click the debouncing base class lets
 * through, so rapid repeats reach it once.
 */
package com.gartavio.zelle.ui.accounts;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SwitchCardClickListener extends DebouncingOnClickListener {
    private final MyAccountDebitCardActivity target;

    SwitchCardClickListener(MyAccountDebitCardActivity_ViewBinding binding, MyAccountDebitCardActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onSwitchCardClicked();
    }
}
