/*
 * Fills the legal terms, privacy and security texts from its string fields and keeps the continue
 * button disabled until the terms checkbox is ticked. On acceptance it opens bank choice and
 * finishes, so this screen leaves the back stack.
 */
package com.gartavio.zelle.ui.get_started;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.zellepay.zelle.R;

/**
 * The legal terms, privacy and security disclosures of enrollment; the user accepts them with the
 * checkbox before choosing their bank.
 */
public class LegalDisclosureActivity extends ZelleBaseActivity {

    AppCompatCheckBox legalTermsCheckbox;
    TextView legalTermsText;
    Button legalDisclosurePrimaryCta;
    TextView legalDisclosureText;
    TextView securityDisclosureText;

    /**
     * These strings are read in onCreate, right after ButterKnife.bind, as the format arguments
     * and texts of the views.
     */
    String legalTerms;
    String eSign;
    String privacyPolicy;
    String serviceAgreement;
    String justInTimeNotice;
    String website;
    String privacyDisclosure;
    String securityDisclosure;

    public static Intent createIntent(Context context) {
        return new Intent(context, LegalDisclosureActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_disclosure);
        ButterKnife.bind(this);

        // The six strings fill legal_disclosure_terms in this order, so reordering them changes
        // which text lands in which placeholder.
        legalTermsText.setText(getString(R.string.legal_disclosure_terms,
                justInTimeNotice, legalTerms, eSign, privacyPolicy, serviceAgreement, website));
        legalDisclosureText.setText(privacyDisclosure);
        securityDisclosureText.setText(securityDisclosure);
        // Starts disabled because the listener below only reacts to later changes of the checkbox.
        legalDisclosurePrimaryCta.setEnabled(false);
        legalTermsCheckbox.setOnCheckedChangeListener((box, checked) -> legalDisclosurePrimaryCta.setEnabled(checked));
    }

    /**
     * finish removes this screen, so back from bank choice does not return to the terms.
     */
    public void acceptLegalDisclosure() {
        startActivity(ChooseBankActivity.createIntent(this, false));
        finish();
    }
}
