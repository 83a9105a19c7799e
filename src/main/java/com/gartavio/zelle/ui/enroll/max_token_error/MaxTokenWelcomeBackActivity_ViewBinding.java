/*
 * Binds MaxTokenWelcomeBackActivity to its inflated layout. It looks up each view by id, casts it,
 * and assigns it to the activity's fields. It also loads four resource strings into the activity
 * and attaches RetryPaymentProfilesClickListener to positive_cta. unbind reverses this, clearing
 * the fields and the listener, and it may run only once per binding.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MaxTokenWelcomeBackActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private MaxTokenWelcomeBackActivity target;

  private View positiveCtaView;

  public MaxTokenWelcomeBackActivity_ViewBinding(final MaxTokenWelcomeBackActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookups fail with the quoted field description when an id is absent from the
    // layout or has the wrong type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
    target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
    target.bulletLayout = Utils.findRequiredViewAsType(source, R.id.bullet_layout, "field 'bulletLayout'", LinearLayout.class);
    target.negativeCta = Utils.findRequiredViewAsType(source, R.id.negative_cta, "field 'negativeCta'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'retryPaymentProfiles'");
    target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
    // The raw view is kept so that unbind can remove its click listener after the activity's field
    // has been cleared.
    positiveCtaView = view;

    view.setOnClickListener(new RetryPaymentProfilesClickListener(this, target));

    // These strings are set during bind, which is why onCreate can pass them to setText right
    // after ButterKnife.bind.
    Resources resources = source.getContext().getResources();
    target.headerString = resources.getString(R.string.activity_max_token_error_header_2);
    target.titleString = resources.getString(R.string.activity_max_token_error_title_3);
    target.bodyString = resources.getString(R.string.activity_max_token_error_body_2);
    target.ctaString = resources.getString(R.string.activity_max_token_error_retry_cta);
  }

  @Override
  public void unbind() {
    MaxTokenWelcomeBackActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.header = null;
    target.title = null;
    target.body1 = null;
    target.body2 = null;
    target.bulletLayout = null;
    target.negativeCta = null;
    target.positiveCta = null;

    positiveCtaView.setOnClickListener(null);
    positiveCtaView = null;

    super.unbind();
  }
}
