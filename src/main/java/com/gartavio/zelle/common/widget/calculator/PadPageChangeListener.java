package com.gartavio.zelle.common.widget.calculator;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Leaves only the pad in view to accessibility services, so they read no keys of hidden pads.
 */
class PadPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final CalculatorPadViewPager pager;

    PadPageChangeListener(CalculatorPadViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).setImportantForAccessibility(i == position ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }
}
