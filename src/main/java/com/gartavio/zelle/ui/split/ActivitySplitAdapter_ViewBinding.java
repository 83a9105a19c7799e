/*
 * Copies the initials placeholder color from resources into ActivitySplitAdapter; it binds no
 * views or listeners, so unbind has nothing to release.
 */
package com.gartavio.zelle.ui.split;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.zellepay.zelle.R;

public class ActivitySplitAdapter_ViewBinding implements Unbinder {
  /**
   * @deprecated Use {@link #ActivitySplitAdapter_ViewBinding(ActivitySplitAdapter, Context)} for direct creation.
   */
  @Deprecated
  public ActivitySplitAdapter_ViewBinding(ActivitySplitAdapter target, View source) {
    // Only the view's context is used.
    this(target, source.getContext());
  }

  public ActivitySplitAdapter_ViewBinding(ActivitySplitAdapter target, Context context) {
    target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
  }

  @Override
  public void unbind() {
  }
}
