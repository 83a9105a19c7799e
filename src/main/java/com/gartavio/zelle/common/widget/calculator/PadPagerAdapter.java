package com.gartavio.zelle.common.widget.calculator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a pad pager are its own children, inflated with it; they are never removed.
 */
class PadPagerAdapter extends PagerAdapter {

    private final CalculatorPadViewPager pager;

    PadPagerAdapter(CalculatorPadViewPager pager) {
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return pager.getChildCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return pager.getChildAt(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
