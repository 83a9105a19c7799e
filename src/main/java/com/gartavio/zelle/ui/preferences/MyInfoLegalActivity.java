/*
 * Shows the legal section on the shared message layout. Its title is set to the legal heading, and
 * its continue button is made visible and turned into a link that opens the account's terms and
 * conditions in LegalContentActivity.
 */
package com.gartavio.zelle.ui.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.LegalDocument;
import com.zellepay.zelle.R;

/**
 * The legal documents, each opened from its button.
 */
public class MyInfoLegalActivity extends ZelleBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyInfoLegalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setupToolbar();
        ((TextView) findViewById(R.id.message_title)).setText(R.string.my_account_legal);
        TextView terms = findViewById(R.id.cta_continue);
        terms.setText(R.string.legal_terms_title);
        // Setting visibility explicitly makes the button show whatever visibility the shared
        // layout gives it by default.
        terms.setVisibility(TextView.VISIBLE);
        terms.setOnClickListener(v -> startActivity(LegalContentActivity.createIntent(this,
                LegalContentActivity.LegalContentType.ACCOUNT, LegalDocument.TERMS_AND_CONDITIONS)));
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }
}
