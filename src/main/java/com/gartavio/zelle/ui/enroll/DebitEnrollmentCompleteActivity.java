/*
 * Shows the shared message layout with the debit-enrollment title and a visible continue button;
 * continuing hands off to AccountUtils.completeEnrollment.
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.common.util.AccountUtils;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * Final screen of an enrollment with a debit card.
 */
public class DebitEnrollmentCompleteActivity extends ZelleBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, DebitEnrollmentCompleteActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set after super.onCreate and before ButterKnife.bind, which can find views
        // only once they are inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.message_title)).setText(R.string.enrollment_complete_debit);
        findViewById(R.id.cta_continue).setVisibility(View.VISIBLE);
    }

    public void onContinueClick() {
        AccountUtils.completeEnrollment(this);
    }
}
