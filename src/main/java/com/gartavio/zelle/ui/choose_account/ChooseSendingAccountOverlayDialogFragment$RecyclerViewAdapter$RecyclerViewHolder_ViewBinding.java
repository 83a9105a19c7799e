/*
 * Binds one row of the sending-account list: it fills the row holder's radio button, name and
 * balance views, and routes a click on any of the three to the holder's onItemClicked. The three
 * views are also kept in fields of this class, so unbind can detach their listeners after nulling
 * the holder's fields.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ChooseSendingAccountOverlayDialogFragment$RecyclerViewAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  private ChooseSendingAccountOverlayDialogFragment.RecyclerViewAdapter.RecyclerViewHolder target;

  private View accountRadioButtonView;

  private View accountNameView;

  private View accountBalanceView;

  public ChooseSendingAccountOverlayDialogFragment$RecyclerViewAdapter$RecyclerViewHolder_ViewBinding(
      final ChooseSendingAccountOverlayDialogFragment.RecyclerViewAdapter.RecyclerViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method when the id is missing
    // from the row layout, and castView does the same when the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.account_radio_button, "field 'mAccountRadioButton' and method 'onItemClicked'");
    target.mAccountRadioButton = Utils.castView(view, R.id.account_radio_button, "field 'mAccountRadioButton'", RadioButton.class);
    accountRadioButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled on the
    // main thread, so a quick double tap reaches onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_name, "field 'mAccountNameTextView' and method 'onItemClicked'");
    target.mAccountNameTextView = Utils.castView(view, R.id.account_name, "field 'mAccountNameTextView'", TextView.class);
    accountNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_balance, "field 'mAccountBalanceTextView' and method 'onItemClicked'");
    target.mAccountBalanceTextView = Utils.castView(view, R.id.account_balance, "field 'mAccountBalanceTextView'", TextView.class);
    accountBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseSendingAccountOverlayDialogFragment.RecyclerViewAdapter.RecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountRadioButton = null;
    target.mAccountNameTextView = null;
    target.mAccountBalanceTextView = null;

    // Listeners are removed as well as fields, since each anonymous listener keeps a reference to
    // the holder.
    accountRadioButtonView.setOnClickListener(null);
    accountRadioButtonView = null;
    accountNameView.setOnClickListener(null);
    accountNameView = null;
    accountBalanceView.setOnClickListener(null);
    accountBalanceView = null;
  }
}
