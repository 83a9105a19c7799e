package com.gartavio.zelle.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.ViewParent;
import android.util.AttributeSet;

public class HintTextInputEditText extends AppCompatEditText {

  public HintTextInputEditText(Context context) {
    super(context);
  }

  public HintTextInputEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public CharSequence getHint() {
    try {
      // Inside a TextInputLayout the direct parent is the layout's own frame, so the hint comes from
      // the nearest HintTextInputLayout above.
      ViewParent parent = getParent();
      while (parent != null && !(parent instanceof HintTextInputLayout)) {
        parent = parent.getParent();
      }
      HintTextInputLayout hintTextInputLayout = (HintTextInputLayout) parent;
      return hintTextInputLayout.getHint();
    } catch (NullPointerException e) {
      // Outside a HintTextInputLayout the hint is empty rather than throwing.
      return "";
    }
  }
}
