/*
 * Adds a fixed bottom gap, in pixels, below the last row of a RecyclerView, so its content can
 * scroll clear of whatever sits under the list.
 */
package com.gartavio.zelle.ui.split;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves room under a list's last row.
 */
class BottomOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    BottomOffsetDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, with 5 items only the row at adapter position 4 gets the offset, and every
        // other row gets 0.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.bottom = last ? offset : 0;
    }
}
