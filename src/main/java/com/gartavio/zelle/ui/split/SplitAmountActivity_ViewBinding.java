/*
 * Binds SplitAmountActivity after the base activity binding. The constructor finds each required
 * view and wires five debounced click handlers: split, user amount, adjust, reset and cancel. It
 * then loads colors, pixel sizes, drawables and the error string that onCreate and onAdjustClick
 * read. unbind nulls the view fields and detaches each listener before the base unbind runs. A
 * second unbind throws.
 */
package com.gartavio.zelle.ui.split;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.gartavio.zelle.common.widget.calculator.CalculatorPadLayout;
import com.zellepay.zelle.R;

public class SplitAmountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * Set to null by unbind and checked there as the already-cleared flag.
   */
  private SplitAmountActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener even where the activity has
   * no field for it.
   */
  private View splitAmountView;

  private View adjustSplitView;

  private View userAmountLayoutView;

  private View resetAmountsView;

  private View cancelSplitView;

  public SplitAmountActivity_ViewBinding(SplitAmountActivity target, View source) {
    // The base binding runs first, so base activity fields are bound before this class's.
    super(target, source);

    this.target = target;

    View view;
    // Every lookup here throws when the id is absent from the layout or has another type; the
    // quoted text names the field or method in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_split_amount_view, "field 'recyclerView'", RecyclerView.class);
    target.labelAmount = Utils.findRequiredViewAsType(source, R.id.label_split_amount, "field 'labelAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cta_split_amount, "field 'ctaSplitAmount' and method 'onSplitClick'");
    target.ctaSplitAmount = Utils.castView(view, R.id.cta_split_amount, "field 'ctaSplitAmount'", TextView.class);
    splitAmountView = view;
    // Debounced, so a burst of taps starts the transaction screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSplitClick();
      }
    });
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.splitKeypad = Utils.findRequiredViewAsType(source, R.id.split_keypad, "field 'splitKeypad'", RelativeLayout.class);
    target.userAmount = Utils.findRequiredViewAsType(source, R.id.user_amount, "field 'userAmount'", TextView.class);
    // The whole layout around the user's amount selects the user's share, not only the amount
    // text.
    view = Utils.findRequiredView(source, R.id.user_amount_layout, "field 'userAmountLayout' and method 'onUserAmountClicked'");
    target.userAmountLayout = Utils.castView(view, R.id.user_amount_layout, "field 'userAmountLayout'", LinearLayout.class);
    userAmountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAmountClicked();
      }
    });
    // The activity toggles this view's enabled state from the keypad handler, onAdjustClick and
    // onCancelClick.
    view = Utils.findRequiredView(source, R.id.cta_adjust_split, "field 'ctaAdjustSplit' and method 'onAdjustClick'");
    target.ctaAdjustSplit = Utils.castView(view, R.id.cta_adjust_split, "field 'ctaAdjustSplit'", TextView.class);
    adjustSplitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdjustClick();
      }
    });
    target.layoutContents = Utils.findRequiredViewAsType(source, R.id.layout_contents, "field 'layoutContents'", LinearLayout.class);
    target.linearLayoutMain = Utils.findRequiredViewAsType(source, R.id.linear_layout_main, "field 'linearLayoutMain'", LinearLayout.class);
    target.placeHolderNote = Utils.findRequiredViewAsType(source, R.id.placeholder_note, "field 'placeHolderNote'", EditText.class);
    target.calculatorPadLayout = Utils.findRequiredViewAsType(source, R.id.pad_numeric, "field 'calculatorPadLayout'", CalculatorPadLayout.class);
    view = Utils.findRequiredView(source, R.id.reset_amounts_cta, "field 'ctaResetAmounts' and method 'onResetAmountsClick'");
    target.ctaResetAmounts = Utils.castView(view, R.id.reset_amounts_cta, "field 'ctaResetAmounts'", Button.class);
    resetAmountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetAmountsClick();
      }
    });
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.cta_cancel_split, "method 'onCancelClick'");
    cancelSplitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });

    // These values are in place before onCreate uses splitAmountBottomOffset, splitAmountFontSize
    // and contactPlaceholderColor, because ButterKnife.bind runs first there.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
    target.splitAmountBottomOffset = res.getDimensionPixelSize(R.dimen.split_amount_bottom_offset);
    target.splitAmountFontSize = res.getDimensionPixelSize(R.dimen.split_amount_name_text_size);
    target.backgroundSplitAmountUpdated = ContextCompat.getDrawable(context, R.drawable.background_split_amount_updated);
    target.backgroundSplitAmountUnderline = ContextCompat.getDrawable(context, R.drawable.background_split_amount_underline);
    // Shown by onAdjustClick when an amount exceeds the allowed maximum.
    target.messageInvalidAmount = res.getString(R.string.message_invalid_amount);
  }

  @Override
  public void unbind() {
    SplitAmountActivity target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resource fields such as colors and drawables are left on the activity.
    target.recyclerView = null;
    target.labelAmount = null;
    target.ctaSplitAmount = null;
    target.userIcon = null;
    target.splitKeypad = null;
    target.userAmount = null;
    target.userAmountLayout = null;
    target.ctaAdjustSplit = null;
    target.layoutContents = null;
    target.linearLayoutMain = null;
    target.placeHolderNote = null;
    target.calculatorPadLayout = null;
    target.ctaResetAmounts = null;

    // Detaching the listeners drops each view's reference to the activity.
    splitAmountView.setOnClickListener(null);
    splitAmountView = null;
    userAmountLayoutView.setOnClickListener(null);
    userAmountLayoutView = null;
    adjustSplitView.setOnClickListener(null);
    adjustSplitView = null;
    resetAmountsView.setOnClickListener(null);
    resetAmountsView = null;
    cancelSplitView.setOnClickListener(null);
    cancelSplitView = null;

    // The base unbind runs last, after this class's own fields and listeners are released.
    super.unbind();
  }
}
