/*
 * Binds the max-token screen's profile list and message view onto the activity's fields by id,
 * after the base class has bound its own views. Binding fails if either view is missing. unbind
 * clears these two fields before handing over to the base unbind, and a second call throws because
 * target is already null.
 */
package com.gartavio.zelle.ui.accounts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MyReceivingAccountsMaxTokenActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private MyReceivingAccountsMaxTokenActivity target;

  public MyReceivingAccountsMaxTokenActivity_ViewBinding(MyReceivingAccountsMaxTokenActivity target, View source) {
    super(target, source);

    this.target = target;

    target.myReceiveAccountsView = Utils.findRequiredViewAsType(source, R.id.my_receiving_accounts_max_token_info, "field 'myReceiveAccountsView'", RecyclerView.class);
    target.receivingAccountsMaxTokenMessage = Utils.findRequiredViewAsType(source, R.id.receiving_accounts_max_token_message, "field 'receivingAccountsMaxTokenMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    MyReceivingAccountsMaxTokenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myReceiveAccountsView = null;
    target.receivingAccountsMaxTokenMessage = null;

    super.unbind();
  }
}
