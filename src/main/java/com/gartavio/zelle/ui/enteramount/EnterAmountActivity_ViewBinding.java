/*
 * Wires the enter-amount screen's views, click handlers, colors, drawables and strings into an
 * EnterAmountActivity, and undoes the view part on request. The constructor looks up each required
 * view in the source hierarchy and keeps the two clickable views so their listeners can be
 * detached later. It then reads colors, drawables and strings through the source view's context.
 * unbind() may run once after construction: it nulls the target's view fields, removes both click
 * listeners and then unbinds the base binding.
 */
package com.gartavio.zelle.ui.enteramount;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.gartavio.zelle.common.widget.calculator.CalculatorPadLayout;
import com.gartavio.zelle.common.widget.calculator.CalculatorPadViewPager;
import com.zellepay.zelle.R;

public class EnterAmountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * Activity that receives the bindings; unbind() sets this to null, which is how a second
   * unbind() is detected.
   */
  private EnterAmountActivity target;

  /**
   * Kept apart from the target's ctaWho field so unbind() can still clear the click listener after
   * that field has been nulled.
   */
  private View ctaWhoView;

  private View accountsPickerView;

  /**
   * Every lookup uses a findRequired call, so a missing id or a view of the wrong class throws at
   * bind time, with the quoted field description in the message, instead of leaving a field null.
   * super(...) runs first so the base-class bindings exist before this subclass adds its own.
   */
  public EnterAmountActivity_ViewBinding(final EnterAmountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.enterAmountTitle = Utils.findRequiredViewAsType(source, R.id.enter_amount_title, "field 'enterAmountTitle'", TextView.class);
    target.textAmountView = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'textAmountView'", TextView.class);
    // The raw view is fetched once and reused for the cast, the saved reference and the listener,
    // so the button and its click handler are always the same view.
    view = Utils.findRequiredView(source, R.id.cta_who, "field 'ctaWho' and method 'onToWhoClicked'");
    target.ctaWho = Utils.castView(view, R.id.cta_who, "field 'ctaWho'", Button.class);
    ctaWhoView = view;
    // The listener receives both this binding and the target; the lookup description names
    // onToWhoClicked as the method it stands for.
    view.setOnClickListener(new EnterAmountToWhoClickListener(this, target));
    target.tableRowContents = Utils.findRequiredViewAsType(source, R.id.table_row_contents, "field 'tableRowContents'", LinearLayout.class);
    target.keypadBackgroundView = Utils.findRequiredView(source, R.id.keypad_background_view, "field 'keypadBackgroundView'");
    target.keypadNumericBackgroundView = Utils.findRequiredViewAsType(source, R.id.enter_amount_numeric_view, "field 'keypadNumericBackgroundView'", FrameLayout.class);
    target.calculatorText = Utils.findRequiredViewAsType(source, R.id.calculator_text, "field 'calculatorText'", TextView.class);
    target.enterAmountContactName = Utils.findRequiredViewAsType(source, R.id.enter_amount_contact_name, "field 'enterAmountContactName'", TextView.class);
    target.calculatorPadLayout = Utils.findRequiredViewAsType(source, R.id.pad_numeric, "field 'calculatorPadLayout'", CalculatorPadLayout.class);
    target.calculatorPadViewPager = Utils.findRequiredViewAsType(source, R.id.calculator_view_pager, "field 'calculatorPadViewPager'", CalculatorPadViewPager.class);
    view = Utils.findRequiredView(source, R.id.accounts_picker, "field 'accountsPicker' and method 'onAccountsPickerClick'");
    target.accountsPicker = Utils.castView(view, R.id.accounts_picker, "field 'accountsPicker'", Button.class);
    accountsPickerView = view;
    view.setOnClickListener(new EnterAmountAccountsPickerClickListener(this, target));
    // Colors and drawables are resolved through the source view's context rather than through the
    // activity reference.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.enterAmountCalculatorTextColorSend = ContextCompat.getColor(context, R.color.enter_amount_calculator_text_send);
    target.enterAmountCalculatorTextColorRequest = ContextCompat.getColor(context, R.color.enter_amount_calculator_text_request);
    target.enterAmountCalculatorTextColorSplit = ContextCompat.getColor(context, R.color.enter_amount_calculator_text_split);
    target.keypadRequestNumericRequest = ContextCompat.getColor(context, R.color.keypad_request_numeric);
    target.keypadSendNumericSend = ContextCompat.getColor(context, R.color.keypad_send_numeric);
    target.keypadSplitNumericSplit = ContextCompat.getColor(context, R.color.keypad_split_numeric);
    target.backgroundNameSend = ContextCompat.getDrawable(context, R.drawable.background_enter_amount_name_send);
    target.backgroundNameRequest = ContextCompat.getDrawable(context, R.drawable.background_enter_amount_name_request);
    // Strings are copied into plain fields once. unbind() leaves these fields, and the colors and
    // drawables, in place and clears only view references.
    target.send = res.getString(R.string.send);
    target.request = res.getString(R.string.request);
    target.split = res.getString(R.string.split);
    target.accountsFrom = res.getString(R.string.accounts_from);
    target.accountsTo = res.getString(R.string.accounts_to);
    target.toPrefix = res.getString(R.string.to_prefix);
    target.fromPrefix = res.getString(R.string.from_prefix);
    target.withWhoElse = res.getString(R.string.with_who_else);
    target.sendTo = res.getString(R.string.send_to);
    target.splitWith = res.getString(R.string.split_with);
    target.requestFrom = res.getString(R.string.request_from);
    target.sendToText = res.getString(R.string.send_to_text);
    target.splitWithText = res.getString(R.string.split_with_text);
    target.requestFromText = res.getString(R.string.request_from_text);
    target.overDailyLimitText = res.getString(R.string.overlay_over_daily_limit_msg_text);
    target.snackbarOverDailyLimitText = res.getString(R.string.snackbar_over_daily_limit_msg_text);
    target.snackbarOverSendLimitText = res.getString(R.string.you_are_over_send_limit_text);
    target.snackbarOverAccountBalanceText = res.getString(R.string.amount_over_your_account_balance_text);
    target.currencyPrefix = res.getString(R.string.currency_prefix);
    target.transferPaymentLimitExceededErrorTitle = res.getString(R.string.transfer_payment_limit_exceeded_error_title);
  }

  @Override
  public void unbind() {
    EnterAmountActivity target = this.target;
    // Clearing target before touching any fields makes a repeated unbind() fail fast instead of
    // nulling state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterAmountTitle = null;
    target.textAmountView = null;
    target.ctaWho = null;
    target.tableRowContents = null;
    target.keypadBackgroundView = null;
    target.keypadNumericBackgroundView = null;
    target.calculatorText = null;
    target.enterAmountContactName = null;
    target.calculatorPadLayout = null;
    target.calculatorPadViewPager = null;
    target.accountsPicker = null;

    // Listeners are removed through the saved views, because the target's matching fields were
    // just set to null.
    ctaWhoView.setOnClickListener(null);
    ctaWhoView = null;
    accountsPickerView.setOnClickListener(null);
    accountsPickerView = null;

    // The base binding is unbound last, after this subclass's own references are gone.
    super.unbind();
  }
}
