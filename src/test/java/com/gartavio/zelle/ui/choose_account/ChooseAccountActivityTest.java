/*
 * Covers the account chooser shown after enrollment. The user picks the second of two accounts,
 * and the phone token is mapped to it as the payment profile. Both tests go through
 * `continueWithSavings`, which enrolls c-100, runs the OAuth processor to reach the chooser,
 * selects row 1 and taps continue. What happens next depends on setup. With fingerprint hardware
 * and one enrolled fingerprint, the fingerprint offer follows. If another customer already holds
 * the phone, the take-over flow follows instead.
 */
package com.gartavio.zelle.ui.choose_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.widget.RecyclerView;

import com.gartavio.zelle.ui.AccountsTestCase;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.gartavio.zelle.ui.enroll.NewEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

public class ChooseAccountActivityTest extends AccountsTestCase {

    @Test
    public void theChosenAccountBecomesThePaymentProfileAndFingerprintIsOffered() throws Exception {
        // Fingerprint hardware is faked through Robolectric's shadow, so the app sees a device
        // that can offer fingerprint login.
        FingerprintManager fingerprints = (FingerprintManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager shadow = Shadow.extract(fingerprints);
        shadow.setIsHardwareDetected(true);
        // One enrolled fingerprint; without it, hardware alone may not be enough for the offer.
        shadow.setDefaultFingerprints(1);
        ChooseAccountActivity chooser = continueWithSavings();

        Intent next = awaitNextActivity(chooser);
        assertEquals(EnableFingerprintActivity.class.getName(), next.getComponent().getClassName());
        // The server record now maps the phone token to acc-2, the second account chosen in the
        // helper.
        assertTrue(server.describeUser("c-100").contains("{\"token\":\"5551234567\",\"accountId\":\"acc-2\"}"));
    }

    @Test
    public void aPhoneAnotherCustomerHoldsIsTakenOverOntoTheChosenAccountAndEnrollmentCompletes() throws Exception {
        // c-200 claims the phone on acc-3 before c-100 enrolls. This makes mapping c-100's phone
        // fail, and `enrolled` for c-100 then makes c-100 the current session.
        addProfile(enrolled("bank-1", "c-200", "sam@example.com").getSession().getToken(), "5551234567", "acc-3");

        ChooseAccountActivity chooser = continueWithSavings();

        Intent refusal = awaitNextActivity(chooser);
        // The take-over screen is told it runs inside enrollment, not some other flow.
        assertEquals(PhoneTokenTakeOverActivity.TokenTakeOverFlow.ENROLLMENT, refusal.getSerializableExtra("EXTRA_TOKEN_TAKE_OVER_FLOW"));
        // The chooser closes itself so back navigation does not return to it.
        assertTrue(chooser.isFinishing());
        PhoneTokenTakeOverActivity takeOver = launch(refusal);
        takeOver.findViewById(R.id.positive_cta).performClick();
        // Taking over needs a second confirmation in a dialog.
        confirmDialog();

        assertEquals(NewEnrollmentCompleteActivity.class.getName(), awaitNextActivity(takeOver).getComponent().getClassName());
        // After the take-over, the phone maps to c-100's chosen account and no longer appears in
        // c-200's record.
        assertTrue(server.describeUser("c-100").contains("{\"token\":\"5551234567\",\"accountId\":\"acc-2\"}"));
        assertFalse(server.describeUser("c-200").contains("5551234567"));
    }

    /** Enrolls c-100 and continues with the second of their accounts on the chooser. */
    private ChooseAccountActivity continueWithSavings() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        // The processor screen leads to the chooser, whose Intent is launched next.
        OAuthProcessorActivity processor = launch(OAuthProcessorActivity.createIntent(RuntimeEnvironment.getApplication(), true));
        ChooseAccountActivity chooser = launch(awaitNextActivity(processor));
        RecyclerView accounts = chooser.findViewById(R.id.accounts_recycler_view);
        // The chooser loads accounts asynchronously; this customer has two.
        await(() -> accounts.getChildCount() == 2);
        // Continue stays disabled until an account is picked.
        assertFalse(chooser.findViewById(R.id.cta_continue).isEnabled());

        // The click listener is on the row's text view, not the row itself.
        accounts.getChildAt(1).findViewById(R.id.accounts_text_view).performClick();
        chooser.findViewById(R.id.cta_continue).performClick();
        return chooser;
    }
}
