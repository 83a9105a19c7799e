/*
 * Binds the split row's two text views into a PerformSplitTransactionAdapter.ViewHolder and clears
 * them on unbind. The name view must exist in the row layout or binding throws, while the amount
 * view is optional and is left null when absent. A second unbind throws because target is nulled
 * on the first.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class PerformSplitTransactionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PerformSplitTransactionAdapter.ViewHolder target;

  public PerformSplitTransactionAdapter$ViewHolder_ViewBinding(
      PerformSplitTransactionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.contactName = Utils.findRequiredViewAsType(source, R.id.confirm_contact_name, "field 'contactName'", TextView.class);
    target.paymentAmount = Utils.findOptionalViewAsType(source, R.id.confirm_payment_amount, "field 'paymentAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    PerformSplitTransactionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactName = null;
    target.paymentAmount = null;
  }
}
