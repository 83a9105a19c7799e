/*
 * Copies LinkBankActivity's views and string resources into its fields. It wires three buttons
 * through debouncing listeners to linkYourBank, skip and biasBankCta. Those three views are also
 * kept in fields so unbind can detach their listeners after clearing the view fields. The
 * constructor must run once before unbind, and unbind works only once.
 */
package com.gartavio.zelle.ui.bank;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zellepay.zelle.R;

public class LinkBankActivity_ViewBinding implements Unbinder {
  private LinkBankActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View positiveCtaView;
  private View negativeCtaView;
  private View biasBankCtaView;

  public LinkBankActivity_ViewBinding(LinkBankActivity target, View source) {
    this.target = target;

    target.linkBankHeaderTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_header, "field 'linkBankHeaderTextView'", TextView.class);
    target.bankImageView = Utils.findRequiredViewAsType(source, R.id.bank_image_logo, "field 'bankImageView'", ImageView.class);
    // findRequiredView throws when the id is missing, so every view listed here must exist in the
    // layout.
    target.daysRemainingLayout = Utils.findRequiredView(source, R.id.link_bank_d2d_days_layout, "field 'daysRemainingLayout'");
    target.remainingDaysTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_remaining_days, "field 'remainingDaysTextView'", TextView.class);
    target.remainingDaysLabelTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_remaining_days_label, "field 'remainingDaysLabelTextView'", TextView.class);
    target.linkBankNameTextView = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'linkBankNameTextView'", TextView.class);
    target.linkBankTitleLabelTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_title, "field 'linkBankTitleLabelTextView'", TextView.class);
    target.linkBankBodyTextView = Utils.findRequiredViewAsType(source, R.id.link_bank_body, "field 'linkBankBodyTextView'", TextView.class);
    target.whyLink = Utils.findRequiredViewAsType(source, R.id.link_bank_why_label, "field 'whyLink'", TextView.class);
    target.linkBankCtaContainer = Utils.findRequiredViewAsType(source, R.id.link_bank_cta_container, "field 'linkBankCtaContainer'", LinearLayout.class);
    View view;
    // Looked up as a plain View, then cast, so one reference serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.link_bank_positive_cta, "field 'positiveCtaButton' and method 'linkYourBank'");
    target.positiveCtaButton = Utils.castView(view, R.id.link_bank_positive_cta, "field 'positiveCtaButton'", Button.class);
    positiveCtaView = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // LinkBankActivity.showDebitLayout later replaces this listener, so there the button no
        // longer reaches linkYourBank.
        target.linkYourBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_bank_negative_cta, "field 'negativeCtaButton' and method 'skip'");
    target.negativeCtaButton = Utils.castView(view, R.id.link_bank_negative_cta, "field 'negativeCtaButton'", Button.class);
    negativeCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls skip, which records the skip in the view model and ends the flow.
        target.skip();
      }
    });
    target.linkBankLayout = Utils.findRequiredViewAsType(source, R.id.link_bank_container, "field 'linkBankLayout'", ScrollView.class);
    // Bound as a plain View since only its visibility is changed.
    target.linkBiasBankLayout = Utils.findRequiredView(source, R.id.bias_bank_container, "field 'linkBiasBankLayout'");
    view = Utils.findRequiredView(source, R.id.bias_bank_cta, "field 'biasBankPositiveCtaButton' and method 'biasBankCta'");
    target.biasBankPositiveCtaButton = Utils.castView(view, R.id.bias_bank_cta, "field 'biasBankPositiveCtaButton'", Button.class);
    biasBankCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls biasBankCta, which records the bank selection and launches OAuth.
        target.biasBankCta();
      }
    });
    target.biasBankImageView = Utils.findRequiredViewAsType(source, R.id.bias_bank_image, "field 'biasBankImageView'", ImageView.class);
    target.biasBankNameTextView = Utils.findRequiredViewAsType(source, R.id.bias_bank_name, "field 'biasBankNameTextView'", TextView.class);
    target.continueWithZelle = Utils.findRequiredViewAsType(source, R.id.bias_bank_link, "field 'continueWithZelle'", TextView.class);
    target.linkBankParentLayout = Utils.findRequiredViewAsType(source, R.id.link_bank_header_parent_layout, "field 'linkBankParentLayout'", RelativeLayout.class);
    // The strings are read once here from the source view's resources, so the activity can use
    // them as plain fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.greatNewsLabel = res.getString(R.string.zelle_great_news);
    target.linkBankDDAHeaderLabel = res.getString(R.string.link_bank_dda_header);
    target.didYouKnowLabel = res.getString(R.string.zelle_did_you_know);
    target.linkBankTitleLabel = res.getString(R.string.link_bank_title);
    target.linkBankD2DTitleForNoDays = res.getString(R.string.link_bank_d2d_title);
    target.linkBankD2DTitle = res.getString(R.string.link_bank_d2d_with_days_title);
    target.bankMessage3 = res.getString(R.string.link_your_account_msg3);
    target.linkBankExpiredInfo = res.getString(R.string.link_bank_expired_info);
    target.loginLabel = res.getString(R.string.zelle_login);
    target.goToBankingAppLabel = res.getString(R.string.cta_use_my_bank);
    target.skipLabel = res.getString(R.string.zelle_skip_for_now);
  }

  @Override
  public void unbind() {
    LinkBankActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkBankHeaderTextView = null;
    target.bankImageView = null;
    target.daysRemainingLayout = null;
    target.remainingDaysTextView = null;
    target.remainingDaysLabelTextView = null;
    target.linkBankNameTextView = null;
    target.linkBankTitleLabelTextView = null;
    target.linkBankBodyTextView = null;
    target.whyLink = null;
    target.linkBankCtaContainer = null;
    target.positiveCtaButton = null;
    target.negativeCtaButton = null;
    target.linkBankLayout = null;
    target.linkBiasBankLayout = null;
    target.biasBankPositiveCtaButton = null;
    target.biasBankImageView = null;
    target.biasBankNameTextView = null;
    target.continueWithZelle = null;
    target.linkBankParentLayout = null;

    // Removing the listeners drops their captured reference to the activity along with the stored
    // views.
    positiveCtaView.setOnClickListener(null);
    positiveCtaView = null;
    negativeCtaView.setOnClickListener(null);
    negativeCtaView = null;
    biasBankCtaView.setOnClickListener(null);
    biasBankCtaView = null;
  }
}
