/*
 * Wires the five views of one debit-card token row into the view holder, and can clear them again
 * exactly once. The constructor looks each view up by id inside the row's root view and assigns it
 * to the matching holder field. unbind drops the holder reference first and then nulls the fields.
 */
package com.gartavio.zelle.ui.accounts;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartavio.zelle.ui.widget.LoadingContainer;
import com.zellepay.zelle.R;

public class MyAccountDebitCardAdapter$DebitCardTokensViewHolder_ViewBinding implements Unbinder {
  private MyAccountDebitCardAdapter.DebitCardTokensViewHolder holder;

  public MyAccountDebitCardAdapter$DebitCardTokensViewHolder_ViewBinding(MyAccountDebitCardAdapter.DebitCardTokensViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup is required, so a row layout that lacks any of these ids fails when the holder
    // is created, not later in bind.
    holder.primaryText = Utils.findRequiredViewAsType(source, R.id.my_account_item_primary_text, "field 'primaryText'", TextView.class);
    holder.secondaryText = Utils.findRequiredViewAsType(source, R.id.my_account_item_secondary_text, "field 'secondaryText'", TextView.class);
    holder.switchNotification = Utils.findRequiredViewAsType(source, R.id.register_token, "field 'switchNotification'", SwitchCompat.class);
    holder.loadingContainer = Utils.findRequiredViewAsType(source, R.id.register_token_container, "field 'loadingContainer'", LoadingContainer.class);
    holder.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
  }

  @Override
  public void unbind() {
    // The holder is kept in a local because the field is nulled before the views are cleared; a
    // second unbind therefore finds null and throws instead of clearing twice.
    MyAccountDebitCardAdapter.DebitCardTokensViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.primaryText = null;
    holder.secondaryText = null;
    holder.switchNotification = null;
    holder.loadingContainer = null;
    holder.bottomDivider = null;
  }
}
