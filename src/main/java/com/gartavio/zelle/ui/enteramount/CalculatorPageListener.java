package com.gartavio.zelle.ui.enteramount;

import android.support.v4.view.ViewPager;

/**
 * Shows the calculator line while the operations pad is in view, and hides it on the others.
 */
class CalculatorPageListener extends ViewPager.SimpleOnPageChangeListener {

    /** The operations pad's page; the quick amounts come first and the digits second. */
    private static final int OPERATIONS_PAGE = 2;

    private final EnterAmountActivity activity;

    CalculatorPageListener(EnterAmountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        KeypadKey key = position == OPERATIONS_PAGE ? KeypadKey.SHOW_CALCULATOR : KeypadKey.HIDE_CALCULATOR;
        activity.keypadListener.onKeypadClick(new KeypadEvent(key, ""), null);
    }
}
