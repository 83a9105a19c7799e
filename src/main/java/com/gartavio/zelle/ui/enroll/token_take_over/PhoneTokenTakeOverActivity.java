/*
 * Shows the screen for a phone or email token that is already in use and lets the user either take
 * it over or back out, then routes to the next enrollment or settings screen. onCreate reads the
 * token, receiving account, error code and flow from the intent, then fills the texts for either
 * the settings layout or the number layout. Confirming opens a dialog whose positive button starts
 * one of two request chains. During a migration it is a phone take-over, then an email patch, then
 * enrollment completion; otherwise it adds a payment profile and then completes according to the
 * flow. Requests share one loading dialog, and take-over failures go through handleError, which
 * picks an error screen from the mapped code.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.common.tracking.analytics.Analytics;
import shared.app.core.domain.interactor.AnalyticsTracker;
import shared.app.core.domain.interactor.EnrollmentCompleteRequest;
import shared.app.core.domain.interactor.NavigationHelper;
import shared.app.core.domain.interactor.ProfileStatusHandler;
import shared.app.core.domain.interactor.TokenManager;
import app.shared.core.presentation.dialog.ThemedAlertDialogBuilder;
import app.core.common.util.AccountUtils;
import lib.core.common.util.Logger;
import shared.device.biometric.fingerprint.core.BiometricHelper;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.AddPaymentProfileBankFailureErrorResponse.ErrorCodeEnum;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.model.AccountProfile;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.accounts.MyAddReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsMaxTokenActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.zellepay.zelle.R;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class PhoneTokenTakeOverActivity extends ZelleBaseActivity {

    /**
     * Where the screen was opened from. SETTINGS switches the layout, status bar colour, analytics
     * flags and cancel behaviour, and handleFlowCompletion picks the next screen from all three
     * values.
     */
    public enum TokenTakeOverFlow {
        ENROLLMENT,
        SETTINGS,
        LOGIN
    }

    @Inject TokenManager tokenRequestService;
    @Inject ProfileStatusHandler sessionManager;
    @Inject SessionManager enrollmentManager;
    @Inject EnrollmentCompleteRequest enrollmentCompleteService;
    @Inject AnalyticsTracker addPaymentProfileService;
    /**
     * Used for both the phone take-over and the email patch. Each caller sets the token, account
     * and take-over flags again before execute, because the two calls need opposite settings.
     */
    @Inject NavigationHelper tokenTakeOverService;

    RelativeLayout parentLayout;
    TextView header;
    TextView title;
    TextView body1;
    TextView body2;
    TextView body3;
    Button negativeCta;
    Button positiveCta;

    private String token;
    private ReceivingAccount receivingAccount;
    private String errorCode;
    private TokenTakeOverFlow flow;
    /**
     * Derived once in onCreate from flow. A missing flow extra gives SETTINGS.equals(null), which
     * is false, so the number layout is shown.
     */
    private boolean isSettingsFlow;

    /**
     * Filled by the view binding from string resources. They are format patterns, so
     * bindNumberView can only run after ButterKnife.bind.
     */
    String activityNumberTakeOverDisclaimer1;
    String activityNumberTakeOverDisclaimer2;
    String alertTitle;
    String alertBody;

    /**
     * One instance serves every request. Callers check isShowing and isAdded before show, so the
     * same fragment is not shown twice.
     */
    private LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance();

    private void showConfirmationDialog() {

        // Picks the email label when the token is an email address and the phone label otherwise;
        // that label fills the placeholder in the alert title pattern.
        String tokenType = getString(AccountUtils.isEmail(token) ? R.string.zelle_email : R.string.zelle_phone);
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        builder.setTitle(String.format(alertTitle, tokenType));
        builder.setMessage(alertBody);

        builder.setPositiveButton(getString(R.string.activity_take_over_take_over_okay).toUpperCase(), (dialog, id) -> {
            if (!loadingDialog.isShowing() && !loadingDialog.isAdded()) {
                loadingDialog.show(getSupportFragmentManager(), "PROGRESS_TAG");
            }
            // A migration takes the two-step take-over chain. Any other enrollment adds a payment
            // profile carrying the conflicting token and its error code.
            if (enrollmentManager.isMigration())
                sendTokenTakeOver();
            else
                addPaymentProfile();
        });

        builder.setNegativeButton(getString(R.string.activity_take_over_take_over_negative).toUpperCase(), (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    private void performCancelRequest() {
        Analytics.trackAction(true, false, false);
        // The request is sent only when no progress is showing, so repeated taps while a request
        // is pending are ignored.
        if (!loadingDialog.isShowing() && !loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), "PROGRESS_TAG");
            tokenRequestService.setSessionId(enrollmentManager.getSessionToken());
            tokenRequestService.setToken(token);
            // Success and failure end the same way: the screen closes, the progress hides and the
            // session is cleared, whatever the server answered.
            tokenRequestService.execute(result -> {
                    finish();
                    loadingDialog.dismissProgress();
                    enrollmentManager.clearSession();
                },
                error -> {
                    CrashReporter.report(error, HttpException.class, IOException.class);
                    finish();
                    loadingDialog.dismissProgress();
                    enrollmentManager.clearSession();
                });
        }
    }

    private void patchEmailToken() {
        // Second step of the migration chain. It takes over the user profile's email with the
        // stored error code, after sendTokenTakeOver has stored a payment profile.
        tokenTakeOverService.setToken(enrollmentManager.getUserProfile().getEmail());
        tokenTakeOverService.setReceivingAccount(receivingAccount);
        tokenTakeOverService.setPhoneTakeOver(false);
        tokenTakeOverService.setTakeOver(true, errorCode);
        tokenTakeOverService.execute(
                result -> completeEnrollment(),
            error -> {
                CrashReporter.report(error, SyvitecException.class, RiskEngineException.class, RiskTreatmentCanceledException.class,
                        HttpException.class, IOException.class);
                Logger.debug("PATCH EMAIL TOKEN ERROR");
                loadingDialog.dismissProgress();
                handleError(error);
        });
    }

    /**
     * Unlike finishDebitEnrollment, this sends users whose state is neither DDA transition state
     * to the migration summary, with the receiving account name as the label. The two transition
     * states go on to proceedAfterEnrollment. A failure shows the generic error.
     */
    private void completeEnrollment() {
        enrollmentCompleteService.execute(result -> {
            loadingDialog.dismissProgress();
            if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE != enrollmentManager.getUserProfile().getEnrollmentState() &&
                    UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH != enrollmentManager.getUserProfile().getEnrollmentState())
                navigateToMigration(enrollmentManager.getUserProfile().getPhoneNumber(), enrollmentManager.getUserProfile().getEmail(), receivingAccount.getName());
            else {
                proceedAfterEnrollment();
            }
        },
        error -> {
            CrashReporter.report(error, HttpException.class, IOException.class);
            Logger.debug("ENROLLMENT COMPLETE ERROR");
            loadingDialog.dismissProgress();
            showGenericError();
        });
    }

    private void sendTokenTakeOver() {
        // First step of the migration chain. The result becomes the payment profile id, and only a
        // success continues to patchEmailToken, so the email step runs only after the phone
        // take-over succeeded.
        tokenTakeOverService.setToken(enrollmentManager.getUserProfile().getPhoneNumber());
        tokenTakeOverService.setReceivingAccount(receivingAccount);
        tokenTakeOverService.setPhoneTakeOver(true);
        tokenTakeOverService.setTakeOver(false, null);
        tokenTakeOverService.execute(result -> {
                PaymentProfile paymentProfile = new PaymentProfile(result,
                        new AccountProfile(enrollmentManager.getAccountId()), receivingAccount, false);
                enrollmentManager.setPaymentProfile(paymentProfile);
                patchEmailToken();
            },
            error -> {
                CrashReporter.report(error, SyvitecException.class, RiskEngineException.class, RiskTreatmentCanceledException.class,
                        HttpException.class, IOException.class);
                loadingDialog.dismissProgress();
                handleError(error);
        });
    }

    /**
     * Cancel in the settings flow only returns to adding receiving accounts; it makes no server
     * request.
     */
    private void goToAddReceivingAccounts() {
        Analytics.trackAction(false, false, false);
        startActivity(MyAddReceivingAccountsActivity.createIntent(this, receivingAccount.getName(), receivingAccount));
        finish();
    }

    /**
     * Sets the profile status to COMPLETE before choosing where to go. A bank enrollment outside
     * both DDA transition states gets the new-enrollment screen. In either transition state, the
     * user type is set to DDA and the migration summary opens with the account display name. A
     * non-bank enrollment gets the debit completion screen, and the activity finishes in each
     * case.
     */
    private void finishDebitEnrollment() {

        Analytics.trackEnrollmentCompleted();
        sessionManager.updateProfileStatus(SessionResponse.ProfileStatusEnum.COMPLETE);

        if (enrollmentManager.isBankEnrollment()) {

            if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE != enrollmentManager.getUserProfile().getEnrollmentState() &&
                    UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH != enrollmentManager.getUserProfile().getEnrollmentState())
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));
            else  {
                String phoneNumber = enrollmentManager.getUserProfile().getPhoneNumber();
                String emailAddress = enrollmentManager.getUserProfile().getEmail();
                String userAlias = enrollmentManager.getAccountProfile().getDisplayName();
                enrollmentManager.getUserProfile().setUserType(SessionResponse.UserTypeEnum.DDA);
                navigateToMigration(phoneNumber, emailAddress, userAlias);
            }

        } else {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
        }

        finish();
    }

    /**
     * These keys are the ones onCreate reads. receivingAccount comes back through
     * getSerializableExtra, so it must travel as a Serializable; the flow enum is serialized too.
     */
    public static Intent createIntent(Context context, String token, ReceivingAccount receivingAccount, String errorCode,
                                      TokenTakeOverFlow flow) {
        Intent intent = new Intent(context, PhoneTokenTakeOverActivity.class);
        intent.putExtra("EXTRA_TOKEN", token);
        intent.putExtra("EXTRA_RECEIVING_ACCOUNT", receivingAccount);
        intent.putExtra("EXTRA_ERROR_CODE_ENUM", errorCode);
        intent.putExtra("EXTRA_TOKEN_TAKE_OVER_FLOW", flow);
        return intent;
    }

    /**
     * Bound to the negative button.
     */
    public void cancelTokenTakeOver() {
        if (isSettingsFlow) {
            goToAddReceivingAccounts();
        } else {
            performCancelRequest();
        }
    }

    /**
     * Bound to the positive button. The settings and non-settings flows send different analytics
     * flags, and both then open the same confirmation dialog.
     */
    public void confirmTokenTakeOver() {
        if (isSettingsFlow) {
            Analytics.trackAction(false, true, false);
        } else {
            Analytics.trackAction(true, true, false);
        }
        showConfirmationDialog();
    }

    private SpannableStringBuilder makeClickableText(String fullString) {

        // The text from offset 129 to the end is shown as an underlined, colored link
        int coloredTextStart = 129, coloredTextEnd = fullString.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(fullString);

        builder.setSpan(new UnderlineSpan(), coloredTextStart, coloredTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableLinkSpan clickableChangePhoneSpan = new ClickableLinkSpan(PhoneTokenTakeOverActivity.this);
        builder.setSpan(clickableChangePhoneSpan, coloredTextStart, coloredTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan fcsWhiteClickable = new ForegroundColorSpan(getResources().getColor(R.color.zelle_primary));
        builder.setSpan(fcsWhiteClickable, coloredTextStart, coloredTextEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * Offers fingerprint setup only when the device supports it and has fingerprints enrolled;
     * otherwise it finishes enrollment directly. Both paths close this activity with the same
     * slide transition.
     */
    private void proceedAfterEnrollment() {

        BiometricHelper.init(this);

        if (BiometricHelper.isFingerprintSupported() && BiometricHelper.hasEnrolledFingerprints()) {
            startActivity(EnableFingerprintActivity.createIntent(PhoneTokenTakeOverActivity.this));
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        } else {
            finishDebitEnrollment();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return isSettingsFlow ? R.color.zelle_bg_status_bar : R.color.zelle_primary_dark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so isSettingsFlow is already set if the base
        // class asks for getStatusBarColor during its setup.
        Bundle bundle = getIntent().getExtras();
        receivingAccount = (ReceivingAccount) getIntent().getSerializableExtra("EXTRA_RECEIVING_ACCOUNT");
        errorCode = bundle.getString("EXTRA_ERROR_CODE_ENUM");
        token = bundle.getString("EXTRA_TOKEN");
        flow = (TokenTakeOverFlow) bundle.getSerializable("EXTRA_TOKEN_TAKE_OVER_FLOW");
        isSettingsFlow = TokenTakeOverFlow.SETTINGS.equals(flow);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enroll_error);
        // Injection and binding must come before the bind*View calls, which read the injected
        // enrollmentManager, the bound views and the bound string patterns.
        getActivityComponent().inject(this);
        ButterKnife.bind(this);

        if (isSettingsFlow) bindSettingsView();
        else bindNumberView();
    }

    /**
     * The path used outside a migration. The service gets the conflicting token, its error code
     * and the session token. On success, a payment profile is built from the returned id and
     * stored before handleFlowCompletion runs.
     */
    public void addPaymentProfile() {
        addPaymentProfileService.setReceivingAccount(receivingAccount);
        addPaymentProfileService.setNewFlow(true);
        addPaymentProfileService.setAccountId(enrollmentManager.getAccountId());
        addPaymentProfileService.setToken(token);
        addPaymentProfileService.setErrorCode(errorCode);
        addPaymentProfileService.setSessionToken(enrollmentManager.getSessionToken());
        addPaymentProfileService.execute(result -> {
                Logger.debug("  Observation: addPaymentProfileAction successful");
                PaymentProfile paymentProfile = new PaymentProfile(result.getPaymentProfileId(),
                        new AccountProfile(enrollmentManager.getAccountId()), receivingAccount, false);
                enrollmentManager.setPaymentProfile(paymentProfile);
                handleFlowCompletion();
            },
            error -> {
                CrashReporter.report(error, SyvitecException.class, RiskEngineException.class, RiskTreatmentCanceledException.class,
                        HttpException.class, IOException.class);
                Logger.debug("  Observation: addPaymentProfileAction failed");
                loadingDialog.dismissProgress();
                handleError(error);
        });

    }

    /**
     * flow must be non-null, since a switch on a null enum throws. Only SETTINGS finishes here
     * directly, starting the accounts list as a new task; ENROLLMENT finishes later through
     * updateEnrollmentComplete and proceedAfterEnrollment.
     */
    public void handleFlowCompletion() {
        switch (flow) {
            case SETTINGS:
                startActivity(MyReceivingAccountsActivity.createIntent(PhoneTokenTakeOverActivity.this)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
                break;
            case LOGIN:
                AccountUtils.launchLogin(PhoneTokenTakeOverActivity.this);
                break;
            case ENROLLMENT:
                updateEnrollmentComplete();
                break;
        }
    }

    public void bindSettingsView() {

        boolean isEmail = AccountUtils.isEmail(token);
        String displayName = getString(isEmail ? R.string.zelle_email : R.string.zelle_phone);
        // When errorCode equals the TOKEN_IS_MAPPED_TO_ANOTHER_FI value, the third placeholder
        // gets the another-FI text; any other code gets the another-account text. errorCode must
        // be non-null, since equals is called on it.
        String disclaimer = !errorCode.equals(ErrorCodeEnum.TOKEN_IS_MAPPED_TO_ANOTHER_FI.getValue()) ?
                String.format(getString(R.string.activity_take_over_settings_disclaimer), new AccountProfile(token).getDisplayName(), displayName, getString(R.string.activity_take_over_another_account)) :
                String.format(getString(R.string.activity_take_over_settings_disclaimer), new AccountProfile(token).getDisplayName(), displayName, getString(R.string.activity_take_over_another_fi));

        header.setText(getString(R.string.my_account_add_receiving_accounts));
        header.setTextColor(ContextCompat.getColor(this, R.color.link_your_bank_title1_color));
        header.setBackgroundColor(ContextCompat.getColor(this, R.color.my_account_background_color));
        title.setText(getString((isEmail ? R.string.activity_take_over_email_title : R.string.my_account_add_take_over_number_title)));
        title.setTextColor(ContextCompat.getColor(this, R.color.link_your_bank_title1_color));
        body1.setText(disclaimer);
        body1.setTextColor(ContextCompat.getColor(this, R.color.link_your_bank_title1_color));
        // INVISIBLE rather than GONE keeps the space these texts occupy, so the layout does not
        // shift.
        body2.setVisibility(View.INVISIBLE);
        body3.setVisibility(View.INVISIBLE);

        negativeCta.setText(getString(isEmail ? R.string.activity_take_over_cta_change_email : R.string.activity_take_over_transfer_cta_settings_number));
        negativeCta.setTextColor(ContextCompat.getColor(this, R.color.black_to_gray));
        negativeCta.setBackgroundResource(R.drawable.button_gray);

        positiveCta.setText(getString(isEmail ? R.string.activity_take_over_transfer_cta_email : R.string.activity_take_over_number_transfer_cta));
        positiveCta.setTextColor(ContextCompat.getColor(this, R.color.black_to_gray));
        positiveCta.setBackgroundResource(R.drawable.button_white);
        parentLayout.setBackgroundColor(Color.WHITE);
    }

    public void bindNumberView() {

        // Same choice of third argument as in bindSettingsView, but the name comes from the
        // session's account profile and the label is always the phone label.
        String phoneDisclaimer = !errorCode.equals(ErrorCodeEnum.TOKEN_IS_MAPPED_TO_ANOTHER_FI.getValue()) ?
                String.format(activityNumberTakeOverDisclaimer1, enrollmentManager.getAccountProfile().getDisplayName(), getString(R.string.zelle_phone), getString(R.string.activity_take_over_another_account)) :
                String.format(activityNumberTakeOverDisclaimer1, enrollmentManager.getAccountProfile().getDisplayName(), getString(R.string.zelle_phone), getString(R.string.activity_take_over_another_fi));

        header.setText(getString(R.string.activity_take_over_number_in_use_header));
        title.setText(getString(R.string.activity_take_over_number_title1));
        body1.setText(phoneDisclaimer);
        body2.setVisibility(View.INVISIBLE);

        // The phone label fills the first and third placeholders, and the account display name
        // fills the second.
        String disclaimer2 = String.format(activityNumberTakeOverDisclaimer2,
                getString(R.string.zelle_phone), enrollmentManager.getAccountProfile().getDisplayName(), getString(R.string.zelle_phone));

        body3.setText(makeClickableText(disclaimer2), TextView.BufferType.SPANNABLE);
        // LinkMovementMethod routes touches on body3 to the clickable span that makeClickableText
        // placed at the end of the text.
        body3.setMovementMethod(LinkMovementMethod.getInstance());

        negativeCta.setText(getString(R.string.activity_take_over_number_change_cta));
        positiveCta.setText(getString(R.string.activity_take_over_number_transfer_cta));
    }

    /**
     * The service state is cleared after either outcome. On failure the progress is hidden and
     * the generic error is shown.
     */
    public void updateEnrollmentComplete() {
            enrollmentCompleteService.execute(result -> {
                Logger.debug("  Observation: updateEnrollmentCompleteAction successful");
                enrollmentCompleteService.release();
                loadingDialog.dismissProgress();
                proceedAfterEnrollment();

            }, error -> {
                CrashReporter.report(error, HttpException.class, IOException.class);
                Logger.debug("  Observation: updateEnrollmentCompleteAction failed");
                enrollmentCompleteService.release();
                loadingDialog.dismissProgress();
                showGenericError();
            });
    }

    @Override
    public void onBackPressed() { }

    public void handleError(Throwable error) {
        // Navigation depends on the mapped code, not the raw exception type.
        TokenErrorCode tokenError = TokenErrorMapper.map(error);
        switch (tokenError) {
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
                // Token conflicts open the email take-over screen only when the session allows
                // taking over this token; otherwise nothing further happens, and each caller has
                // already dismissed the progress.
                if (enrollmentManager.canTakeOver(token)) {
                    startActivity(EmailTokenTakeOverD2DActivity.createIntent(this, receivingAccount, tokenError.name()));
                    finish();
                }
                break;
            case MAX_TOKENS_MAPPED:
                if (isSettingsFlow) {
                    startActivity(MyReceivingAccountsMaxTokenActivity.createIntent(this));
                    finish();
                }
                else {
                    // The generic max-token screen is built first and replaced by the D2D variant
                    // during a migration.
                    Intent intent = MaxTokenErrorActivity.createIntent(this, receivingAccount, tokenError.name(), true);
                    if (enrollmentManager.isMigration())
                        intent = MaxTokenD2DErrorActivity.createIntent(this, receivingAccount, tokenError.name());
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                showGenericError();
                break;
        }
    }

    private void navigateToMigration(String phoneNumber, String emailAddress, String accountName) {
        // The activity finishes right after starting, so the migration summary replaces this
        // screen.
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, phoneNumber, emailAddress, accountName));
        finish();
    }
}
