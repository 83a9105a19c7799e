/*
 * Connects the add-receiving-account screen's views and listeners to the activity. It finds the
 * name label, the input field, the save button and the root layout by id. It also attaches a text
 * watcher to the input and a click listener to the save button, each built with the binding and
 * the activity. The parent binding handles the base activity's views, and unbind detaches these
 * listeners before the parent clears its own.
 */
package com.gartavio.zelle.ui.accounts;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class MyAddReceivingAccountsActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private MyAddReceivingAccountsActivity target;

  private View addAccountView;
  private TextWatcher textWatcher;
  private View ctaSaveView;

  public MyAddReceivingAccountsActivity_ViewBinding(MyAddReceivingAccountsActivity target, View source) {
    // The parent binding runs first, so the base activity's views are bound before this screen's
    // fields.
    super(target, source);

    this.target = target;

    target.myReceiveAccountsNameView = Utils.findRequiredViewAsType(source, R.id.receiving_accounts_name, "field 'myReceiveAccountsNameView'", TextView.class);
    View view;
    // The input is found once as a plain View and then cast, so the same view both fills the field
    // and receives the text watcher.
    view = Utils.findRequiredView(source, R.id.add_receiving_account, "field 'textAddReceivingAccount' and method 'onAddReceivingAccountTextChange'");
    target.textAddReceivingAccount = Utils.castView(view, R.id.add_receiving_account, "field 'textAddReceivingAccount'", EditText.class);
    addAccountView = view;
    // The watcher instance is kept in a field so unbind can remove this exact listener from the
    // input.
    textWatcher = new AddReceivingAccountTextWatcher(this, target);
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.cta_receiving_accounts_save, "field 'ctaSave' and method 'onSaveClicked'");
    target.ctaSave = Utils.castView(view, R.id.cta_receiving_accounts_save, "field 'ctaSave'", Button.class);
    ctaSaveView = view;
    // The save view is kept in ctaSaveView so unbind can clear its click listener after the
    // activity's field is already null.
    view.setOnClickListener(new SaveClickListener(this, target));
    target.rootView = Utils.findRequiredView(source, R.id.my_receiving_accounts_layout, "field 'rootView'");
  }

  @Override
  public void unbind() {
    MyAddReceivingAccountsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.myReceiveAccountsNameView = null;
    target.textAddReceivingAccount = null;
    target.ctaSave = null;
    target.rootView = null;

    ((TextView) addAccountView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    addAccountView = null;
    ctaSaveView.setOnClickListener(null);
    ctaSaveView = null;

    super.unbind();
  }
}
