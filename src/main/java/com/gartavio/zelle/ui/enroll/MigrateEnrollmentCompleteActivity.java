/*
 * Shows a confirmation message built from the phone number, email and account name that arrive in
 * the launching intent. Enrollment is completed through AccountUtils when the allow button is
 * tapped or back is pressed. createIntent stores the three values under private keys that
 * populateMigrationInfo reads back, so the screen depends on being started through createIntent.
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.core.common.util.AccountUtils;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

public class MigrateEnrollmentCompleteActivity extends ZelleBaseActivity {
    /**
     * Extra keys shared by createIntent and populateMigrationInfo; both must use the same strings
     * for the values to arrive.
     */
    private static final String USERS_PHONE_TOKEN_BUNDLE_KEY = "phone_token";
    private static final String USERS_EMAIL_TOKEN_BUNDLE_KEY = "email_token";
    private static final String ACCOUNT_NAME_BUNDLE_KEY = "account_name";

    @Override
    protected int getStatusBarColor() {
        return R.color.zelle_primary_dark;
    }

    /**
     * Set by the view binding in onCreate; clicks on ctaAllow are forwarded to onAllowClicked.
     */
    TextView ctaAllow;
    TextView migrationInfoTextView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_enrollment_complete);

        getActivityComponent().inject(this);
        // The binding has to come before populateMigrationInfo, which writes into
        // migrationInfoTextView.
        ButterKnife.bind(this);

        populateMigrationInfo();
    }

    private void populateMigrationInfo() {
        String phoneToken = getIntent().getStringExtra(USERS_PHONE_TOKEN_BUNDLE_KEY);
        String emailToken = getIntent().getStringExtra(USERS_EMAIL_TOKEN_BUNDLE_KEY);
        String accountName = getIntent().getStringExtra(ACCOUNT_NAME_BUNDLE_KEY);

        String formattedPhone = AccountUtils.formatPhoneNumber(phoneToken);

        // A missing or empty email picks the string without an email placeholder, so only the
        // formatted phone and the account name are filled in.
        if (!TextUtils.isEmpty(emailToken)) {
            migrationInfoTextView.setText(getString(R.string.enrollment_complete_migrate_info, emailToken, formattedPhone, accountName));
        } else {
            migrationInfoTextView.setText(getString(R.string.enrollment_complete_migrate_info_no_email, formattedPhone, accountName));
        }
    }

    public static Intent createIntent(Context context, String userPhoneToken, String userEmailToken, String selectedAccountName) {
        Intent intent = new Intent(context, MigrateEnrollmentCompleteActivity.class);
        intent.putExtra(USERS_PHONE_TOKEN_BUNDLE_KEY, userPhoneToken);
        intent.putExtra(USERS_EMAIL_TOKEN_BUNDLE_KEY, userEmailToken);
        intent.putExtra(ACCOUNT_NAME_BUNDLE_KEY, selectedAccountName);
        return intent;
    }

    public void onAllowClicked() {
        AccountUtils.completeEnrollment(this);
    }

    /**
     * Back does not return to the previous screen; it completes enrollment exactly as the allow
     * button does.
     */
    @Override
    public void onBackPressed() {
        AccountUtils.completeEnrollment(this);
    }
}
