/*
 * Binds MigrateEnrollmentCompleteActivity's continue button and info text and sends debounced
 * clicks on the button to onAllowClicked. On unbind it releases its own fields and listener before
 * the superclass does.
 */
package com.gartavio.zelle.ui.enroll;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MigrateEnrollmentCompleteActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private MigrateEnrollmentCompleteActivity target;

  private View ctaAllowView;

  public MigrateEnrollmentCompleteActivity_ViewBinding(
      final MigrateEnrollmentCompleteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, and castView then fails, naming
    // 'ctaAllow', if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.cta_continue, "field 'ctaAllow' and method 'onAllowClicked'");
    target.ctaAllow = Utils.castView(view, R.id.cta_continue, "field 'ctaAllow'", TextView.class);
    ctaAllowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllowClicked();
      }
    });
    // A missing info text view throws here at bind time, not later in populateMigrationInfo.
    target.migrationInfoTextView = Utils.findRequiredViewAsType(source, R.id.enrollment_complete_migrate_info_text, "field 'migrationInfoTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MigrateEnrollmentCompleteActivity target = this.target;
    // Unbinding twice throws because the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctaAllow = null;
    target.migrationInfoTextView = null;

    ctaAllowView.setOnClickListener(null);
    ctaAllowView = null;

    super.unbind();
  }
}
