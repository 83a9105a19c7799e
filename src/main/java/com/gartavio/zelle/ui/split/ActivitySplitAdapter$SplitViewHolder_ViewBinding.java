/*
 * Binds a SplitViewHolder to its inflated row view. The constructor looks up each required child
 * view by id and casts it into the holder. It routes taps on the cancel view to onCancelClicked
 * through a debouncing listener. It then copies colors, pixel sizes, drawables and format strings
 * from resources into the holder, where bind reads them. unbind clears only the view fields and
 * the click listener, and a second call throws.
 */
package com.gartavio.zelle.ui.split;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class ActivitySplitAdapter$SplitViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private ActivitySplitAdapter.SplitViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's cancelButton field has been
   * nulled.
   */
  private View cancelButtonView;

  public ActivitySplitAdapter$SplitViewHolder_ViewBinding(final ActivitySplitAdapter.SplitViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the row layout or the view has
    // another type, so every id here must exist in the inflated layout.
    target.contactIcon = Utils.findRequiredViewAsType(source, R.id.activity_split_contact_icon, "field 'contactIcon'", ImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.activity_split_contact_name, "field 'contactName'", TextView.class);
    target.detailLine1 = Utils.findRequiredViewAsType(source, R.id.activity_split_amount_row, "field 'detailLine1'", TextView.class);
    target.detailLine2 = Utils.findRequiredViewAsType(source, R.id.activity_split_time_row, "field 'detailLine2'", TextView.class);
    // One lookup serves both the cancelButton field and the click handler.
    view = Utils.findRequiredView(source, R.id.activity_split_cancel_cta, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.activity_split_cancel_cta, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated taps, so one burst of clicks
    // reaches onCancelClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });

    // Resources come from the row view's own context, so they follow that context's theme and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.moneyReceivedColor = ContextCompat.getColor(context, R.color.info_state);
    target.contactPlaceholderColor = ContextCompat.getColor(context, R.color.initials_placeholder_color);
    target.activityCardTextColor = ContextCompat.getColor(context, R.color.activity_card_text_color);
    target.itemSentMarginTopBottom = res.getDimensionPixelSize(R.dimen.split_activity_item_sent_margin_top_bottom);
    target.itemSentMarginSide = res.getDimensionPixelSize(R.dimen.split_activity_item_sent_margin_side);
    target.placeholderTextSize = res.getDimensionPixelSize(R.dimen.activity_card_place_holder_text_size);
    target.sentBackground = ContextCompat.getDrawable(context, R.drawable.background_rounded_white_rectangle);
    target.checkMarkDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check_mark);
    // Both strings are used as String.format patterns with the participant amount in bind.
    target.requestFormat = res.getString(R.string.activity_card_sent_message);
    target.sentFormat = res.getString(R.string.activity_card_split_sent_you);
  }

  @Override
  public void unbind() {
    ActivitySplitAdapter.SplitViewHolder target = this.target;
    // A second unbind call fails here instead of clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are released; the colors, drawables and strings stay on the holder.
    target.contactIcon = null;
    target.contactName = null;
    target.detailLine1 = null;
    target.detailLine2 = null;
    target.cancelButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
