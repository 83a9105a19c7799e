/*
 * Binds the legal disclosure screen's checkbox, text views and primary button onto the activity,
 * and loads eight string resources into its fields at construction. Clicks on the primary button
 * go to an AcceptDisclosureClickListener that holds this binding and the activity. unbind clears
 * the view fields and the button's listener, then hands on to the base binding. The string fields
 * are left set.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.res.Resources;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.zellepay.zelle.R;

public class LegalDisclosureActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private LegalDisclosureActivity target;

  private View primaryCtaView;

  public LegalDisclosureActivity_ViewBinding(final LegalDisclosureActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if its id is missing from the layout or the view has the wrong
    // type, so the activity never gets a null view here.
    target.legalTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.legal_disclosure_legal_checkbox, "field 'legalTermsCheckbox'", AppCompatCheckBox.class);
    target.legalTermsText = Utils.findRequiredViewAsType(source, R.id.legal_disclosure_legal_text, "field 'legalTermsText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.legal_disclosure_primary_cta, "field 'legalDisclosurePrimaryCta' and method 'acceptLegalDisclosure'");
    target.legalDisclosurePrimaryCta = Utils.castView(view, R.id.legal_disclosure_primary_cta, "field 'legalDisclosurePrimaryCta'", Button.class);
    // The raw view is kept apart from the typed field, so unbind can still detach the listener
    // after it clears the field.
    primaryCtaView = view;
    view.setOnClickListener(new AcceptDisclosureClickListener(this, target));
    target.legalDisclosureText = Utils.findRequiredViewAsType(source, R.id.privacy_disclosure_answer3, "field 'legalDisclosureText'", TextView.class);
    target.securityDisclosureText = Utils.findRequiredViewAsType(source, R.id.security_disclosure_answer, "field 'securityDisclosureText'", TextView.class);
    // Strings are read through the source view's context once, while binding.
    Resources res = source.getContext().getResources();
    target.legalTerms = res.getString(R.string.add_debit_card_legal_terms);
    target.eSign = res.getString(R.string.add_debit_card_esign);
    target.privacyPolicy = res.getString(R.string.add_debit_card_privacy_policy);
    target.serviceAgreement = res.getString(R.string.add_debit_card_service_agreement);
    target.justInTimeNotice = res.getString(R.string.legal_disclosure_just_in_time);
    target.website = res.getString(R.string.legal_disclosure_website);
    target.privacyDisclosure = res.getString(R.string.activity_privacy_disclosure_answer3);
    target.securityDisclosure = res.getString(R.string.activity_security_disclosure_answer);
  }

  @Override
  public void unbind() {
    LegalDisclosureActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.legalTermsCheckbox = null;
    target.legalTermsText = null;
    target.legalDisclosurePrimaryCta = null;
    target.legalDisclosureText = null;
    target.securityDisclosureText = null;

    primaryCtaView.setOnClickListener(null);
    primaryCtaView = null;

    super.unbind();
  }
}
