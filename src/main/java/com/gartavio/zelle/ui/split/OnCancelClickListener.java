package com.gartavio.zelle.ui.split;

/**
 * Called when a split row's cancel button is tapped, with the row's position.
 */
public interface OnCancelClickListener {
    void onCancelClick(int position);
}
