/*
 * Shows a one-button retry screen after an OAuth step of enrollment fails, and relaunches
 * authorization when the button is tapped. createIntent stores a flag in the intent. onCreate
 * injects the session and bank request, binds the views, reads the flag and fills the views. When
 * the session has no selected bank, populateViews starts a forced bank-info refresh, because retry
 * needs that bank's OAuth URL. retry then either restarts authorization directly or opens the
 * OAuth processor screen, and it finishes this screen with a slide transition only once one of
 * them has been launched.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.common.domain.bank.BankInfoRequest;
import lib.core.common.util.Logger;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.oauth.OAuthHelper;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.zellepay.zelle.R;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class EnrollmentOAuthErrorRetryActivity extends ZelleBaseActivity {

    TextView header;
    TextView title;
    TextView body1;
    TextView body2;
    TextView body3;
    Button negativeCta;
    Button positiveCta;

    String titleStr;
    String bodyStr;
    String enrollmentHeaderStr;
    String loginHeaderStr;
    String positiveCtaStr;

    /**
     * Read from the intent in onCreate and false when the extra is absent; it chooses which of the
     * two relaunch paths retry takes.
     */
    private boolean saveOAuthFailure;

    @Inject
    SessionManager enrollmentPresenter;
    @Inject
    BankInfoRequest bankInfoRequest;

    /**
     * Forces a fresh fetch for the current user. On success the bank is stored as the selected
     * bank. On failure the error is reported with the HTTP and IO exception classes and logged,
     * which leaves the selection empty, so a later retry shows the generic error.
     */
    private void loadBankInfo() {
        bankInfoRequest.setUserId(enrollmentPresenter.getUserId());
        bankInfoRequest.setForceRefresh(true);
        bankInfoRequest.execute(bankInfo -> {
                    enrollmentPresenter.setSelectedBank(bankInfo);
                }, e -> {
                    CrashReporter.report(e, HttpException.class, IOException.class);
                    Logger.logError("Error in getting Bank Info", e);
                });
    }

    public static Intent createIntent(Context context, boolean isSaveOAuthFailure) {
        Intent intent = new Intent(context, EnrollmentOAuthErrorRetryActivity.class);
        intent.putExtra(EXTRA_IS_SAVE_OAUTH_FAILURE, isSaveOAuthFailure);
        return intent;
    }

    public void populateViews() {
        // Calling equals on the COMPLETE constant keeps a null enrollment state from throwing; a
        // missing session or profile falls back to the enrollment header.
        if (enrollmentPresenter != null && enrollmentPresenter.getUserProfile() != null && UserProfile.EnrollmentState.COMPLETE.equals(enrollmentPresenter.getUserProfile().getEnrollmentState())) {
            header.setText(loginHeaderStr);
        } else {
            header.setText(enrollmentHeaderStr);
        }
        title.setText(titleStr);
        body1.setText(bodyStr);

        body2.setVisibility(View.INVISIBLE); // setting invisible to maintain spacing;
        body3.setVisibility(View.INVISIBLE); // setting invisible to maintain spacing;
        negativeCta.setVisibility(View.GONE);
        positiveCta.setText(positiveCtaStr);

        // The fetch is asynchronous and redraws nothing; it only has to finish before the user
        // taps retry.
        if (enrollmentPresenter.getSelectedBank() == null) {
            loadBankInfo();
        }
    }

    @Override
    public void onBackPressed() {
        enrollmentPresenter.navigateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_error);
        // Injection and binding must both run before populateViews, which reads the session and
        // writes to the views.
        this.getActivityComponent().inject(this);
        ButterKnife.bind(this);
        saveOAuthFailure = getIntent().getBooleanExtra(EXTRA_IS_SAVE_OAUTH_FAILURE, false);
        populateViews();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.zelle_primary_dark;
    }

    public void retry() {
        // Without a bank, or with an empty OAuth URL, there is nothing to relaunch, so the screen
        // stays and shows a generic error.
        if (enrollmentPresenter.getSelectedBank() == null || TextUtils.isEmpty(enrollmentPresenter.getSelectedBank().getOAuthUrl())) {
            showGenericError();
            return;
        }

        if (saveOAuthFailure) {
            // Any exception from starting authorization is reported and the screen stays open,
            // because the return skips finish below.
            try {
                // attempt to re-launch the OAuth flow
                OAuthHelper.startAuthorization(this, enrollmentPresenter.getSelectedBank().getOAuthUrl());
            } catch (Exception e) {
                CrashReporter.report(e);
                showGenericError();
                return;
            }
        } else {
            Intent intent = OAuthProcessorActivity.createIntent(this, true);
            startActivity(intent);
        }

        finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private static final String EXTRA_IS_SAVE_OAUTH_FAILURE = "EXTRA_IS_SAVE_OAUTH_FAILURE";
}
