/*
 * Binds the sending-account overlay fragment's list, bank name, balances checkbox and two message
 * views from its dialog layout, and sends checkbox clicks to onBalancesCheckboxClicked. unbind
 * nulls the fragment's fields and removes the checkbox listener, and it can run only once.
 */
package com.gartavio.zelle.ui.choose_account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ChooseSendingAccountOverlayDialogFragment_ViewBinding implements Unbinder {
  private ChooseSendingAccountOverlayDialogFragment target;

  private View balancesCheckBoxView;

  public ChooseSendingAccountOverlayDialogFragment_ViewBinding(final ChooseSendingAccountOverlayDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_items, "field 'recyclerView'", RecyclerView.class);
    target.bankNameTextView = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankNameTextView'", TextView.class);
    // The checkbox is found by id first and then cast to CheckBox, so a missing id and a wrong
    // view type each fail with a message naming the field.
    view = Utils.findRequiredView(source, R.id.balances_checkbox, "field 'balancesCheckBox' and method 'onBalancesCheckboxClicked'");
    target.balancesCheckBox = Utils.castView(view, R.id.balances_checkbox, "field 'balancesCheckBox'", CheckBox.class);
    balancesCheckBoxView = view;
    // A CheckBox toggles itself before its click listener runs, so onBalancesCheckboxClicked reads
    // the new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBalancesCheckboxClicked();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.overlay_message_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.overlay_message, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseSendingAccountOverlayDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bankNameTextView = null;
    target.balancesCheckBox = null;
    target.titleTextView = null;
    target.messageTextView = null;

    balancesCheckBoxView.setOnClickListener(null);
    balancesCheckBoxView = null;
  }
}
