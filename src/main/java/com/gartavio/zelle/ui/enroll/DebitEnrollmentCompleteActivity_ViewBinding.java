/*
 * Adds to the base activity bindings by wiring the continue button of
 * DebitEnrollmentCompleteActivity to onContinueClick, and removes that wiring on unbind.
 */
package com.gartavio.zelle.ui.enroll;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class DebitEnrollmentCompleteActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private DebitEnrollmentCompleteActivity target;

  private View continueView;

  public DebitEnrollmentCompleteActivity_ViewBinding(final DebitEnrollmentCompleteActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cta_continue, "method 'onContinueClick'");
    // Kept so that unbind can remove the click listener from the same view.
    continueView = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap reaches
    // onContinueClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is removed before the superclass unbinds, and a second unbind has already
    // thrown because target is null.
    continueView.setOnClickListener(null);
    continueView = null;

    super.unbind();
  }
}
