/*
 * Binds PhoneTokenTakeOverActivity to its inflated layout. The constructor resolves the parent
 * layout, header, title, three body texts and two buttons by id, and attaches listener objects to
 * both buttons. It also copies the disclaimer and alert strings from resources onto the activity,
 * and the activity reads these strings later when it fills its texts. unbind reverses the binding
 * once, clearing the activity's fields and the buttons' listeners before calling the base binding.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class PhoneTokenTakeOverActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private PhoneTokenTakeOverActivity target;

  /**
   * Retained because unbind nulls the activity's button fields but still has to detach these
   * views' listeners.
   */
  private View negativeCtaView;
  private View positiveCtaView;

  public PhoneTokenTakeOverActivity_ViewBinding(PhoneTokenTakeOverActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is absent or the view has
    // another type, so a layout without body_background fails at bind time.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.body_background, "field 'parentLayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
    target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
    target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.negative_cta, "field 'negativeCta' and method 'cancelTokenTakeOver'");
    target.negativeCta = Utils.castView(view, R.id.negative_cta, "field 'negativeCta'", Button.class);
    view.setOnClickListener(new CancelTakeOverClickListener(this, target));
    negativeCtaView = view;
    view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'confirmTokenTakeOver'");
    target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
    view.setOnClickListener(new ConfirmTokenTakeOverClickListener(this, target));
    positiveCtaView = view;

    Context context = source.getContext();
    Resources resources = context.getResources();

    // Both disclaimers are format patterns that bindNumberView fills with String.format;
    // alertTitle takes the token type in the confirmation dialog.
    target.activityNumberTakeOverDisclaimer1 = resources.getString(R.string.activity_take_over_disclaimer1);
    target.activityNumberTakeOverDisclaimer2 = resources.getString(R.string.activity_take_over_disclaimer2);
    target.alertTitle = resources.getString(R.string.activity_take_over_alert_confirm_title);
    target.alertBody = resources.getString(R.string.activity_take_over_alert_body);
  }

  @Override
  public void unbind() {
    PhoneTokenTakeOverActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind reaches this check and throws
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.header = null;
    target.title = null;
    target.body1 = null;
    target.body2 = null;
    target.body3 = null;
    target.negativeCta = null;
    target.positiveCta = null;

    negativeCtaView.setOnClickListener(null);
    negativeCtaView = null;
    positiveCtaView.setOnClickListener(null);
    positiveCtaView = null;

    super.unbind();
  }
}
