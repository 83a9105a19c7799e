/*
 * Reserves a strip of height pixels below every row and paints the divider drawable into that
 * strip, so the line never overlaps row content.
 */
package com.gartavio.zelle.ui.findcontact;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider under each row, inset from both sides.
 */
class DottedDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int start;
    private final int end;
    private final int height;

    DottedDividerDecoration(Drawable divider, int start, int end, int height) {
        this.divider = divider;
        this.start = start;
        this.end = end;
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so every row, the last one included, gets the gap that
        // onDraw fills.
        outRect.bottom = height;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The horizontal bounds run from start to the width minus end. For example, a width of
            // 1080 with start 72 and end 16 gives 72 to 1064, and the divider spans height pixels
            // below the child's bottom.
            divider.setBounds(start, child.getBottom(), parent.getWidth() - end, child.getBottom() + height);
            divider.draw(canvas);
        }
    }
}
