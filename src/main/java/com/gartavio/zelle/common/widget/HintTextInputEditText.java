package com.gartavio.zelle.common.widget;

import android.content.Context;
import android.support.v7.widget.z;
import android.util.AttributeSet;

public class HintTextInputEditText extends z {

  public HintTextInputEditText(Context context) {
    super(context);
  }

  public HintTextInputEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public CharSequence getHint() {
    try {
      // The cast only succeeds when the direct parent is a HintTextInputLayout; the hint text is
      // then taken from that layout.
      HintTextInputLayout hintTextInputLayout = (HintTextInputLayout) getParent();
      return hintTextInputLayout.getHint();
    } catch (ClassCastException e) {
      // Any other parent type gives an empty hint rather than throwing.
      return "";
    }
  }
}
