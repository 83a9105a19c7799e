/*
 * Shows a screen with a single retry button that registers the user's phone and email tokens again
 * against the receiving account passed in the launching intent. For migrating sessions, retry
 * takes over the phone token and then the email token through tokenPatcher. Other sessions
 * register the tokens through paymentProfileAdder, which adds the phone token and then calls
 * itself again for the email token. Every success path ends in reloadAccounts, which refreshes the
 * accounts and then picks a completion screen from session state. Failures go to handleTokenError,
 * which opens a take-over screen or the max-token error screen, continues the enrollment, or
 * cancels.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.tracking.analytics.Analytics;
import shared.app.core.domain.interactor.EnrollmentCompleteRequest;
import shared.app.core.domain.interactor.NavigationHelper;
import shared.app.core.domain.interactor.AnalyticsTracker;
import shared.app.core.domain.interactor.ProfileStatusHandler;
import shared.app.core.domain.interactor.TokenManager;
import app.core.common.util.AccountUtils;
import lib.core.common.util.Logger;
import shared.device.biometric.fingerprint.core.BiometricHelper;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.AccountProfile;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorCode;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorMapper;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.zellepay.zelle.R;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class MaxTokenWelcomeBackActivity extends ZelleBaseActivity {

    /**
     * These view fields are filled by MaxTokenWelcomeBackActivity_ViewBinding during
     * ButterKnife.bind, so they are null until that call in onCreate.
     */
    TextView header;
    TextView title;
    TextView body1;
    TextView body2;
    LinearLayout bulletLayout;
    Button negativeCta;
    Button positiveCta;

    @Inject TokenManager tokenService;
    @Inject SessionManager session;
    @Inject NavigationHelper tokenPatcher;
    @Inject EnrollmentCompleteRequest accountsLoader;
    @Inject AnalyticsTracker paymentProfileAdder;
    @Inject AccountGroup paymentProfileStore;
    @Inject ProfileStatusHandler profileStatusUpdater;

    /**
     * These strings are loaded from resources by the binding, not by this class, so they already
     * hold text when onCreate copies them into the views.
     */
    String headerString;
    String titleString;
    String bodyString;
    String ctaString;

    /**
     * This holds the raw string from the launching intent. Both take-over patches pass it
     * unchanged as the take-over reason.
     */
    private String errorCode;

    private ReceivingAccount receivingAccount;

    private LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance();

    /**
     * The extra keys must match the ones read in onCreate. A different key would leave
     * receivingAccount null, and retry would then cancel.
     */
    public static Intent createIntent(Context context, ReceivingAccount receivingAccount, String errorCode) {
        Intent intent = new Intent(context, MaxTokenWelcomeBackActivity.class);
        intent.putExtra("EXTRA_RECEIVING_ACCOUNT", receivingAccount);
        intent.putExtra("EXTRA_ERROR_CODE_ENUM", errorCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_token);

        // Injection runs before binding and before any use of the injected fields. Binding must
        // run before the setVisibility and setText calls below, which need the bound views and
        // strings.
        getActivityComponent().inject(this);
        ButterKnife.bind(this);

        // When the intent has no extras, receivingAccount stays null and the retry button falls
        // through to cancel().
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            receivingAccount = (ReceivingAccount) getIntent().getSerializableExtra("EXTRA_RECEIVING_ACCOUNT");
            errorCode = bundle.getString("EXTRA_ERROR_CODE_ENUM");
        }

        // This layout is shared with other screens. Here only the header, title, first body text
        // and positive button are shown.
        body2.setVisibility(View.INVISIBLE);
        bulletLayout.setVisibility(View.INVISIBLE);
        negativeCta.setVisibility(View.GONE);

        header.setText(headerString);
        title.setText(titleString);
        body1.setText(bodyString);
        positiveCta.setText(ctaString);
    }

    /**
     * The binding attaches this method to positive_cta clicks. A null receivingAccount means there
     * is nothing to register, so the screen cancels.
     */
    public void retryPaymentProfiles() {
        if (receivingAccount != null) {
            // Migrating users patch the phone token first, then the email token.
            if(session.isMigration()) {
                patchPhoneToken();

            } else {
                // The non-migration path starts with the session's enrollment token.
                // addPaymentProfile treats any token that AccountUtils.isEmail rejects as the
                // phone token, then moves on to the email.
                addPaymentProfile(receivingAccount, session.getEnrollmentToken());
            }
        } else {
            cancel();
        }

    }

    /**
     * patchPhoneToken and patchEmailToken share one tokenPatcher, so each call sets all four
     * parameters again. The email patch starts only from the phone patch's success callback, so
     * the two requests never overlap.
     */
    private void patchPhoneToken() {

        tokenPatcher.setToken(session.getUserProfile().getPhoneNumber());
        tokenPatcher.setReceivingAccount(receivingAccount);
        tokenPatcher.setDefault(false);
        tokenPatcher.setTakeOver(true, errorCode);
        tokenPatcher.execute(
                response -> {
                    // The profile is built from the patch response and the phone number with the
                    // flag set to true. It is stored both as the session's payment profile and in
                    // paymentProfileStore before the email patch starts.
                    PaymentProfile paymentProfile = new PaymentProfile(response, new AccountProfile(session.getUserProfile().getPhoneNumber()), receivingAccount, true);
                    session.setPaymentProfile(paymentProfile);
                    paymentProfileStore.add(paymentProfile);
                    patchEmailToken();
                },
                t -> {
                    // The throwable is passed to CrashReporter together with the same list of
                    // exception classes that the other failure handlers use.
                    CrashReporter.report(t, SyvitecException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);

                    Logger.debug("PATCH PHONE TOKEN ERROR");
                    endLoading();
                    // Passing the phone number makes AccountUtils.isEmail false in
                    // handleTokenError. A registered or mapped-elsewhere error therefore opens
                    // PhoneTokenTakeOverActivity.
                    handleTokenError(t, receivingAccount, session.getUserProfile().getPhoneNumber());
                });
    }

    /**
     * This is the second step of the migration retry. Success does not build a profile here; it
     * goes straight to reloadAccounts.
     */
    private void patchEmailToken() {

        tokenPatcher.setToken(session.getUserProfile().getEmail());
        tokenPatcher.setReceivingAccount(receivingAccount);
        tokenPatcher.setDefault(false);
        tokenPatcher.setTakeOver(true, errorCode);
        tokenPatcher.execute(
                response -> {
                    reloadAccounts();
                },
                t -> {
                    CrashReporter.report(t, SyvitecException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);

                    Logger.debug("PATCH EMAIL TOKEN ERROR");
                    endLoading();
                    // Passing the email makes handleTokenError open EmailTokenTakeOverD2DActivity
                    // for mapped or registered errors, because this path runs only when
                    // session.isMigration() is true.
                    handleTokenError(t, receivingAccount, session.getUserProfile().getEmail());
                });
    }

    /**
     * This method runs in two rounds. For example, the first call with the phone enrollment token
     * succeeds, stores a PaymentProfile with the response's id, and calls itself with the user's
     * email. On the second success isEmail is true, so the adder is released and the accounts are
     * reloaded. beginLoading runs at the start of each round.
     */
    private void addPaymentProfile(ReceivingAccount receivingAccount, String token) {
        beginLoading();

        paymentProfileAdder.setReceivingAccount(receivingAccount);
        // The enrollment token always comes from the session, whichever token is being registered
        // in this round.
        paymentProfileAdder.setEnrollmentToken(session.getEnrollmentToken());
        paymentProfileAdder.setToken(token);
        paymentProfileAdder.setDefault(false);
        paymentProfileAdder.setRequestContext(session.getRequestContext());
        paymentProfileAdder.execute(response -> {
                endLoading();
                    // Current token's enrollment was successful
                    if (AccountUtils.isEmail(token)) {
                        Logger.debug("  Observation: Email token addPaymentProfileAction successful");
                        paymentProfileAdder.release();
                        reloadAccounts();
                    } else {

                        Logger.debug("  Observation: Phone token addPaymentProfileAction successful");
                        // Unlike the patch path, this profile uses the response's payment profile
                        // id and the flag false. It is only set on the session and is not added to
                        // a store.
                        PaymentProfile paymentProfile = new PaymentProfile(response.getPaymentProfileId(), new AccountProfile(session.getEnrollmentToken()), receivingAccount, false);
                        session.setPaymentProfile(paymentProfile);
                        addPaymentProfile(receivingAccount, session.getUserProfile().getEmail());
                    }
                },
                t -> {
                    CrashReporter.report(t, SyvitecException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);

                    // Current token's enrollment was not successful
                    if (AccountUtils.isEmail(token)) {
                        Logger.debug("  Observation: Email token addPaymentProfileAction failed");
                    } else {
                        Logger.debug("  Observation: Phone token addPaymentProfileAction failed");
                    }
                    // The adder is released on every failure, before the error is routed, so a
                    // later retry starts from fresh parameters.
                    paymentProfileAdder.release();
                    endLoading();
                    handleTokenError(t, receivingAccount, token);
                });
    }

    /**
     * Maps the failure to a TokenErrorCode and picks the next step. For example,
     * TOKEN_IS_MAPPED_TO_ANOTHER_FI on the email token outside migration just reloads the
     * accounts, so enrollment completes without the email. The same error on the phone token opens
     * the phone take-over screen and closes this one.
     */
    public void handleTokenError(Throwable t, ReceivingAccount receivingAccount, String token) {
        TokenErrorCode errorCode = TokenErrorMapper.map(t);

        switch (errorCode) {
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
                if (AccountUtils.isEmail(token)) {
                    if (session.isMigration()) {
                        startActivity(EmailTokenTakeOverD2DActivity.createIntent(this, receivingAccount, errorCode.name()));
                        finish();
                    } else {
                        reloadAccounts();
                    }
                } else {
                    startActivity(PhoneTokenTakeOverActivity.createIntent(this, token, receivingAccount, errorCode.name(), PhoneTokenTakeOverActivity.TokenTakeOverFlow.ENROLLMENT));
                    finish();
                }
                break;
            // No finish() is called here, so this screen stays under the max-token error screen.
            case MAX_TOKENS_MAPPED:
                startActivity(MaxTokenErrorActivity.createIntent(this, receivingAccount, errorCode.name(), true));
                break;
            // Any other error still counts as progress if the session already reports the token as
            // enrolled. Otherwise the loading state ends and the screen cancels.
            default:
                if (session.isTokenEnrolled(token)) {
                    reloadAccounts();
                } else {
                    endLoading();
                    cancel();
                }
        }
    }

    @Override
    protected int getToolbarColor() {
        return R.color.zelle_primary_dark;
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen.
    }

    /**
     * Migrating users in NEEDS_TRANSITION_TO_DDA_PROFILE, and all non-migrating users, go through
     * the fingerprint check. Other migrating users go straight to migration complete, with the
     * bank name taken from receivingAccount.
     */
    private void continueEnrollment() {
        endLoading();
        if (session.isMigration()) {
            if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState()) {
                continueAfterFingerprint();
            } else {
                startMigrationComplete(session.getUserProfile().getPhoneNumber(), session.getUserProfile().getEmail(), receivingAccount.getBankName());
            }
        } else {
            continueAfterFingerprint();
        }
    }

    /**
     * Success and failure both lead to continueEnrollment. A failed reload is only reported and
     * does not stop the enrollment.
     */
    private void reloadAccounts() {
        accountsLoader.execute(accountGroups -> continueEnrollment(), t -> {
            CrashReporter.report(t, HttpException.class, IOException.class);
            continueEnrollment();
        });
    }

    /**
     * The fingerprint screen is offered only when the device supports fingerprints and has at
     * least one enrolled. Otherwise enrollment is completed here. Both branches apply the same
     * slide transition after finishing.
     */
    private void continueAfterFingerprint() {
        BiometricHelper.init(this);
        if (BiometricHelper.isFingerprintSupported() && BiometricHelper.hasEnrolledFingerprints()) {
            startActivity(EnableFingerprintActivity.createIntent(this));
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            completeEnrollment();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Records completion and marks the profile status COMPLETE before picking one of three
     * completion screens. finish() runs after any of them starts.
     */
    private void completeEnrollment() {
        Analytics.trackEnrollmentCompleted();
        profileStatusUpdater.updateProfileStatus(SessionResponse.ProfileStatusEnum.COMPLETE);
        if (session.isBankEnrollment()) {
            // Both transition states count as the migration route. For those users, the bank name
            // comes from the session's selected enrollment account rather than from
            // receivingAccount.
            if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState() || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == session.getUserProfile().getEnrollmentState()) { //user came through migration route
                String userPhoneNumber = session.getUserProfile().getPhoneNumber();
                String userEmail = session.getUserProfile().getEmail();
                String issuerBankName = session.getEnrollmentData().getSelectedAccount().getBankName();

                // Switch to DDA by setting UserType.
                session.getUserProfile().setUserType(SessionResponse.UserTypeEnum.DDA);

                startMigrationComplete(userPhoneNumber, userEmail, issuerBankName);
            } else {
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));
            }
        } else {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
        }
        finish();
    }

    private void startMigrationComplete(String userPhoneNumber, String userEmail, String issuerBankName) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, userPhoneNumber, userEmail, issuerBankName));
        finish();
    }
}
