/*
 * Runs the bank-linking screen against the enrollment base class's test server. With a browser
 * present, login starts the AppAuth authorization activity and records the bank's organization id
 * in the session. With no browser, login shows an alert. A debit-card enrollment goes through
 * email and name entry, then card entry, to completion, and the card must then be on the server.
 * openLogin launches the screen for bank-1 enrollment and taps the bank link, which makes the
 * login button pressable.
 */
package com.gartavio.zelle.ui.link_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivity;
import com.gartavio.zelle.ui.enroll.DebitEnrollmentCompleteActivity;
import com.zellepay.zelle.R;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LinkBankActivityTest extends EnrollmentTestCase {

    /**
     * Launches the screen for enrollment with bank-1, with both boolean options off.
     */
    private LinkBankActivity openLogin() throws Exception {
        LinkBankActivity activity = launch(LinkBankActivity.createIntent(
                RuntimeEnvironment.getApplication(), LinkBankActivity.LinkBankReason.ZTB_ENROLLMENT, bank("bank-1"),
                false, false));
        // The selected bank goes into the session after launch and before the bank link tap.
        session().setSelectedBank(bank("bank-1"));
        activity.findViewById(R.id.bias_bank_link).performClick();
        return activity;
    }

    @Test
    public void logInStartsTheBanksSignIn() throws Exception {
        // A browser is installed, so the sign-in intent has an app to handle it.
        installBrowser();
        LinkBankActivity activity = openLogin();

        activity.findViewById(R.id.link_bank_positive_cta).performClick();

        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizationManagementActivity.class.getName(), signIn.getComponent().getClassName());
        // The session must hold ORG-1 as the bank's organization id.
        assertEquals("ORG-1", session().getBankOrgId());
    }

    @Test
    public void logInWithoutABrowserSaysSo() throws Exception {
        // installBrowser is not called here, so no app can handle the sign-in.
        LinkBankActivity activity = openLogin();

        activity.findViewById(R.id.link_bank_positive_cta).performClick();

        // The newest dialog must be an alert that shows the missing-browser text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.enrollment_oauth_missing_browser),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDebitCardEnrollmentReachesItsCompletionWithTheCardOnTheServer() throws Exception {
        // The permission and a line number are set before enrollment starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("5554443333");
        session().setSelectedBank(bank("bank-3"));
        LinkBankActivity linkBank = launch(LinkBankActivity.createIntent(
                RuntimeEnvironment.getApplication(), LinkBankActivity.LinkBankReason.DEBIT_ENROLLMENT, bank("bank-3"),
                false, false));
        linkBank.findViewById(R.id.bias_bank_link).performClick();

        // The email screen is read from the started intents without waiting, so it is started
        // during the tap.
        ChooseEmailActivity chooseEmail = launch(shadowOf(linkBank).getNextStartedActivity());
        ((EditText) chooseEmail.findViewById(R.id.choose_email)).setText("kim@example.com");
        EditText firstName = chooseEmail.findViewById(R.id.choose_email_first_name);
        ((EditText) chooseEmail.findViewById(R.id.choose_email_last_name)).setText("Park");
        // Continuing with the first name empty sets the first-name error and does not move on.
        chooseEmail.findViewById(R.id.choose_email_continue).performClick();
        assertEquals(chooseEmail.getString(R.string.complete_account_first_name_error), firstName.getError().toString());
        // Once the first name is filled in, continuing leads on to card entry.
        firstName.setText("Kim");
        chooseEmail.findViewById(R.id.choose_email_continue).performClick();
        AddDebitCardActivity addCard = launch(awaitNextActivity(chooseEmail));
        ((EditText) addCard.findViewById(R.id.add_debit_card_number)).setText("4111111111111111");
        ((EditText) addCard.findViewById(R.id.add_debit_card_expiry)).setText("12/40");
        // Saves a 16-digit card number with an expiry of 12/40.
        addCard.findViewById(R.id.add_debit_card_save).performClick();

        assertEquals(DebitEnrollmentCompleteActivity.class.getName(), awaitNextActivity(addCard).getComponent().getClassName());
        // Reads the profile over HTTP with the session token. The card number, card type, bank
        // name and email must all appear in it.
        String user = http("GET", "user/profile", null, session().getSessionToken());
        assertTrue(user, user.contains("\"cardNumber\":\"4111111111111111\"") && user.contains("\"cardType\":\"Visa\"")
                && user.contains("\"name\":\"Northfield Savings\"") && user.contains("\"email\":\"kim@example.com\""));
        MyAccountActivity hub = launch(MyAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
        // The account hub joins the first and last names with a space.
        assertEquals("Kim Park", ((TextView) hub.findViewById(R.id.my_account_fullname)).getText().toString());
    }
}
