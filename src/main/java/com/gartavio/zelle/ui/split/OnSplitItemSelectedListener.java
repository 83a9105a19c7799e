package com.gartavio.zelle.ui.split;

/**
 * Called when a share of the split list is tapped.
 */
public interface OnSplitItemSelectedListener {
    void onItemSelected(int position);
}
