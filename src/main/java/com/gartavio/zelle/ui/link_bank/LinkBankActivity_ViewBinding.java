/*
 * Binds LinkBankActivity's layout into the activity's fields. The constructor looks up each
 * required view under the source view, casts it to the field's type, attaches click listeners to
 * the positive, negative and bias-bank call-to-action buttons, and reads a set of strings from
 * resources. unbind reverses this by clearing the view fields and listeners, and it may run only
 * once per binding. The superclass binds its own fields first in the constructor and is unbound
 * last, after this class has released its own.
 */
package com.gartavio.zelle.ui.link_bank;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class LinkBankActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Holds the activity so unbind can reach it. unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private LinkBankActivity target;
    /**
     * The three clickable views are kept apart from the activity's button fields so unbind can
     * still detach their listeners after it has cleared those fields.
     */
    private View positiveCtaView;
    private View negativeCtaView;
    private View biasBankCtaView;

    /**
     * Every lookup uses the required-view helpers. A layout missing any of these ids fails here
     * with an exception whose message includes the quoted description string, rather than leaving
     * a null field that fails later.
     */
    public LinkBankActivity_ViewBinding(final LinkBankActivity target, View source) {
        super(target, source);
        this.target = target;

        target.linkBankHeaderTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_header, "field 'linkBankHeaderTextView'", TextView.class);
        target.bankImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bank_image_logo, "field 'bankImageView'", ImageView.class);
        // daysRemainingLayout, and later linkBiasBankLayout, are bound as plain View with no cast,
        // so any view type in the layout is accepted for them.
        target.daysRemainingLayout = butterknife.internal.Utils.findRequiredView(source, R.id.link_bank_d2d_days_layout, "field 'daysRemainingLayout'");
        target.remainingDaysTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_remaining_days, "field 'remainingDaysTextView'", TextView.class);
        target.remainingDaysLabelTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_remaining_days_label, "field 'remainingDaysLabelTextView'", TextView.class);
        target.linkBankNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'linkBankNameTextView'", TextView.class);
        target.linkBankTitleLabelTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_title, "field 'linkBankTitleLabelTextView'", TextView.class);
        target.linkBankBodyTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_body, "field 'linkBankBodyTextView'", TextView.class);
        target.whyLink = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_why_label, "field 'whyLink'", TextView.class);
        target.linkBankCtaContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_cta_container, "field 'linkBankCtaContainer'", LinearLayout.class);
        // view is reused for the three clickable buttons. Each one is found once, cast for its
        // field, stored for unbind, and given a listener built from this binding and the target.
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.link_bank_positive_cta, "field 'positiveCtaButton' and method 'linkYourBank'");
        target.positiveCtaButton = butterknife.internal.Utils.castView(view, R.id.link_bank_positive_cta, "field 'positiveCtaButton'", Button.class);
                positiveCtaView = view;
                view.setOnClickListener(new PositiveCtaListener(this, target));
        view = butterknife.internal.Utils.findRequiredView(source, R.id.link_bank_negative_cta, "field 'negativeCtaButton' and method 'skip'");
        target.negativeCtaButton = butterknife.internal.Utils.castView(view, R.id.link_bank_negative_cta, "field 'negativeCtaButton'", Button.class);
                negativeCtaView = view;
                view.setOnClickListener(new SkipListener(this, target));
        target.linkBankLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_container, "field 'linkBankLayout'", ScrollView.class);
        target.linkBiasBankLayout = butterknife.internal.Utils.findRequiredView(source, R.id.bias_bank_container, "field 'linkBiasBankLayout'");
        view = butterknife.internal.Utils.findRequiredView(source, R.id.bias_bank_cta, "field 'biasBankPositiveCtaButton' and method 'biasBankCta'");
        target.biasBankPositiveCtaButton = butterknife.internal.Utils.castView(view, R.id.bias_bank_cta, "field 'biasBankPositiveCtaButton'", Button.class);
                biasBankCtaView = view;
                view.setOnClickListener(new BiasBankCtaListener(this, target));
        target.biasBankImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bias_bank_image, "field 'biasBankImageView'", ImageView.class);
        target.biasBankNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bias_bank_name, "field 'biasBankNameTextView'", TextView.class);
        target.continueWithZelle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bias_bank_link, "field 'continueWithZelle'", TextView.class);
        target.linkBankParentLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.link_bank_header_parent_layout, "field 'linkBankParentLayout'", RelativeLayout.class);
        // The strings are read through the source view's context, so they are resolved once, for
        // the configuration current at bind time.
        Resources res = source.getContext().getResources();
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

    /** Unbinds views that were bound to a given target. */
    @Override
    public void unbind() {
        // Copying target into a local lets the fields be cleared after this.target is nulled.
        final LinkBankActivity target;
        target = this.target;
        // Because this.target is cleared before anything else, a second call finds null and throws
        // IllegalStateException instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only view fields are cleared here; the string fields set in the constructor keep their
        // values.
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

        // Detaching the listeners means the views no longer refer to listener objects that were
        // built with this binding and the activity.
        positiveCtaView.setOnClickListener(null);
        positiveCtaView = null;
        negativeCtaView.setOnClickListener(null);
        negativeCtaView = null;
        biasBankCtaView.setOnClickListener(null);
        biasBankCtaView = null;

        // The superclass is unbound last, the reverse of the constructor, where it binds first.
        super.unbind();
    }
}
