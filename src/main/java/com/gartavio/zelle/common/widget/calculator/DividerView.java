/*
 * Draws one dashed line through the middle of the view: across its width when horizontal,
 * otherwise down its height. The constructor reads the styled attributes by index into a single
 * Paint, which onDraw reuses on every draw.
 */
package com.gartavio.zelle.common.widget.calculator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zellepay.zelle.R;

public class DividerView extends View {

  /**
   * Zero is the default orientation; any other value draws a vertical line.
   */
  public static int HORIZONTAL = 0;


  private Paint paint;
  private int orientation;

  public DividerView(Context context) {
    this(context, null);
  }

  public DividerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.DividerView,
        0, 0);

    int dashLength;
    int strokeWidth;
    int gapLength;
    int strokeAlpha;
    int strokeColor;

    try {
      // Defaults in pixels: 5 dash, 5 gap, 3 stroke width; alpha 255 is opaque and color black.
      dashLength = a.getDimensionPixelSize(2, 5);
      gapLength = a.getDimensionPixelSize(3, 5);
      strokeWidth = a.getDimensionPixelSize(4, 3);
      strokeAlpha = a.getInt(1, 255);
      strokeColor = a.getColor(0, Color.BLACK);
      orientation = a.getInt(5, HORIZONTAL);

    } finally {
      a.recycle();
    }

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(strokeColor);
    // Must follow setColor, which replaces the alpha with that of the color.
    paint.setAlpha(strokeAlpha);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    // DashPathEffect draws the first interval and skips the second: the dash, then the gap.
    paint.setPathEffect(new DashPathEffect(new float[]{dashLength, gapLength}, 0));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (orientation == HORIZONTAL) {
      // Example: a height of 10 puts the line at y = 5.
      float center = getHeight() * 0.5f;
      canvas.drawLine(0, center, getWidth(), center, paint);
    } else {
      float center = getWidth() * 0.5f;
      canvas.drawLine(center, 0, center, getHeight(), paint);
    }
  }

}
