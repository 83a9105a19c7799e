/*
 * Offers the user a fingerprint opt-in dialog at the end of enrollment and then moves on to the
 * matching completion screen. onCreate injects dependencies and shows the dialog unless one with
 * the same tag is already attached, and the dialog answers through the DialogCallback methods.
 * Accepting or declining records analytics and saves the choice through the repository, and both
 * then go into proceedToEnrollmentComplete, as back does. That method marks the profile status
 * COMPLETE, picks one of three completion activities from the session and finishes this one.
 */
package com.gartavio.zelle.ui.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.common.tracking.analytics.Analytics;
import shared.app.core.domain.interactor.ProfileStatusHandler;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.dialog.AlertDialogFragment;
import com.gartavio.zelle.ui.dialog.DialogCallback;
import com.zellepay.zelle.R;

import javax.inject.Inject;

public class EnableFingerprintActivity extends ZelleBaseActivity implements DialogCallback {
    @Inject
    ProfileStatusHandler profileStatusUpdater;
    @Inject
    AccountRepository profileRepository;

    @Override
    protected int getStatusBarColor() {
        return R.color.zelle_primary_dark;
    }

    /**
     * @return intent to launch this activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, EnableFingerprintActivity.class);
    }

    @Override
    public void onFingerprintPositive(int requestCode) {
        enableFingerprintAndContinue();
    }

    @Override
    public void onFingerprintNegative(int requestCode) {
        skipFingerprintAndContinue();
    }

    private void enableFingerprintAndContinue() {
        Analytics.trackFingerprintChoice(true);
        Analytics.trackFingerprintEnabled();

        // Only the accept path sets the session flag; the decline path does not change it and only
        // calls the repository.
        session.setFingerprintEnabled(true);
        profileRepository.enableFingerprint();
        proceedToEnrollmentComplete();
        // Applied after the new activity is started and this one finished, so the slide animation
        // replaces the default transition.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void skipFingerprintAndContinue() {
        Analytics.trackFingerprintChoice(false);
        profileRepository.disableFingerprint();
        proceedToEnrollmentComplete();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Back skips the choice: neither repository call is made, but enrollment is still completed
     * and the screen is closed.
     */
    @Override
    public void onBackPressed() {
        proceedToEnrollmentComplete();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Non-DDA users go to the debit completion screen, and DDA users whose profile still needs a
     * DDA transition go to the migration screen. Other DDA users go to the new completion screen,
     * which receives a null second argument.
     */
    private void proceedToEnrollmentComplete() {
        Analytics.trackEnrollmentCompleted();
        profileStatusUpdater.updateProfileStatus(SessionResponse.ProfileStatusEnum.COMPLETE);

        if (session.isDdaUser()) {
            // Both transition states lead to migration, and the phone, email and selected account
            // name are read before the user type is switched to DDA.
            if (UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE == session.getUserProfile().getEnrollmentState()
                    || UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH == session.getUserProfile().getEnrollmentState()) {

                String phoneToken = session.getUserProfile().getPhoneNumber();
                String emailToken = session.getUserProfile().getEmail();
                String accountName = session.getEnrollmentData().getSelectedAccount().getName();
                session.getUserProfile().setUserType(SessionResponse.UserTypeEnum.DDA);
                proceedToMigration(phoneToken, emailToken, accountName);
            } else {
                startActivity(NewEnrollmentCompleteActivity.createIntent(this, null));
            }
        } else {
            startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
        }
        // Finishing takes this screen off the back stack, so back from the next screen does not
        // return to the fingerprint prompt.
        finish();
    }

    private void proceedToMigration(String phoneToken, String emailToken, String accountName) {
        startActivity(MigrateEnrollmentCompleteActivity.createIntent(this, phoneToken, emailToken, accountName));
        finish();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout);

        getActivityComponent().inject(this);
        ButterKnife.bind(this);

        // The fragment is built on every create but shown only when no fragment tagged
        // FingerprintDialog exists. After a configuration change the restored dialog is kept and
        // no second one is added.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(701,
                getString(R.string.zelle_good_news),
                getString(R.string.finger_print_overlay_text_description),
                R.drawable.ic_fingerprint_dialog,
                getString(R.string.finger_print_dialog_positive),
                getString(R.string.finger_print_dialog_negative),
                true);
        if (getSupportFragmentManager().findFragmentByTag("FingerprintDialog") == null) {
            alertDialogFragment.show(getSupportFragmentManager(), "FingerprintDialog");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
