/*
 * Handles the bank authorization round trip and sends the user on to the next enrollment screen.
 * handleIntent runs from both onCreate and onNewIntent. If the retry extra is set or the profile's
 * enrollment state is one of the listed states, it hands straight off to
 * OAuthFlowController.continueEnrollment. Otherwise it reads an AppAuth response or exception from
 * the intent: with neither, it starts bank authorization; a granted code is packed into a
 * SaveAuthInfoApiBankRequest for the controller. The OAuthView callbacks then navigate away and
 * usually finish this activity.
 */
package com.gartavio.zelle.ui.oauth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.core.common.tracking.analytics.Analytics;
import app.core.common.util.AccountUtils;
import app.shared.core.presentation.dialog.ThemedAlertDialogBuilder;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.zellepay.zelle.R;

import java.util.List;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

public class OAuthProcessorActivity extends ZelleBaseActivity implements OAuthView {

    /**
     * Created in onCreate after injection and attached to this activity as its view, so it exists
     * before the first handleIntent call uses it.
     */
    OAuthFlowController authPresenter;

    /**
     * Supplies the user profile, the bank org id and restartAuthorization; it must be injected
     * before handleIntent reads the profile.
     */
    @Inject
    SessionManager presenter;

    /**
     * When the extra is true, handleIntent skips parsing any authorization result and goes
     * straight to continueEnrollment.
     */
    public static Intent createIntent(Context context, boolean isRetryAfterOAuth) {
        Intent intent = new Intent(context, OAuthProcessorActivity.class);
        intent.putExtra("EXTRA_IS_RETRY_AFTER_OAUTH", isRetryAfterOAuth);
        return intent;
    }

    @Override
    public void onAccountsFound(List<String> accountsOnTheDevice) {
        // new Handler() binds to the calling thread's looper, so the branch below runs on that
        // thread 500 ms later; the loading indicator stays up until then.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            endLoading();

            // Zero accounts opens Complete Account with no email, exactly one opens it prefilled
            // with that email, and two or more show a chooser.
            if (accountsOnTheDevice.size() == 0) {
                //Take the user to the Complete Account Screen
                Intent completeAccountIntent = new Intent(CompleteAccountActivity.createIntent(OAuthProcessorActivity.this));
                startActivity(completeAccountIntent);
                finish();
            } else if (accountsOnTheDevice.size() == 1) {
                // User has ONE email account. Take the user to the Complete Account screen with that email
                String emailId = accountsOnTheDevice.get(0);
                Intent completeAccountIntent = new Intent(CompleteAccountActivity.createIntent(OAuthProcessorActivity.this, emailId));
                startActivity(completeAccountIntent);
                finish();
            } else {
                // The activity is not finished here; the chooser's selection reaches
                // navigateToCompleteAccount, which finishes it.
                showEmailChooser(accountsOnTheDevice);

            }
        }, 500);

    }

    public void showEmailChooser(List<String> accountsOnTheDevice) {
        // The method reference is the callback that receives the chosen accounts and user id.
        ChooseEmailOverlayDialogFragment.show(this, accountsOnTheDevice, this::navigateToCompleteAccount);
    }

    @Override
    public void showRetryDialog() {
        ThemedAlertDialogBuilder builder = new ThemedAlertDialogBuilder(this, R.style.ZelleDialogTheme);

        // Retrying goes back through the session manager's restartAuthorization rather than
        // re-reading the current intent.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            presenter.restartAuthorization();
        };

        builder.setRetryListener(listener);

        //show
        builder.create().show();
    }

    @Override
    public void openChooseAccount() {
        startActivity(ChooseAccountActivity.newIntent(OAuthProcessorActivity.this));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_processor);
        // Injection comes right after setContentView so presenter is set before handleIntent reads
        // the user profile.
        getActivityComponent().inject(this);
        ButterKnife.bind(this);

        authPresenter = new OAuthFlowController(this);
        authPresenter.attachView(this);
        setIntent(getIntent());
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleIntent's getIntent see the new redirect data
        // instead of the launch intent.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // Loading starts on every pass; endLoading is called from onAccountsFound once accounts
        // are routed.
        beginLoading();

        Intent intent = getIntent();
        // Defaults to false when the extra is absent, for example on an intent that carries only
        // an authorization result.
        boolean isRetry = intent.getBooleanExtra("EXTRA_IS_RETRY_AFTER_OAUTH", false);

        UserProfile.EnrollmentState enrollmentState = presenter.getUserProfile().getEnrollmentState();

        // For these states, or on a retry, enrollment continues without looking at any
        // authorization response in the intent.
        if (isRetry || UserProfile.EnrollmentState.COMPLETE == enrollmentState || UserProfile.EnrollmentState.NEEDS_USER_INFO == enrollmentState ||
                UserProfile.EnrollmentState.NEEDS_PAYMENT_PROFILE == enrollmentState || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH== enrollmentState
                || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH== enrollmentState ) {
            authPresenter.continueEnrollment();
        } else {
            AuthorizationResponse oauthResponse = AuthorizationResponse.fromIntent(intent);
            AuthorizationException ex = AuthorizationException.fromIntent(intent);

            // Neither a response nor an error means no authorization result has arrived yet, so a
            // new bank authorization is started.
            if (oauthResponse == null && ex == null) {
                AccountUtils.startBankAuthorization(this, true);
            } else {
                handleAuthorization(oauthResponse, ex);
            }
        }
    }

    public void handleAuthorization(AuthorizationResponse oauthResponse, AuthorizationException ex) {
        // The start timestamp is reported to analytics in each of the three outcomes below.
        Long oAuthStartTimestamp = OAuthHelper.getStartTimestamp();
        // Only a response with a non-empty code counts as success; a response with an empty code
        // and no error falls to the final else.
        if (oauthResponse != null && !TextUtils.isEmpty(oauthResponse.authorizationCode)) {
            String authCode = oauthResponse.authorizationCode;

            // The map lookup returns null when the parameter is absent, so authorization2 may be
            // null in the request.
            String authorization2 = oauthResponse.additionalParameters.get("authorization2");

            SaveAuthInfoApiBankRequest request = new SaveAuthInfoApiBankRequest();
            request.setAuthorization2(authorization2);
            request.setRedirectUri(AccountUtils.getRedirectUri());
            request.setBankOrgId(presenter.getBankOrgId());
            request.setAuthCode(authCode);
            Analytics.trackOAuthResult(true, oAuthStartTimestamp, true);
            authPresenter.saveAuthInfo(request);
        } else if (ex != null && ex.code == AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH.code) {
            Analytics.trackOAuthResult(false, oAuthStartTimestamp, false);
            AccountUtils.startBankAuthorization(this, true);
        } else {
            Analytics.trackOAuthResult(false, oAuthStartTimestamp, true);
            presenter.restartAuthorization();
        }
    }

    public void navigateToCompleteAccount(List<String> accounts, String zelleUserId) {
        // A null list is tracked as zero accounts found.
        Analytics.trackAccountsFound(accounts == null ? 0 : accounts.size());

        Intent intent;
        // With no user id, Complete Account opens with no prefilled value.
        if (zelleUserId == null) {
            intent = CompleteAccountActivity.createIntent(OAuthProcessorActivity.this);
        } else {
            UserProfile profile = presenter.getUserProfile();
            // The current profile is saved back as read before opening Complete Account with the
            // given id.
            presenter.saveUserProfile(profile);
            intent = CompleteAccountActivity.createIntent(OAuthProcessorActivity.this, zelleUserId);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void openMigrationComplete(String phoneNumber, String email, String accountName) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, phoneNumber, email, accountName));
        finish();
    }

    @Override
    public void openHome() {
        // AccountUtils handles finishing enrollment; this method does not call finish itself.
        AccountUtils.completeEnrollment(this);
    }

    @Override
    protected int getToolbarColor() {
        return R.color.zelle_primary_dark;
    }

}
