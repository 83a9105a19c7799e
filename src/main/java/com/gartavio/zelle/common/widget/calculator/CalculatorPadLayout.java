package com.gartavio.zelle.common.widget.calculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CalculatorPadLayout extends ViewGroup {

  private int rows;
  private int columns;

  public CalculatorPadLayout(Context context) {
    this(context, null);
  }

  public CalculatorPadLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  public boolean shouldDelayChildPressedState() {
    return false;
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // onLayout casts every child's params to MarginLayoutParams, so all params are converted or
    // checked here.
    return new MarginLayoutParams(p);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof MarginLayoutParams;
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    // Children without params fill their cell.
    return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  public CalculatorPadLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
        android.R.attr.rowCount,
        android.R.attr.columnCount,
    }, defStyle, 0);
    // Both counts default to 1 and must stay above 0, because onLayout divides by them.
    rows = a.getInt(0, 1);
    columns = a.getInt(1, 1);
    a.recycle();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Retrieve the vertical padding of the pad layout
    int paddingTop = getPaddingTop();
    int paddingBottom = getPaddingBottom();

    // Check if the calculator pad layout is in RTL mode or not
    boolean isRtlLayout = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

    // Get the amount of horizontal and vertical space available (horizontal padding is not applied)
    int width = right - left;
    // Horizontal padding is not subtracted, so cells span the full width.
    int height = bottom - top - paddingTop - paddingBottom;

    // Compute the width and height multipliers of the calculator pad layout
    int widthMultiplier = Math.round(width) / columns;
    int heightMultiplier = Math.round(height) / rows;

    // Keep track of the cell where the next pad item should be set
    int row = 0;
    int column = 0;

    // Layout each pad item, from the top-left, row by row
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      // GONE children take no cell; the next visible child gets this one.
      if (view.getVisibility() != View.GONE) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();

        // Compute the top and bottom of the pad item
        int viewTop = paddingTop + params.topMargin + row * heightMultiplier;
        int viewBottom =
            viewTop - params.topMargin - params.bottomMargin + heightMultiplier;

        // Compute the left and right of the pad item
        int layoutColumn = isRtlLayout ? (columns - 1) - column : column;
        int viewLeft = params.leftMargin + layoutColumn * widthMultiplier;
        int viewRight =
            viewLeft - params.leftMargin - params.rightMargin + widthMultiplier;

        int oldWidth = viewRight - viewLeft;
        int oldHeight = viewBottom - viewTop;
        // Re-measure the pad item if its size does not match its cell
        if (oldWidth != view.getMeasuredWidth() || oldHeight != view.getMeasuredHeight()) {
          int widthSpec = MeasureSpec.makeMeasureSpec(oldWidth, MeasureSpec.EXACTLY);
          int heightSpec = MeasureSpec.makeMeasureSpec(oldHeight, MeasureSpec.EXACTLY);
          view.measure(widthSpec, heightSpec);
        }

        view.layout(viewLeft, viewTop, viewRight, viewBottom);

        // Advance the coordinates of the cell where the next pad item should be set
        column += 1;
        // Moving past the last column goes to the next row. Rows wrap modulo rows, so children
        // beyond rows*columns are laid out over the first cells again.
        row = (row + (column / columns)) % rows;
        column %= columns;
      }
    }
  }
}
