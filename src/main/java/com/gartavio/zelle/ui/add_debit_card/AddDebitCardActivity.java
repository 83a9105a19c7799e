/*
 * On save, clears old field errors and sends the card number, the expiry and the session's
 * selected bank id through the account repository. On success, the returned profile goes into the
 * session and the entry mode from the intent picks the next screen. On failure, the backend's
 * error code puts a message on the number or expiry field, or shows a generic error. Loading
 * begins before the call and ends first in both callbacks.
 */
package com.gartavio.zelle.ui.add_debit_card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;

import app.core.common.tracking.analytics.Analytics;
import shared.app.core.domain.interactor.ProfileStatusHandler;
import shared.device.biometric.fingerprint.core.BiometricHelper;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.zellepay.zelle.R;

import javax.inject.Inject;

/**
 * Where a debit card is added, during enrollment or from the account settings: its number and
 * expiry, saved as the user's card at the chosen bank. Enrollment then goes on to the fingerprint
 * offer, or to its end; the account settings show the new card.
 */
public class AddDebitCardActivity extends ZelleBaseActivity {

    /**
     * Holds an EntryMode. A missing extra behaves as enrollment, since save tests only for
     * ACCOUNT.
     */
    private static final String EXTRA_ENTRY_MODE = "EXTRA_ENTRY_MODE";
    /** The debit-card screen says the card was updated when this extra holds its own name. */
    private static final String EXTRA_DEBIT_CARD_UPDATED = "com.gartavio.zelle.extra.param.debitcard.updt";

    public enum EntryMode {
        ENROLLMENT,
        ACCOUNT
    }

    @Inject
    AccountRepository accountRepository;
    @Inject
    ProfileStatusHandler profileStatusHandler;

    private TextInputLayout numberWrapper;
    private TextInputLayout expiryWrapper;

    public static Intent createIntent(Context context, EntryMode mode) {
        return new Intent(context, AddDebitCardActivity.class).putExtra(EXTRA_ENTRY_MODE, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_debit_card);
        getActivityComponent().inject(this);
        numberWrapper = findViewById(R.id.add_debit_card_number_wrapper);
        expiryWrapper = findViewById(R.id.add_debit_card_expiry_wrapper);
        findViewById(R.id.add_debit_card_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Both errors are cleared first so that a message from an earlier failed attempt does not
        // linger when a new attempt fails differently.
        numberWrapper.setError(null);
        expiryWrapper.setError(null);
        // With no bank selected, the call is made with a null bank id.
        BankAccount bank = session.getSelectedBank();
        beginLoading();
        accountRepository.saveDebitCard(numberWrapper.getEditText().getText().toString(),
                expiryWrapper.getEditText().getText().toString(), bank == null ? null : bank.getBankId()).subscribe(profile -> {
            endLoading();
            session.saveUserProfile(profile);
            // Comparing with == works because a deserialized enum constant is the same instance as
            // the original.
            if (getIntent().getSerializableExtra(EXTRA_ENTRY_MODE) == EntryMode.ACCOUNT) {
                // CLEAR_TOP returns to an existing debit card screen instead of stacking a new
                // one, and the extra makes that screen report the update.
                startActivity(MyAccountDebitCardActivity.createIntent(this)
                        .putExtra(EXTRA_DEBIT_CARD_UPDATED, EXTRA_DEBIT_CARD_UPDATED)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                finishEnrollment();
            }
            // This screen closes in both modes, after the next screen has been started.
            finish();
        }, e -> {
            endLoading();
            // Only INVALID_CARD_NUMBER and INVALID_EXPIRY map to a field. Any other code, or none,
            // shows the generic error.
            String code = ApiErrorParser.parse(this, e).getCode();
            if ("INVALID_CARD_NUMBER".equals(code)) {
                numberWrapper.setError(getString(R.string.add_debit_card_number_error));
            } else if ("INVALID_EXPIRY".equals(code)) {
                expiryWrapper.setError(getString(R.string.add_debit_card_expiry_error));
            } else {
                showGenericError();
            }
        });
    }

    /**
     * The fingerprint offer comes first where the device has enrolled fingerprints; otherwise the
     * enrollment is complete here.
     */
    private void finishEnrollment() {
        // init must run before the two fingerprint checks, and both checks must pass for the offer
        // to be shown.
        BiometricHelper.init(this);
        if (BiometricHelper.isFingerprintSupported() && BiometricHelper.hasEnrolledFingerprints()) {
            startActivity(EnableFingerprintActivity.createIntent(this));
        } else {
            Analytics.trackEnrollmentCompleted();
            // Without the offer, enrollment is tracked and marked COMPLETE here, before the
            // completion screen opens.
            profileStatusHandler.updateProfileStatus(SessionResponse.ProfileStatusEnum.COMPLETE);
            startActivity(DebitEnrollmentCompleteActivity.createIntent(this));
        }
        // The slide animation applies to whichever of the two screens was started.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
