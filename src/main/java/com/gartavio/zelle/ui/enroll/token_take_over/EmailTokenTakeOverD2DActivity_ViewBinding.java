/*
 * Binds the views, click handlers and strings of EmailTokenTakeOverD2DActivity from an inflated
 * view tree, and undoes that binding on unbind. The constructor looks up each required view by id
 * and stores it on the activity. It wires both call-to-action buttons to listener objects and
 * copies four strings from resources onto the activity. unbind clears the same fields and
 * listeners, then defers to the base binding; it may run only once after construction.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class EmailTokenTakeOverD2DActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private EmailTokenTakeOverD2DActivity target;

  /**
   * Kept so unbind can still detach the click listeners after the activity's button fields have
   * been nulled.
   */
  private View negativeCtaView;
  private View positiveCtaView;

  public EmailTokenTakeOverD2DActivity_ViewBinding(EmailTokenTakeOverD2DActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body1 = Utils.findRequiredViewAsType(source, R.id.body1, "field 'body1'", TextView.class);
    target.body2 = Utils.findRequiredViewAsType(source, R.id.body2, "field 'body2'", TextView.class);
    target.body3 = Utils.findRequiredViewAsType(source, R.id.body3, "field 'body3'", TextView.class);
    // Looked up as a plain View first, so the same instance can both get the listener and be cast
    // to Button. ButterKnife puts the quoted description in the exception it throws when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.negative_cta, "field 'negativeCta' and method 'skipEmailTokenTakeOver'");
    target.negativeCta = Utils.castView(view, R.id.negative_cta, "field 'negativeCta'", Button.class);
    view.setOnClickListener(new SkipTakeOverClickListener(this, target));
    negativeCtaView = view;
    view = Utils.findRequiredView(source, R.id.positive_cta, "field 'positiveCta' and method 'confirmEmailTokenTakeOver'");
    target.positiveCta = Utils.castView(view, R.id.positive_cta, "field 'positiveCta'", Button.class);
    view.setOnClickListener(new ConfirmTakeOverClickListener(this, target));
    positiveCtaView = view;

    // Strings are read once here, using the resources of the view's context at bind time.
    Context context = source.getContext();
    Resources resources = context.getResources();

    target.tokenTakeOverDisclaimer1 = resources.getString(R.string.activity_take_over_disclaimer1);
    target.anotherAccountStr = resources.getString(R.string.activity_take_over_another_account);
    target.anotherFiStr = resources.getString(R.string.activity_take_over_another_fi);
    target.activityEmailTakeOverDisclaimer2 = resources.getString(R.string.activity_take_over_disclaimer2);
  }

  @Override
  public void unbind() {
    EmailTokenTakeOverD2DActivity target = this.target;
    // A second unbind fails fast rather than touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
