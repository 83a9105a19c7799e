package com.gartavio.zelle.ui.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gartavio.zelle.ui.AccountsTestCase;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorContactYourBankActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthWelcomeBackRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentPatchPaymentProfilesFailureActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenWelcomeBackActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RecoveryScreensTest extends AccountsTestCase {

    private static final String PHONE = "5551234567";

    @Test
    public void theMaxTokenRetryAddsPhoneThenEmailAndCompletesEnrollment() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        MaxTokenWelcomeBackActivity screen = launch(MaxTokenWelcomeBackActivity.createIntent(RuntimeEnvironment.getApplication(),
                account("acc-1"), "MAX_TOKENS_MAPPED"));

        screen.findViewById(R.id.positive_cta).performClick();

        assertEquals(NewEnrollmentCompleteActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
        String user = server.describeUser("c-100");
        assertTrue(user, user.contains("[{\"token\":\"" + PHONE + "\",\"accountId\":\"acc-1\"},"
                + "{\"token\":\"alex@example.com\",\"accountId\":\"acc-1\"}]"));
        assertTrue(user.contains("\"enrollmentState\":\"COMPLETE\""));
    }

    @Test
    public void aPhoneAnotherCustomerHoldsIsTakenOverOnConfirmation() throws Exception {
        String other = enrolled("bank-1", "c-200", "sam@example.com").getSession().getToken();
        addProfile(other, PHONE, "acc-3");
        enrolled("bank-1", "c-100", "alex@example.com");
        MaxTokenWelcomeBackActivity retry = launch(MaxTokenWelcomeBackActivity.createIntent(RuntimeEnvironment.getApplication(),
                account("acc-1"), "MAX_TOKENS_MAPPED"));
        retry.findViewById(R.id.positive_cta).performClick();
        Intent takeOver = awaitNextActivity(retry);
        assertEquals(PhoneTokenTakeOverActivity.class.getName(), takeOver.getComponent().getClassName());
        assertEquals("TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER", takeOver.getStringExtra("EXTRA_ERROR_CODE_ENUM"));

        PhoneTokenTakeOverActivity screen = launch(takeOver);
        screen.findViewById(R.id.positive_cta).performClick();
        confirmDialog();

        assertEquals(NewEnrollmentCompleteActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
        assertTrue(server.describeUser("c-100").contains("{\"token\":\"" + PHONE + "\",\"accountId\":\"acc-1\"}"));
        assertFalse(server.describeUser("c-200").contains(PHONE));
    }

    @Test
    public void thePatchFailureRetryPatchesPhoneThenEmailAndFinishes() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        EnrollmentPatchPaymentProfilesFailureActivity screen = launch(EnrollmentPatchPaymentProfilesFailureActivity.createIntent(
                RuntimeEnvironment.getApplication(), true, PHONE, account("acc-2")));

        screen.findViewById(R.id.positive_cta).performClick();

        Intent complete = awaitNextActivity(screen);
        assertEquals(MigrateEnrollmentCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals(PHONE, complete.getStringExtra("phone_token"));
        assertEquals("alex@example.com", complete.getStringExtra("email_token"));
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

        Intent browser = awaitNextActivity(screen);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://bank-1.bank.example/contact", browser.getDataString());
        assertEquals(EnrollmentOAuthWelcomeBackRetryActivity.class.getName(), awaitNextActivity(screen).getComponent().getClassName());
    }
}
