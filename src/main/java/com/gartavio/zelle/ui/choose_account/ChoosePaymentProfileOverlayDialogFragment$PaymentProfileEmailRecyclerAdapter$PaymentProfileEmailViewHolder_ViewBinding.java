/*
 * Assigns the tick image, token text and delete text of one email payment-profile row from its
 * item view, and nulls them on unbind. No click listener is attached here; the token text's
 * listener is set in the email adapter's onBindViewHolder. unbind may run only once, since the
 * target is cleared first and a second call throws.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

@SuppressWarnings("ALL")
public class ChoosePaymentProfileOverlayDialogFragment$PaymentProfileEmailRecyclerAdapter$PaymentProfileEmailViewHolder_ViewBinding implements Unbinder {
  private ChoosePaymentProfileOverlayDialogFragment.PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder target;

  public ChoosePaymentProfileOverlayDialogFragment$PaymentProfileEmailRecyclerAdapter$PaymentProfileEmailViewHolder_ViewBinding(ChoosePaymentProfileOverlayDialogFragment.PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the email row layout with the stated type, or the lookup fails naming
    // the quoted field.
    target.selectPaymentTickImageView = Utils.findRequiredViewAsType(source, R.id.selector_image, "field 'selectPaymentTickImageView'", ImageView.class);
    target.tokenTextView = Utils.findRequiredViewAsType(source, R.id.token, "field 'tokenTextView'", TextView.class);
    target.paymentProfileDeleteTextView = Utils.findRequiredViewAsType(source, R.id.profile_delete, "field 'paymentProfileDeleteTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoosePaymentProfileOverlayDialogFragment.PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectPaymentTickImageView = null;
    target.tokenTextView = null;
    target.paymentProfileDeleteTextView = null;
  }
}
