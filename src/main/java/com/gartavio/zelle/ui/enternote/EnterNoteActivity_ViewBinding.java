/*
 * Binds EnterNoteActivity's views, two click handlers, its two gradients and its strings from the
 * inflated layout, and undoes the view part in unbind(). The constructor must finish before the
 * activity reads any bound field. unbind() may run once: it nulls the view fields, detaches both
 * listeners and then unbinds the base class.
 */
package com.gartavio.zelle.ui.enternote;

import android.content.Context;
import android.content.res.Resources;
import android.support.constraint.Group;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class EnterNoteActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private EnterNoteActivity target;

  /**
   * Kept apart from the target's ctaEnterNote field so its listener can still be cleared after
   * that field is nulled.
   */
  private View ctaEnterNoteView;

  private View accountsPickerView;

  /**
   * The findRequired lookups throw with the quoted description if an id is absent or the view has
   * the wrong class, so no field here is left null.
   */
  public EnterNoteActivity_ViewBinding(final EnterNoteActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imageContact = Utils.findRequiredViewAsType(source, R.id.image_contact, "field 'imageContact'", ImageView.class);
    target.labelAmount = Utils.findRequiredViewAsType(source, R.id.label_amount, "field 'labelAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cta_enter_note, "field 'ctaEnterNote' and method 'onPaymentClicked'");
    target.ctaEnterNote = Utils.castView(view, R.id.cta_enter_note, "field 'ctaEnterNote'", Button.class);
    ctaEnterNoteView = view;
    view.setOnClickListener(new EnterNotePaymentClickListener(this, target));
    target.noteContainer = Utils.findRequiredViewAsType(source, R.id.note_container, "field 'noteContainer'", TextInputLayout.class);
    // The note field's id is placeholder_note; noteContainer is the TextInputLayout around it.
    target.noteEdit = Utils.findRequiredViewAsType(source, R.id.placeholder_note, "field 'noteEdit'", TextInputEditText.class);
    target.linearLayoutMain = Utils.findRequiredViewAsType(source, R.id.linear_layout_main, "field 'linearLayoutMain'", LinearLayout.class);
    target.labelFrom = Utils.findRequiredViewAsType(source, R.id.label_from, "field 'labelFrom'", TextView.class);
    target.token = Utils.findRequiredViewAsType(source, R.id.token, "field 'token'", TextView.class);
    target.accountPickerGroup = Utils.findRequiredViewAsType(source, R.id.account_picker_group, "field 'accountPickerGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.accounts_picker, "field 'accountsPicker' and method 'onAccountsPickerClick'");
    target.accountsPicker = Utils.castView(view, R.id.accounts_picker, "field 'accountsPicker'", Button.class);
    accountsPickerView = view;
    // The lookup description names onAccountsPickerClick as the method this listener stands for.
    view.setOnClickListener(new EnterNoteAccountsPickerClickListener(this, target));
    Context context = source.getContext();
    Resources res = context.getResources();
    // Both gradients are loaded up front, and populateViews picks one by transaction type.
    target.enterNoteSendGradient = ContextCompat.getDrawable(context, R.drawable.gradient_memo);
    target.enterNoteRequestGradient = ContextCompat.getDrawable(context, R.drawable.gradient_memo_request);
    target.fromPrefix = res.getString(R.string.from_prefix);
    target.toPrefix = res.getString(R.string.to_prefix);
    target.snackbarOverSendLimitText = res.getString(R.string.you_are_over_send_limit_text);
    target.snackbarOverAccountBalanceText = res.getString(R.string.amount_over_your_account_balance_text);
  }

  @Override
  public void unbind() {
    EnterNoteActivity target = this.target;
    // A second unbind() throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageContact = null;
    target.labelAmount = null;
    target.ctaEnterNote = null;
    target.noteContainer = null;
    target.noteEdit = null;
    target.linearLayoutMain = null;
    target.labelFrom = null;
    target.token = null;
    target.accountPickerGroup = null;
    target.accountsPicker = null;

    // Listeners are removed through the saved views, after the target's fields have been nulled.
    ctaEnterNoteView.setOnClickListener(null);
    ctaEnterNoteView = null;
    accountsPickerView.setOnClickListener(null);
    accountsPickerView = null;

    super.unbind();
  }
}
