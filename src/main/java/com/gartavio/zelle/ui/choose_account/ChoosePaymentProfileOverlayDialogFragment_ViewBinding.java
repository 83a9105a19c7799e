/*
 * Binds the payment-profile overlay fragment's list and three text views from an inflated layout,
 * and clears them again. The constructor looks up each view by id and assigns it to the matching
 * fragment field. unbind nulls those fields so the fragment no longer holds the view tree.
 */
package com.gartavio.zelle.ui.choose_account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ChoosePaymentProfileOverlayDialogFragment_ViewBinding implements Unbinder {
  private ChoosePaymentProfileOverlayDialogFragment target;

  public ChoosePaymentProfileOverlayDialogFragment_ViewBinding(
      ChoosePaymentProfileOverlayDialogFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_items, "field 'recyclerView'", RecyclerView.class);
    target.bankNameTextView = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankNameTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.overlay_message_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.overlay_message, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoosePaymentProfileOverlayDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bankNameTextView = null;
    target.titleTextView = null;
    target.messageTextView = null;
  }
}
