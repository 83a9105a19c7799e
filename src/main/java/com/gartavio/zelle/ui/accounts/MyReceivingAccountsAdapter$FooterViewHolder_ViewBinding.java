/*
 * Fills FooterViewHolder's add-account link from the footer layout by id, and fails if that view
 * is absent or is not a TextView. unbind nulls the link and drops the held target, so a second
 * call throws.
 */
package com.gartavio.zelle.ui.accounts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class MyReceivingAccountsAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MyReceivingAccountsAdapter.FooterViewHolder target;

  public MyReceivingAccountsAdapter$FooterViewHolder_ViewBinding(MyReceivingAccountsAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.addReceivingAccounts = Utils.findRequiredViewAsType(source, R.id.add_receiving_accounts, "field 'addReceivingAccounts'", TextView.class);
  }

  @Override
  public void unbind() {
    MyReceivingAccountsAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addReceivingAccounts = null;
  }
}
