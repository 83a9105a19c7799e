package com.gartavio.zelle.ui.get_started;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.zellepay.zelle.R;

/**
 * Entry to sign-in and enrollment once start-up is done: greets a new user or one signing in, and
 * says when the password was just updated. Continue leads a new user to the legal disclosure and
 * one signing in to choosing their bank.
 */
public class GetStartedActivity extends ZelleBaseActivity {

    private static final String EXTRA_NEW_USER_FLOW = "EXTRA_NEW_USER_FLOW";
    private static final String EXTRA_ENTRY_POINT = "EXTRA_ENTRY_POINT";

    public static Intent createIntent(Context context, boolean newUserFlow) {
        return new Intent(context, GetStartedActivity.class).putExtra(EXTRA_NEW_USER_FLOW, newUserFlow);
    }

    public static Intent createIntent(Context context, GetStartedEntryPoint entryPoint) {
        return new Intent(context, GetStartedActivity.class).putExtra(EXTRA_ENTRY_POINT, entryPoint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        boolean newUserFlow = getIntent().getBooleanExtra(EXTRA_NEW_USER_FLOW, false);
        ((TextView) findViewById(R.id.get_started_title)).setText(
                newUserFlow ? R.string.get_started_new_user_title : R.string.get_started_sign_in_title);
        if (getIntent().getSerializableExtra(EXTRA_ENTRY_POINT) == GetStartedEntryPoint.PASSWORD_UPDATED) {
            ((TextView) findViewById(R.id.get_started_message)).setText(R.string.get_started_password_updated);
        }
        findViewById(R.id.get_started_continue).setOnClickListener(v -> startActivity(newUserFlow
                ? LegalDisclosureActivity.createIntent(this) : ChooseBankActivity.createIntent(this, false)));
    }
}
