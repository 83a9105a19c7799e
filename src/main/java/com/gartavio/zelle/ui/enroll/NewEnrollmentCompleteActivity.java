/*
 * Shows the shared message layout with the new-enrollment title, the caller's message as the body,
 * and a continue button that hands off to AccountUtils.completeEnrollment.
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * Final screen of a new enrollment through the user's bank, with an optional message under it.
 */
public class NewEnrollmentCompleteActivity extends ZelleBaseActivity {

    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    public static Intent createIntent(Context context, String message) {
        // A null message leaves the body text empty, and the body view stays visible either way.
        return new Intent(context, NewEnrollmentCompleteActivity.class).putExtra(EXTRA_MESSAGE, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.message_title)).setText(R.string.enrollment_complete_new);
        ((TextView) findViewById(R.id.message_body)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        findViewById(R.id.cta_continue).setVisibility(View.VISIBLE);
        // This is a plain click listener with no debounce, so each tap calls completeEnrollment.
        findViewById(R.id.cta_continue).setOnClickListener(v -> AccountUtils.completeEnrollment(this));
    }
}
