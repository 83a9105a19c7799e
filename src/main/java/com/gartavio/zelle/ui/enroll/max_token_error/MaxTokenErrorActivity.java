package com.gartavio.zelle.ui.enroll.max_token_error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.zellepay.zelle.R;

/**
 * The user's token already has the most payment profiles the network allows: they remove one at
 * their bank, then come back to the welcome-back screen, which tries the account's profiles again
 * (or, with retry off, leave the flow).
 */
public class MaxTokenErrorActivity extends ZelleBaseActivity {

    static final String EXTRA_RECEIVING_ACCOUNT = "EXTRA_RECEIVING_ACCOUNT";
    static final String EXTRA_ERROR_CODE_ENUM = "EXTRA_ERROR_CODE_ENUM";
    static final String EXTRA_RETRY = "EXTRA_RETRY";

    public static Intent createIntent(Context context, ReceivingAccount receivingAccount, String errorCode, boolean retry) {
        return new Intent(context, MaxTokenErrorActivity.class).putExtra(EXTRA_RECEIVING_ACCOUNT, receivingAccount)
                .putExtra(EXTRA_ERROR_CODE_ENUM, errorCode).putExtra(EXTRA_RETRY, retry);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.message_title)).setText(R.string.max_token_error_title);
        ((TextView) findViewById(R.id.message_body)).setText(R.string.max_token_error_body);
        TextView cta = findViewById(R.id.cta_continue);
        cta.setVisibility(TextView.VISIBLE);
        cta.setOnClickListener(v -> {
            if (getIntent().getBooleanExtra(EXTRA_RETRY, true)) {
                startActivity(MaxTokenWelcomeBackActivity.createIntent(this,
                        (ReceivingAccount) getIntent().getSerializableExtra(EXTRA_RECEIVING_ACCOUNT),
                        getIntent().getStringExtra(EXTRA_ERROR_CODE_ENUM)));
            }
            finish();
        });
    }
}
