/*
 * Shows a screen saying that the user's email is in use elsewhere, with a transfer action and a
 * skip action. onCreate reads the receiving account and the raw error code from the intent and
 * fills the text through showTakeOverDetails. Confirming opens a styled dialog. Its positive
 * button shows a loading dialog and runs performTokenTakeOver, which patches the email token with
 * the take-over flag and passes the result to EmailTokenTakeOverObserver. handleError sends the
 * four token-conflict codes to the max-token error screen and cancels on anything else. Skip and
 * finishEnrollment choose between the fingerprint path and migration complete, based on the
 * enrollment state.
 */
package com.gartavio.zelle.ui.enroll.token_take_over;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.common.tracking.analytics.Analytics;
import shared.app.core.domain.interactor.EnrollmentCompleteRequest;
import shared.app.core.domain.interactor.TokenManager;
import shared.app.core.domain.interactor.NavigationHelper;
import shared.app.core.domain.interactor.AnalyticsTracker;
import shared.app.core.domain.interactor.ProfileStatusHandler;
import app.shared.core.presentation.dialog.ThemedAlertDialogBuilder;
import lib.core.common.util.Logger;
import shared.device.biometric.fingerprint.core.BiometricHelper;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.AddPaymentProfileBankFailureErrorResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenErrorActivity;
import com.zellepay.zelle.R;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class EmailTokenTakeOverD2DActivity extends ZelleBaseActivity {

    TextView header;
    TextView title;
    TextView body1;
    TextView body2;
    TextView body3;
    Button negativeCta;
    Button positiveCta;

    @Inject TokenManager tokenService;
    @Inject SessionManager session;
    @Inject NavigationHelper tokenPatcher;
    @Inject EnrollmentCompleteRequest accountsLoader;
    @Inject AnalyticsTracker paymentProfileAdder;
    @Inject ProfileStatusHandler profileStatusUpdater;

    /**
     * These strings are format templates filled in showTakeOverDetails. anotherFiStr and
     * anotherAccountStr are the alternative third arguments for the first disclaimer.
     */
    String tokenTakeOverDisclaimer1;
    String activityEmailTakeOverDisclaimer2;
    String anotherAccountStr;
    String anotherFiStr;

    private String errorCode;

    private ReceivingAccount receivingAccount;

    /**
     * The confirm dialog shows this loading fragment, and finishEnrollment dismisses it on both
     * success and failure.
     */
    LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance();

    public static Intent createIntent(Context context, ReceivingAccount account, String error) {
        Intent intent = new Intent(context, EmailTokenTakeOverD2DActivity.class);
        intent.putExtra("EXTRA_RECEIVING_ACCOUNT", account);
        intent.putExtra("EXTRA_ERROR_CODE_ENUM", error);
        return intent;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.zelle_primary_dark;
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_error);

        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        // There is no null check here, unlike the max-token screen. The intent must carry extras
        // and a non-null error code, because showTakeOverDetails calls errorCode.equals.
        Bundle bundle = getIntent().getExtras();
        receivingAccount = (ReceivingAccount) getIntent().getSerializableExtra("EXTRA_RECEIVING_ACCOUNT");
        errorCode = bundle.getString("EXTRA_ERROR_CODE_ENUM");
        showTakeOverDetails();
    }

    /**
     * Skipping keeps the email where it is. Users in either DDA transition state go through the
     * fingerprint check. Everyone else goes to migration complete with a null email, since the
     * email was not moved.
     */
    public void skipEmailTokenTakeOver() {
        Analytics.trackAction(false, false, false);

        if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState() || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == session.getUserProfile().getEnrollmentState()) { // user came through migration route
            continueAfterFingerprint();
        } else {
            String userPhoneNumber = session.getUserProfile().getPhoneNumber();
            String issuerBankName = receivingAccount.getBankName();
            startMigrationComplete(userPhoneNumber, null, issuerBankName);
        }
    }

    /**
     * After the accounts reload, this routes like skip, except that the non-transition branch
     * passes the user's email. A failed reload cancels the screen instead of continuing.
     */
    final void finishEnrollment() {
        accountsLoader.execute(paymentProfileWrappers -> {
            loadingDialog.dismissProgress();
            if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState() || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == session.getUserProfile().getEnrollmentState()) { // user came through migration route
                loadingDialog.dismissProgress();
                continueAfterFingerprint();
            } else {
                String userPhoneNumber = session.getUserProfile().getPhoneNumber();
                String userEmail = session.getUserProfile().getEmail();
                String issuerBankName = receivingAccount.getBankName();
                startMigrationComplete(userPhoneNumber, userEmail, issuerBankName);
            }
        }, t -> {
            CrashReporter.report(t, HttpException.class, IOException.class);
            Logger.debug("ENROLLMENT COMPLETE ERROR");
            loadingDialog.dismissProgress();
            cancel();
        });
    }

    /**
     * The fingerprint screen is offered only when fingerprints are supported and at least one is
     * enrolled. Otherwise enrollment completes here.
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
     * Marks the profile COMPLETE and chooses a completion screen. Users in either transition state
     * become DDA before the migration-complete screen, and finish() runs in every branch.
     */
    private void completeEnrollment() {
        Analytics.trackEnrollmentCompleted();
        profileStatusUpdater.updateProfileStatus(SessionResponse.ProfileStatusEnum.COMPLETE);

        if (session.isBankEnrollment()) {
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

    /**
     * Builds the confirmation dialog with styled text. The zelle_email label fills the title
     * template. AbsoluteSizeSpan values are in pixels: 60 for the title and 48 for the message.
     */
    public void confirmEmailTokenTakeOver() {
        String titleString = String.format(
                getString(R.string.activity_take_over_alert_confirm_title),
                getString(R.string.zelle_email));
        String messageString = getString(R.string.activity_take_over_alert_body);

        //STYLING TITLE TEXTVIEW
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.token_takeover_dialog_title_color));

        Spannable alertTitle = new SpannableStringBuilder(titleString);
        alertTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, titleString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        alertTitle.setSpan(new AbsoluteSizeSpan(60), 0, titleString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        alertTitle.setSpan(colorSpan, 0, titleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //STYLING MESSAGE TEXTVIEW
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.token_takeover_dialog_message_color));

        Spannable alertMessage = new SpannableStringBuilder(messageString);
        alertMessage.setSpan(new AbsoluteSizeSpan(48), 0, messageString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        alertMessage.setSpan(colorSpan2, 0, messageString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //DIALOG BUILDER
        AlertDialog.Builder alertDialogBuilder = new ThemedAlertDialogBuilder(EmailTokenTakeOverD2DActivity.this, R.style.ZelleDialogTheme);

        alertDialogBuilder.setTitle(alertTitle);
        alertDialogBuilder.setMessage(alertMessage);

        alertDialogBuilder.setPositiveButton(
                getString(R.string.activity_take_over_take_over_okay).toUpperCase(),
                (dialog, which) -> {
                    // This guard keeps the fragment from being shown a second time if the button
                    // is pressed again while the fragment is already added or visible.
                    if ( ! loadingDialog.isShowing() && ! loadingDialog.isAdded()) {
                        loadingDialog.show(getSupportFragmentManager(), "PROGRESS_TAG");
                    }

                    Analytics.trackAction(false, true, false);

                    performTokenTakeOver();
                });

        alertDialogBuilder.setNegativeButton(
                getString(R.string.activity_take_over_take_over_negative).toUpperCase(),
                (dialog, which) -> dialog.dismiss());

        alertDialogBuilder.create().show();
    }

    /**
     * The raw error code is compared with the wire value of TOKEN_IS_MAPPED_TO_ANOTHER_FI. If it
     * matches, anotherFiStr fills the third slot of the first disclaimer; any other code uses
     * anotherAccountStr. The first two slots are the user's email and the zelle_email label.
     */
    public void showTakeOverDetails() {
        String body1Replaced;
        if (errorCode.equals(AddPaymentProfileBankFailureErrorResponse.ErrorCodeEnum.TOKEN_IS_MAPPED_TO_ANOTHER_FI.getValue())) {
            body1Replaced = String.format(tokenTakeOverDisclaimer1, session.getUserProfile().getEmail(), getString(R.string.zelle_email), anotherFiStr);
        } else {
            body1Replaced = String.format(tokenTakeOverDisclaimer1, session.getUserProfile().getEmail(), getString(R.string.zelle_email), anotherAccountStr);
        }

        header.setText(getString(R.string.activity_take_over_email_in_use_header));
        title.setText(getString(R.string.activity_take_over_email_title));
        body1.setText(body1Replaced);
        body2.setVisibility(View.INVISIBLE);

        // The second disclaimer template takes three arguments in order: the label, the user's
        // email, and the label again.
        String formatBody3 = String.format(activityEmailTakeOverDisclaimer2, getString(R.string.zelle_email), session.getUserProfile().getEmail(), getString(R.string.zelle_email));
        // The SPANNABLE buffer type keeps the spans from linkifyDisclaimer. LinkMovementMethod is
        // needed so that taps reach the clickable span.
        body3.setText(linkifyDisclaimer(formatBody3), TextView.BufferType.SPANNABLE);
        body3.setMovementMethod(LinkMovementMethod.getInstance());

        negativeCta.setText(getString(R.string.zelle_skip_for_now));
        positiveCta.setText(getString(R.string.activity_take_over_transfer_cta_email));
    }

    private SpannableStringBuilder linkifyDisclaimer(String disclaimer) {
        //This is highly coupled with the final disclaimer body text in the view above.
        //Make sure, if you update the text where this function is consumed and breaks, to also update
        //the span numbers as necessary.
        SpannableStringBuilder spannable = new SpannableStringBuilder(disclaimer);
        // The spans run from offset 115 to the end of the string. A formatted disclaimer shorter
        // than 115 characters makes setSpan throw IndexOutOfBoundsException.
        spannable.setSpan(new UnderlineSpan(), 115, disclaimer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new LegalClickableSpan(this), 115, disclaimer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(EmailTokenTakeOverD2DActivity.this.getResources().getColor(R.color.zelle_primary)), 115, disclaimer.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }

    /**
     * The injected tokenPatcher may be reused, so all four parameters are set again each time. The
     * intent's raw error code is passed as the take-over reason.
     */
    private void performTokenTakeOver() {

        tokenPatcher.setToken(session.getUserProfile().getEmail());
        tokenPatcher.setReceivingAccount(receivingAccount);
        tokenPatcher.setDefault(false);
        tokenPatcher.setTakeOver(true, errorCode);
        tokenPatcher.execute(new EmailTokenTakeOverObserver(this));
    }

    /**
     * A conflict error during the email take-over does not retry the take-over. All four conflict
     * codes go to the max-token error screen without finishing this one, and any other error
     * cancels.
     */
    public void handleError(Throwable error) {
        TokenErrorCode errorCode = TokenErrorMapper.map(error);

        switch (errorCode) {
            case MAX_TOKENS_MAPPED:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
                startActivity(MaxTokenErrorActivity.createIntent(this, receivingAccount, errorCode.name(), true));
                break;
            default:
                cancel();
        }
    }
}
