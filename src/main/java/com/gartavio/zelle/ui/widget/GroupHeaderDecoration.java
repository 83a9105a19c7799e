package com.gartavio.zelle.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a group's name above the first row of each group of a list whose adapter names its rows'
 * groups, such as contacts under their initial letter.
 */
public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    /** An adapter whose rows belong to named groups. */
    public interface GroupProvider {
        String getGroup(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private final int height;
    private final Paint.Align align;

    /**
     * @param textSizeSp the group name's text size
     * @param paddingDp the space beside and around the group name
     */
    public GroupHeaderDecoration(Context context, int textSizeSp, int paddingDp, int color, Typeface typeface, Paint.Align align) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextAlign(align);
        this.align = align;
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, context.getResources().getDisplayMetrics());
        height = (int) paint.getTextSize() + padding;
    }

    private static String group(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof GroupProvider)) {
            return null;
        }
        GroupProvider provider = (GroupProvider) parent.getAdapter();
        String group = provider.getGroup(position);
        return position == 0 || !group.equals(provider.getGroup(position - 1)) ? group : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = group(parent, view) != null ? height : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String group = group(parent, child);
            if (group != null) {
                float x = align == Paint.Align.LEFT ? padding : align == Paint.Align.RIGHT ? parent.getWidth() - padding : parent.getWidth() / 2f;
                canvas.drawText(group, x, child.getTop() - padding / 2f, paint);
            }
        }
    }
}
