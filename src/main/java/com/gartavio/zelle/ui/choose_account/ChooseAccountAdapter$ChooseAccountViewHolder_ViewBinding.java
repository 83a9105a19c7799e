/*
 * Assigns the radio button and account name text of one ChooseAccountAdapter row from its item
 * view, and clears both on unbind. The view holder's constructor reaches it through
 * ButterKnife.bind, and a second unbind throws IllegalStateException.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

@SuppressWarnings("ALL")
public class ChooseAccountAdapter$ChooseAccountViewHolder_ViewBinding implements Unbinder {
  private ChooseAccountAdapter.ChooseAccountViewHolder target;

  public ChooseAccountAdapter$ChooseAccountViewHolder_ViewBinding(ChooseAccountAdapter.ChooseAccountViewHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in the row layout with these types, or the lookup fails naming the
    // quoted field.
    target.chooseAccountRadio = Utils.findRequiredViewAsType(source, R.id.choose_account_radio, "field 'chooseAccountRadio'", RadioButton.class);
    target.accountsTextView = Utils.findRequiredViewAsType(source, R.id.accounts_text_view, "field 'accountsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseAccountAdapter.ChooseAccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseAccountRadio = null;
    target.accountsTextView = null;
  }
}
