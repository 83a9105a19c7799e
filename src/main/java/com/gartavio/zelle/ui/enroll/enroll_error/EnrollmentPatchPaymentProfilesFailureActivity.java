/*
 * Handles a failed attempt to attach the user's email or phone token to the receive account during
 * enrollment. In retry mode the single button shows loading and patches the token again; otherwise
 * it dials support. A successful patch stores a payment profile in the session and in the injected
 * account group. After that, a phone token is followed by a second patch with the user's email,
 * and an email success runs the enrollment-complete call, whose result leads, success or failure
 * alike, to fingerprint setup or a completion screen. A patch failure is mapped to a token error
 * code, and codes that are not routed switch the screen to contact-support mode.
 */
package com.gartavio.zelle.ui.enroll.enroll_error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.tracking.analytics.Analytics;
import shared.app.core.domain.interactor.EnrollmentCompleteRequest;
import shared.app.core.domain.interactor.NavigationHelper;
import shared.app.core.domain.interactor.ProfileStatusHandler;
import app.core.common.util.AccountUtils;
import lib.core.common.util.Logger;
import shared.device.biometric.fingerprint.core.BiometricHelper;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.model.AccountProfile;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenD2DErrorActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorCode;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.zellepay.zelle.R;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class EnrollmentPatchPaymentProfilesFailureActivity extends ZelleBaseActivity {

    /**
     * Configured through its setters and then executed; each patchToken call overwrites the token,
     * account, debit flag and step-up values.
     */
    @Inject
    NavigationHelper patchRequest;
    @Inject
    EnrollmentCompleteRequest enrollmentCompleteRequest;
    @Inject
    ProfileStatusHandler profileStatusHandler;
    /**
     * Receives each payment profile created by a successful patch.
     */
    @Inject
    AccountGroup profileSaver;

    TextView header;
    TextView title;
    TextView body1;
    TextView body2;
    TextView body3;
    Button negativeCta;
    Button positiveCta;

    String headerStr;
    String contactTitleStr;
    String contactBodyStr;
    String contactPositiveCtaStr;
    String retryTitleStr;
    String retryBodyStr;
    String retryPositiveCtaStr;
    String callSupport;

    /**
     * Chooses both the texts populateViews shows and what retry does; it comes from the intent and
     * is cleared when a token error is not routed.
     */
    private boolean isRetry;
    private String token;
    /**
     * Deserialized from the intent. It is sent with every patch, passed to the takeover screens
     * and supplies the card number on the migrate-complete path of continueEnrollment.
     */
    private ReceivingAccount receiveAccount;

    public static Intent createIntent(Context context, boolean isRetry, String token, ReceivingAccount receiveAccount) {
        Intent intent = new Intent(context, EnrollmentPatchPaymentProfilesFailureActivity.class);
        intent.putExtra(EXTRA_IS_RETRY, isRetry);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_RECEIVE_ACCOUNT, receiveAccount);
        return intent;
    }

    /**
     * Runs after the enrollment-complete call whether that call succeeded or failed.
     * A new enrollment and NEEDS_TRANSITION_TO_DDA_PROFILE go to fingerprint setup or finish; every
     * other migration state marks the user DDA and opens the migrate-complete screen.
     */
    private void continueEnrollment() {
        endLoading();
        if (!session.isMigration() || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState()) {
            enableFingerprintOrFinish();
        } else {
            // For migrate to DDA complete screen
            String userEmail = session.getUserProfile().getEmail();
            String userPhone = session.getUserProfile().getPhoneNumber();
            // This path takes the card number from the receive account in the intent, while
            // finishEnrollment reads it from the session's payment profile.
            String debitCardNumber = receiveAccount.getAccountNumber();
            // The session profile is switched to DDA before the migrate-complete screen opens.
            session.getUserProfile().setUserType(SessionResponse.UserTypeEnum.DDA);
            startMigrateComplete(userEmail, userPhone, debitCardNumber);
        }
    }

    /**
     * A failing enrollment-complete call is reported and logged, and enrollment then continues as
     * if the call had succeeded, so this call never stops the user.
     */
    private void completeEnrollmentSafely() {
        enrollmentCompleteRequest.execute(aVoid -> {
            continueEnrollment();
        }, error -> {
            CrashReporter.report(error, HttpException.class, IOException.class);
            Logger.logError("ENROLLMENT COMPLETE ERROR - But fail silently", error);
            endLoading();
            continueEnrollment();
        });
    }

    /**
     * Clearing the flag and rerunning onResume makes populateViews show the contact-support texts,
     * and the next tap calls callSupport instead of patching.
     */
    private void resetRetryAndResume() {
        isRetry = false;
        onResume();
    }

    /**
     * Tracks completion, marks the profile status COMPLETE and picks the next screen. A non-bank
     * enrollment gets the debit screen, a bank enrollment in either transition state gets
     * migrate-complete, and any other bank enrollment gets the new-enrollment screen. The activity
     * finishes in every case.
     */
    private void finishEnrollment() {
        Analytics.trackEnrollmentCompleted();
        profileStatusHandler.updateProfileStatus(SessionResponse.ProfileStatusEnum.COMPLETE);

        if (!session.isBankEnrollment()) {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(EnrollmentPatchPaymentProfilesFailureActivity.this));
        } else {
            if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState()
                    || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == session.getUserProfile().getEnrollmentState()) {
                String userEmail = session.getUserProfile().getEmail();
                String userPhone = session.getUserProfile().getPhoneNumber();
                String debitCardNumber = session.getPaymentProfile().getAccount().getAccountNumber();
                session.getUserProfile().setUserType(SessionResponse.UserTypeEnum.DDA);
                startMigrateComplete(userEmail, userPhone, debitCardNumber);
            } else {
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));
            }
        }
        finish();
    }

    private void enableFingerprintOrFinish() {
        // The helper is initialized before it is queried; the fingerprint screen opens only when
        // the device supports fingerprints and has at least one enrolled.
        BiometricHelper.init(EnrollmentPatchPaymentProfilesFailureActivity.this);

        if (BiometricHelper.isFingerprintSupported() && BiometricHelper.hasEnrolledFingerprints()) {
            startActivity(EnableFingerprintActivity.createIntent(EnrollmentPatchPaymentProfilesFailureActivity.this));
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            // finishEnrollment already finishes the activity, so only the transition is applied
            // here.
            finishEnrollment();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public void populateViews() {
        header.setText(headerStr);

        if (isRetry) {
            title.setText(retryTitleStr);
            body1.setText(retryBodyStr);
            positiveCta.setText(retryPositiveCtaStr);
        } else {
            title.setText(contactTitleStr);
            body1.setText(contactBodyStr);
            positiveCta.setText(contactPositiveCtaStr);
        }

        body2.setVisibility(View.INVISIBLE); // setting invisible to maintain spacing;
        body3.setVisibility(View.INVISIBLE); // setting invisible to maintain spacing;
        negativeCta.setVisibility(View.GONE);
        // The button takes its row's free width, with 18-pixel margins on the sides and bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.setMargins(18, 0, 18, 18);
        positiveCta.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    public void callSupport() {
        Analytics.trackAction("Call Us");

        // ACTION_DIAL opens the dialer with the number from resources filled in; it does not place
        // the call.
        Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
        intent.setData(Uri.parse(callSupport));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_error);
        this.getActivityComponent().inject(this);
        ButterKnife.bind(this);

        // Without an intent only isRetry is set, to false; token and receiveAccount stay null.
        if (getIntent() != null) {
            isRetry = getIntent().getBooleanExtra(EXTRA_IS_RETRY, false);
            token = getIntent().getStringExtra(EXTRA_TOKEN);
            receiveAccount = (ReceivingAccount) getIntent().getSerializableExtra(EXTRA_RECEIVE_ACCOUNT);
        } else {
            isRetry = false;
        }
    }

    @Override
    protected void onResume() {
        // Views are filled here rather than in onCreate, so a return to this screen, or
        // resetRetryAndResume, redraws them for the current isRetry.
        super.onResume();
        populateViews();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.zelle_primary_dark;
    }

    public void retry() {
        if (isRetry) {
            beginLoading();

            // An email token is patched with useDebitReceiveAccount true, and any other token with
            // false.
            if (AccountUtils.isEmail(token)) {
                patchToken(token, true);
            } else {
                patchToken(token, false);
            }
        } else {
            callSupport();
        }
    }


    /**
     * On success the profile is stored. An email token then completes enrollment, and any other
     * token leads to patching the profile email. On failure the error is routed by
     * handleTokenError.
     */
    private void patchToken(String token, boolean useDebitReceiveAccount) {
        patchRequest.setToken(token);
        patchRequest.setReceivingAccount(receiveAccount);
        patchRequest.setUseDebitReceiveAccount(useDebitReceiveAccount);
        patchRequest.setStepUpParams(false, null);
        // Example: a phone token is patched with false. On success its profile is stored and the
        // user's email is patched with true; that second token is an email, so its success
        // completes enrollment.
        patchRequest.execute(id -> {
                    PaymentProfile paymentProfile = new PaymentProfile(id, new AccountProfile(token), receiveAccount, true);
                    session.setPaymentProfile(paymentProfile);
                    profileSaver.add(paymentProfile);

                    if (AccountUtils.isEmail(token)) {
                        completeEnrollmentSafely();
                    } else {
                        patchToken(session.getUserProfile().getEmail(), true);
                    }
                }, e -> {
                    CrashReporter.report(e, SyvitecException.class, RiskEngineException.class, RiskTreatmentCanceledException.class,
                            HttpException.class, IOException.class);
                    Logger.logError("PATCH PHONE TOKEN ERROR", e);
                    // Loading ends before routing, so the screen is usable again if the error is
                    // not routed.
                    endLoading();
                    handleTokenError(e, token);
                });
    }

    /**
     * Any code that routeTokenError does not route leaves retry mode, so the button becomes
     * contact-support.
     */
    public void handleTokenError(Throwable error, String token) {
        // The phone takeover screen receives the session phone number, not the token.
        if (!routeTokenError(this, TokenErrorMapper.map(error), token, session.getPhoneNumber(), receiveAccount)) {
            resetRetryAndResume();
        }
    }

    /**
     * Routes a token refused during enrollment for the receive account, from this screen or the
     * account chooser. The three ownership conflicts open the takeover screen that matches the
     * token kind. MAX_TOKENS_MAPPED opens the max-token screen. Any other code answers false.
     */
    public static boolean routeTokenError(Activity activity, TokenErrorCode errorType, String token, String phoneNumber, ReceivingAccount receiveAccount) {
        // The three ownership conflicts open the takeover screen and then finish the calling
        // activity; MAX_TOKENS_MAPPED opens its screen and leaves the caller open.
        switch (errorType) {
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
                if (AccountUtils.isEmail(token)) {
                    activity.startActivity(EmailTokenTakeOverD2DActivity.createIntent(activity, receiveAccount, errorType.name()));
                    activity.finish();
                } else {
                    activity.startActivity(PhoneTokenTakeOverActivity.createIntent(activity, phoneNumber, receiveAccount, errorType.name(), PhoneTokenTakeOverActivity.TokenTakeOverFlow.ENROLLMENT));
                    activity.finish();
                }
                break;
            case MAX_TOKENS_MAPPED:
                activity.startActivity(MaxTokenD2DErrorActivity.createIntent(activity, receiveAccount, errorType.name()));
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * MigrateEnrollmentCompleteActivity.createIntent takes the phone before the email, the reverse
     * of this method's parameter order.
     */
    private void startMigrateComplete(String userEmail, String userPhone, String debitCardNumber) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, userPhone, userEmail, debitCardNumber));
        finish();
    }

    private static final String EXTRA_IS_RETRY = "EXTRA_IS_RETRY";
    private static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    private static final String EXTRA_RECEIVE_ACCOUNT = "EXTRA_RECEIVE_ACCOUNT";
}
