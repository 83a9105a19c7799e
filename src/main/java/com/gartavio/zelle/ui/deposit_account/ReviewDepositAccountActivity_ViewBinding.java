/*
 * Binds ReviewDepositAccountActivity's three read-only text views and its switch-account button,
 * whose debounced clicks go to onSaveClicked(v). unbind may run only once; it nulls those fields,
 * detaches the button listener and then calls the base unbind.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class ReviewDepositAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private ReviewDepositAccountActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's switchAccountCta field is nulled.
   */
  private View switchAccountView;

  public ReviewDepositAccountActivity_ViewBinding(final ReviewDepositAccountActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.accountType = Utils.findRequiredViewAsType(source, R.id.account_type, "field 'accountType'", TextView.class);
    target.routingNumber = Utils.findRequiredViewAsType(source, R.id.routing_number, "field 'routingNumber'", TextView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", TextView.class);
    // The click method bound here is onSaveClicked, though the view is the switch-account button.
    view = Utils.findRequiredView(source, R.id.cta_switch_account, "field 'switchAccountCta' and method 'onSaveClicked'");
    target.switchAccountCta = Utils.castView(view, R.id.cta_switch_account, "field 'switchAccountCta'", Button.class);
    switchAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReviewDepositAccountActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.accountType = null;
    target.routingNumber = null;
    target.accountNumber = null;
    target.switchAccountCta = null;

    // The listener is removed so the button no longer calls into the unbound activity.
    switchAccountView.setOnClickListener(null);
    switchAccountView = null;

    super.unbind();
  }
}
