/*
 * Hides the hint of the child edit text until the layout is focused, then shows a separate focused
 * hint read from XML. onFinishInflate saves the edit text's hint color and makes the hint
 * transparent. Each refreshDrawableState then sets the edit text's hint text and color from the
 * current focus state.
 */
package com.gartavio.zelle.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import com.zellepay.zelle.R;

/**
 * Text input layout, with hint that only displays when focused
 *
 * @see com.gartavio.zelle.common.widget.HintTextInputEditText
 */
public class HintTextInputLayout extends TextInputLayout {

  private String focusedHint;
  private int hintColor;

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Saved once so the focused hint can get back the color it had before it was made transparent.
    hintColor = getEditText().getCurrentHintTextColor();
    getEditText().setHintTextColor(Color.TRANSPARENT);
  }

  @Override
  public void refreshDrawableState() {
    super.refreshDrawableState();
    // No edit text is attached until inflation adds one, and drawable state can refresh before
    // that.
    if (getEditText() != null) {
      if (isFocusedState()) {
        // After 200 ms the focus is checked again, so focus lost within the delay ends with the
        // hidden hint.
        new Handler().postDelayed(() -> {
          if (isFocusedState()) {
            setHintAndColor(focusedHint, hintColor);
          } else {
            setHintAndColor(getHint(), Color.TRANSPARENT);
          }
        }, 200);
      } else {
        setHintAndColor(getHint(), Color.TRANSPARENT);
      }
    }
  }

  private void setHintAndColor(CharSequence hint, int color) {
    getEditText().setHint(hint);
    getEditText().setHintTextColor(color);
  }


  public HintTextInputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    final TypedArray a = getContext().obtainStyledAttributes(
        attrs, R.styleable.HintTextInputLayout);
    try {
      // Index 0 is the first attribute of the HintTextInputLayout styleable; it is null when not
      // set in XML.
      focusedHint = a.getString(0);
    } finally {
      a.recycle();
    }
  }

  private boolean isFocusedState() {
    return containsState(getDrawableState(), android.R.attr.state_focused);
  }

  private static boolean containsState(final int[] states, final int state) {
    for (int state_ : states) {
      if (state_ == state) {
        return true;
      }
    }
    return false;
  }

  /**
   * This constructor reads no attributes, so focusedHint stays null.
   */
  public HintTextInputLayout(Context context) {
    super(context);
  }
}
