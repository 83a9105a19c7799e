/*
 * Butter Knife binding that loads the check drawable into the target's validDrawable field; unbind
 * has nothing to clear because no views or listeners are held.
 */
package com.gartavio.zelle.common.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.zellepay.zelle.R;

public class LoadingEditText_ViewBinding implements Unbinder {
  @Deprecated
  public LoadingEditText_ViewBinding(LoadingEditText target, View source) {
    this(target, source.getContext());
  }

  public LoadingEditText_ViewBinding(LoadingEditText target, Context context) {
    target.validDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_valid);
  }

  @Override
  public void unbind() {
  }
}
