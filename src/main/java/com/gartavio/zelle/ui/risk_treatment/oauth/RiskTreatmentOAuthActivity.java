/*
 * A transparent screen that runs a bank re-authorization step inside a risk check and then
 * finishes. onCreate reads the risk event type and JWT from the launch intent and observes the
 * view model's state. renderState maps each state to the UI. The first state, NOT_STARTED, makes
 * the view model launch the bank-linking screen for result with request code 1. That result
 * returns to onActivityResult, which sends either a cancel or the returned authorization fields
 * back to the view model to be saved. The loading indicator is cleared for every state and turned
 * on again only for the in-progress states.
 */
package com.gartavio.zelle.ui.risk_treatment.oauth;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.core.common.tracking.analytics.Analytics;

import com.gartavio.zelle.model.RiskEventType;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentBaseActivity;
import com.zellepay.zelle.R;

public class RiskTreatmentOAuthActivity extends RiskTreatmentBaseActivity {

    private RiskTreatmentOAuthViewModel viewModel;
    private String riskMomentName;
    private String jwtToken;

    /**
     * Builds the launch intent for this screen. The EXTRA_RISK_EVENT_TYPE and EXTRA_JWT_TOKEN keys
     * must match the ones onCreate reads. The jwtToken may be null; saveAuthorizationCode then
     * falls back to the session token.
     */
    public static Intent createIntent(Context context, String riskUrl, RiskEventType riskEventType, String jwtToken) {
        Intent intent = new Intent(context, RiskTreatmentOAuthActivity.class);
        intent.putExtra("EXTRA_RISK_URL", riskUrl);
        intent.putExtra("EXTRA_RISK_EVENT_TYPE", riskEventType);
        intent.putExtra("EXTRA_JWT_TOKEN", jwtToken);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If requestCode is 1, it came from linking a bank. We need to call the save auth info endpoint
        if (requestCode == 1) {
            // Any result other than RESULT_OK counts as a cancel, including the user backing out.
            // The view model then moves to OAUTH_CANCELED, which renderState shows as the generic
            // error.
            if (resultCode != Activity.RESULT_OK) {
                viewModel.onOAuthCanceled();
            } else {
                // These result keys must match the extras that the bank-linking screen puts in its
                // result intent. A missing key gives null, and that null is passed on into the
                // save request.
                String authCode = data.getStringExtra("RESULT_EXTRA_AUTH_CODE");
                String authorization2 = data.getStringExtra("RESULT_EXTRA_AUTHORIZATION2");
                String bankOrgId = data.getStringExtra("RESULT_EXTRA_BANK_ORG_ID");
                String redirectUri = data.getStringExtra("RESULT_EXTRA_REDIRECT_URI");
                viewModel.saveAuthorizationCode(riskUrl, riskMomentName, authCode, authorization2, bankOrgId, redirectUri, jwtToken);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_risk_treatment_oauth);

        // The transparent window background and the zero-animation transition mean only the
        // loading indicator and the error dialogs from this screen are seen.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        overridePendingTransition(0, 0);

        // If the extra is missing, riskMomentName stays null and is sent as null in the save
        // request.
        RiskEventType riskEventType = (RiskEventType) getIntent().getSerializableExtra("EXTRA_RISK_EVENT_TYPE");

        if (riskEventType != null) {
            riskMomentName = riskEventType.getMomentName();
        }
        jwtToken = getIntent().getStringExtra("EXTRA_JWT_TOKEN");

        // The view model is scoped to this activity, so it survives recreation. A new observer
        // gets the current value at once. On first start this is NOT_STARTED, which begins OAuth.
        // After a rotation mid-flow it is, for example, OAUTH_IN_PROGRESS, so the bank screen is
        // not launched a second time.
        viewModel = ViewModelProviders.of(this).get(RiskTreatmentOAuthViewModel.class);
        viewModel.getState().observe(this, this::renderState);

    }

    public void renderState(RiskTreatmentOAuthViewModel.OAuthState state) {
        // Loading is reset first, so each state starts with no spinner. Only the three in-progress
        // cases turn it back on.
        endLoading();

        switch (state) {
            case NOT_STARTED:
                // Request code 1 here is the value onActivityResult checks before handling the
                // result.
                viewModel.startOAuth(this, 1, jwtToken);
                break;
            case RETRIEVING_BANK_INFO:
                beginLoading();
                break;
            case RETRIEVING_BANK_INFO_GENERIC_EXCEPTION:
                showGenericError();
                break;
            case OAUTH_IN_PROGRESS:
                beginLoading();
                break;
            case OAUTH_CANCELED:
                showGenericError();
                break;
            case SAVING_AUTHORIZATION_CODE_IN_PROGRESS:
                beginLoading();
                break;
            case SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH:
                showCustomerIdMismatchError();
                break;
            case SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION:
                showGenericError();
                break;
            case SAVING_AUTHORIZATION_CODE_SUCCESS:
                // Success is tracked before finishing, because finishWithSuccess ends this screen.
                Analytics.trackRiskTreatmentSuccess();
                finishWithSuccess();
                break;
            default:
                break;
        }
    }

}
