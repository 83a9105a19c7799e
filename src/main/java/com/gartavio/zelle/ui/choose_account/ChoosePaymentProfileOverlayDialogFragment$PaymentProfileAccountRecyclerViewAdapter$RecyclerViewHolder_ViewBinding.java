/*
 * Wires one account row of the payment-profile dialog. It assigns the radio button, name text,
 * expand button and nested email list from the item view. It also loads the down and up arrow
 * drawables from the view's context, for the row to switch between. The radio, name and expand
 * views each get their own click listener object, and every description pairs them with
 * onItemClicked, so all three share one toggle action. unbind clears the four view fields and the
 * three listeners once; a second call throws.
 */
package com.gartavio.zelle.ui.choose_account;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

@SuppressWarnings("ALL")
public class ChoosePaymentProfileOverlayDialogFragment$PaymentProfileAccountRecyclerViewAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  private ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target;

  private View viewAccountRadio;

  private View viewAccountName;

  private View viewExpand;

  public ChoosePaymentProfileOverlayDialogFragment$PaymentProfileAccountRecyclerViewAdapter$RecyclerViewHolder_ViewBinding(final ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description given to findRequiredView is the message used if the id is missing or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.account_radio_button, "field 'mAccountRadioButton' and method 'onItemClicked'");
    target.mAccountRadioButton = Utils.castView(view, R.id.account_radio_button, "field 'mAccountRadioButton'", RadioButton.class);
    // Each clickable view is kept in a field so unbind can remove its listener later.
    viewAccountRadio = view;
    view.setOnClickListener(new AccountRadioClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.account_name, "field 'mAccountNameTextView' and method 'onItemClicked'");
    target.mAccountNameTextView = Utils.castView(view, R.id.account_name, "field 'mAccountNameTextView'", TextView.class);
    viewAccountName = view;
    view.setOnClickListener(new AccountNameClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.expand_image, "field 'mExpandImageButton' and method 'onItemClicked'");
    target.mExpandImageButton = Utils.castView(view, R.id.expand_image, "field 'mExpandImageButton'", ImageButton.class);
    viewExpand = view;
    view.setOnClickListener(new ExpandClickListener(this, target));
    // The nested list gets no listener here; the account adapter fills it during binding.
    target.paymentProfileEmailRecyclerView = Utils.findRequiredViewAsType(source, R.id.payment_profile_email_recycler_view, "field 'paymentProfileEmailRecyclerView'", RecyclerView.class);
    Context context = source.getContext();
    // Both arrows are loaded once per holder, so binding a row only swaps drawable references.
    target.expandDownArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_down);
    target.expandUpArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_top);
  }

  @Override
  public void unbind() {
    ChoosePaymentProfileOverlayDialogFragment.PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountRadioButton = null;
    target.mAccountNameTextView = null;
    target.mExpandImageButton = null;
    target.paymentProfileEmailRecyclerView = null;

    // Uses the saved view references, because the target's fields were already nulled above.
    viewAccountRadio.setOnClickListener(null);
    viewAccountRadio = null;
    viewAccountName.setOnClickListener(null);
    viewAccountName = null;
    viewExpand.setOnClickListener(null);
    viewExpand = null;
  }
}
