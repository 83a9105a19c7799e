/*
 * Binds the OAuth error screen's header, title, three body views and two buttons, and sends
 * debounced clicks on the positive button to contactYourBank. It also loads the five strings that
 * populateViews reads, in the constructor, so they are set once ButterKnife.bind returns. Unbind
 * clears the view fields and the listener before the superclass unbinds, and the strings are left
 * in place.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class EnrollmentOAuthErrorContactYourBankActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private EnrollmentOAuthErrorContactYourBankActivity target;

  private View positiveCtaView;

  public EnrollmentOAuthErrorContactYourBankActivity_ViewBinding(
      final EnrollmentOAuthErrorContactYourBankActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws at bind time, naming the field, when its id is missing from the
    // layout or the view has the wrong type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
    target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
    target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
    target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
    // The button is found once and serves as both the field and the click source; positiveCtaView
    // keeps it so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'contactYourBank'");
    target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
    positiveCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactYourBank();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The activity shows loginHeaderStr for a completed enrollment and enrollmentHeaderStr
    // otherwise.
    target.enrollmentHeaderStr = res.getString(R.string.zelle_enrollment_problem);
    target.loginHeaderStr = res.getString(R.string.zelle_login_error);
    // Title and body specific to the OAuth contact error, both shown as plain text.
    target.titleStr = res.getString(R.string.activity_enrollment_oauth_error_contact_fi_title);
    target.bodyStr = res.getString(R.string.activity_enrollment_oauth_error_contact_fi_body);
    target.contactPositiveCtaStr = res.getString(R.string.enrollment_oauth_error_contact_fi_cta);
  }

  @Override
  public void unbind() {
    EnrollmentOAuthErrorContactYourBankActivity target = this.target;
    // Unbinding twice throws, because the first call clears target before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.title = null;
    target.body1 = null;
    target.body2 = null;
    target.body3 = null;
    target.negativeCta = null;
    target.positiveCta = null;

    positiveCtaView.setOnClickListener(null);
    positiveCtaView = null;

    super.unbind();
  }
}
