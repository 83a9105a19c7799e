/*
 * Binds DepositAccountActivity's three text fields, two account-type radio buttons and save button
 * from the layout, and routes debounced save clicks to onSaveClicked(v). unbind must be called
 * only once: it nulls every bound field on the activity, removes the save listener, and then lets
 * the base binding release its own state.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class DepositAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private DepositAccountActivity target;

  /**
   * Held apart from the activity's saveCta field so the listener can still be removed after that
   * field is nulled.
   */
  private View saveCtaView;

  public DepositAccountActivity_ViewBinding(final DepositAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.routingNumber = Utils.findRequiredViewAsType(source, R.id.deposit_account_routing_number, "field 'routingNumber'", EditText.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.deposit_account_number, "field 'accountNumber'", EditText.class);
    target.accountNumberReentry = Utils.findRequiredViewAsType(source, R.id.deposit_account_reenter_number, "field 'accountNumberReentry'", EditText.class);
    // The same view backs both the saveCta field and the click handler, so the description names
    // both if the id is absent.
    view = Utils.findRequiredView(source, R.id.deposit_account_save_cta, "field 'saveCta' and method 'onSaveClicked'");
    target.saveCta = Utils.castView(view, R.id.deposit_account_save_cta, "field 'saveCta'", Button.class);
    saveCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through as onSaveClicked's parameter.
        target.onSaveClicked(v);
      }
    });
    target.checkingRadioButton = Utils.findRequiredViewAsType(source, R.id.account_type_checking, "field 'checkingRadioButton'", RadioButton.class);
    target.savingsRadioButton = Utils.findRequiredViewAsType(source, R.id.account_type_savings, "field 'savingsRadioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DepositAccountActivity target = this.target;
    // A null target means unbind already ran; a repeat call fails with this exception.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.routingNumber = null;
    target.accountNumber = null;
    target.accountNumberReentry = null;
    target.saveCta = null;
    target.checkingRadioButton = null;
    target.savingsRadioButton = null;

    saveCtaView.setOnClickListener(null);
    saveCtaView = null;

    super.unbind();
  }
}
