/*
 * Covers the recovery screens reached when enrollment stops partway. The max-token retry and the
 * patch-failure retry each map the phone token and then the email token to one account, in that
 * order, and reach enrollment complete. A phone held by another customer leads to the take-over
 * screen. Confirming moves the phone over; declining cancels the pending request and ends the
 * session. The contact-your-bank screens open the bank's contact page, or show an error when no
 * bank is known. `refusedPhone` builds the held-phone setup shared by two tests.
 */
package com.gartavio.zelle.ui.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.gartavio.zelle.ui.AccountsTestCase;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentNoSendingOrReceivingAccountsActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorContactYourBankActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthWelcomeBackRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentPatchPaymentProfilesFailureActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenWelcomeBackActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

public class RecoveryScreensTest extends AccountsTestCase {

    /**
     * The phone shared by the enrolled user and the customer who holds it.
     */
    private static final String PHONE = "5551234567";

    @Test
    public void theMaxTokenRetryAddsPhoneThenEmailAndCompletesEnrollment() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        // Starts at the max-token screen with acc-1 and the error code as given, with no earlier
        // enrollment failure.
        MaxTokenWelcomeBackActivity screen = launch(MaxTokenWelcomeBackActivity.createIntent(RuntimeEnvironment.getApplication(),
                account("acc-1"), "MAX_TOKENS_MAPPED"));

        screen.findViewById(R.id.positive_cta).performClick();

        assertEquals(NewEnrollmentCompleteActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
        String user = server.describeUser("c-100");
        // The whole user record is the failure message; the list order proves the phone was added
        // before the email.
        assertTrue(user, user.contains("[{\"token\":\"" + PHONE + "\",\"accountId\":\"acc-1\"},"
                + "{\"token\":\"alex@example.com\",\"accountId\":\"acc-1\"}]"));
        // The retry also marks enrollment complete on the server.
        assertTrue(user.contains("\"enrollmentState\":\"COMPLETE\""));
    }

    /** Another customer holds the user's phone: the retry is refused and leads to the take-over screen. */
    private Intent refusedPhone() throws Exception {
        // c-200 claims the phone on acc-3 first. c-100 is enrolled last, so it is the current
        // session.
        String other = enrolled("bank-1", "c-200", "sam@example.com").getSession().getToken();
        addProfile(other, PHONE, "acc-3");
        enrolled("bank-1", "c-100", "alex@example.com");
        MaxTokenWelcomeBackActivity retry = launch(MaxTokenWelcomeBackActivity.createIntent(RuntimeEnvironment.getApplication(),
                account("acc-1"), "MAX_TOKENS_MAPPED"));
        retry.findViewById(R.id.positive_cta).performClick();
        Intent takeOver = awaitNextActivity(retry);
        assertEquals(PhoneTokenTakeOverActivity.class.getName(), takeOver.getComponent().getClassName());
        // The refusal's error code is passed on to the take-over screen.
        assertEquals("TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER", takeOver.getStringExtra("EXTRA_ERROR_CODE_ENUM"));
        return takeOver;
    }

    @Test
    public void aPhoneAnotherCustomerHoldsIsTakenOverOnConfirmation() throws Exception {
        PhoneTokenTakeOverActivity screen = launch(refusedPhone());
        screen.findViewById(R.id.positive_cta).performClick();
        // Taking over needs a second confirmation in a dialog.
        confirmDialog();

        assertEquals(NewEnrollmentCompleteActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
        assertTrue(server.describeUser("c-100").contains("{\"token\":\"" + PHONE + "\",\"accountId\":\"acc-1\"}"));
        // The phone maps to c-100's acc-1 and is gone from c-200's record.
        assertFalse(server.describeUser("c-200").contains(PHONE));
    }

    @Test
    public void decliningTheTakeOverDropsThePendingRequestAndEndsTheSession() throws Exception {
        PhoneTokenTakeOverActivity screen = launch(refusedPhone());
        // The token is captured before declining, because declining clears it.
        String token = session().getSessionToken();

        screen.findViewById(R.id.negative_cta).performClick();

        // Declining closes the screen.
        await(screen::isFinishing);
        assertNull(session().getSessionToken());
        try {
            // Cancelling the same pending request with the old token fails, which shows the
            // decline already cancelled it.
            http("POST", "payment-profiles/pending/cancel", "{\"token\":\"" + PHONE + "\"}", token);
            fail("the take-over is still pending");
        } catch (IOException expected) {
            // 404: nothing pending any more
        }
    }

    @Test
    public void thePatchFailureRetryPatchesPhoneThenEmailAndFinishes() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        // Starts at the patch-failure screen with acc-2 and the phone; the boolean flag is passed
        // as is.
        EnrollmentPatchPaymentProfilesFailureActivity screen = launch(EnrollmentPatchPaymentProfilesFailureActivity.createIntent(
                RuntimeEnvironment.getApplication(), true, PHONE, account("acc-2")));

        screen.findViewById(R.id.positive_cta).performClick();

        assertEquals(NewEnrollmentCompleteActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
        // The screen closes itself after the retry succeeds.
        assertTrue(screen.isFinishing());
        assertTrue(server.describeUser("c-100").contains("[{\"token\":\"" + PHONE + "\",\"accountId\":\"acc-2\"},"
                + "{\"token\":\"alex@example.com\",\"accountId\":\"acc-2\"}]"));
    }

    @Test
    public void contactYourBankOpensTheBanksContactPageAboveTheRetryScreen() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        EnrollmentOAuthErrorContactYourBankActivity screen = launch(
                EnrollmentOAuthErrorContactYourBankActivity.createIntent(RuntimeEnvironment.getApplication()));

        screen.findViewById(R.id.positive_cta).performClick();

        // The first started Intent opens a browser on the enrolled bank's contact page.
        Intent browser = awaitNextActivity(screen);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://bank-1.bank.example/contact", browser.getDataString());
        // The retry screen is started after the browser, so it is waiting when the user returns.
        assertEquals(EnrollmentOAuthWelcomeBackRetryActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
    }

    @Test
    public void contactYourBankWithoutABankShowsTheGenericErrorAndStays() throws Exception {
        // Launched without enrollment, so no bank is known for the contact link.
        EnrollmentNoSendingOrReceivingAccountsActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(),
                EnrollmentNoSendingOrReceivingAccountsActivity.class));

        screen.findViewById(R.id.positive_cta).performClick();

        // With no bank, an error dialog is shown instead of a browser.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The screen stays open under the dialog.
        assertFalse(screen.isFinishing());
    }
}
