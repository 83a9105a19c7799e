/*
 * Tests the debit-card account screen and the add-card screen against the stub server: registering
 * and unregistering the email token with a switch, a refusal when another user holds the email, a
 * debit-only user's email reaching their profile, and card number checks followed by the card
 * screen. Each test seeds users through the server or the session before launching screens. Its
 * waits check server state and view state together.
 */
package com.gartavio.zelle.ui.accounts;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.DebitCard;
import com.gartavio.zelle.ui.AccountsTestCase;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyAccountDebitCardActivityTest extends AccountsTestCase {

    private static final String ALEX = "\"token\":\"alex@example.com\"";

    /**
     * Takes the first row of the token list as the email row.
     */
    private static SwitchCompat emailSwitch(RecyclerView tokens) {
        return tokens.getChildAt(0).findViewById(R.id.register_token);
    }

    /** Kim starts a debit-card enrollment at bank-3; the app's session takes it. */
    private String startDebitEnrollment() throws Exception {
        // The debit enrollment needs no bank sign-in; the server's answer is parsed and started as
        // the session directly.
        session().startSession(gson.fromJson(http("POST", "enrollment/debit", "{\"firstName\":\"Kim\",\"lastName\":\"Park\","
                + "\"email\":\"kim@example.com\",\"phoneNumber\":\"5554443333\",\"bankId\":\"bank-3\"}", null), SessionResponse.class));
        return session().getSessionToken();
    }

    @Test
    public void theEmailSwitchRegistersThenUnregistersAndOneAnotherUserHoldsIsRefused() throws Exception {
        String other = enrolled("bank-1", "c-200", "sam@example.com").getSession().getToken();
        enrolled("bank-1", "c-100", "alex@example.com");
        // The account screen is launched and awaited until notification settings arrive, before
        // the debit-card screen opens.
        launch(MyAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
        await(() -> !session().getNotificationSettings().isEmpty());
        // The card is set only on the session's profile; 4111111111111111 is expected masked to
        // its last four digits, 1111.
        session().getUserProfile().setDebitCard(gson.fromJson("{\"cardType\":\"visa\",\"cardNumber\":\"4111111111111111\"}", DebitCard.class));
        MyAccountDebitCardActivity screen = launch(MyAccountDebitCardActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView tokens = screen.findViewById(R.id.debit_card_account_recycler);
        await(() -> tokens.getChildCount() == 2);
        assertEquals("•••• 1111", ((TextView) screen.findViewById(R.id.add_debit_card_debit_number)).getText().toString());

        emailSwitch(tokens).callOnClick();
        // Waits for both the server and the switch, so the switch is only checked after the server
        // has the token.
        await(() -> server.describeUser("c-100").contains(ALEX) && emailSwitch(tokens).isChecked());
        emailSwitch(tokens).callOnClick();
        await(() -> !server.describeUser("c-100").contains(ALEX) && !emailSwitch(tokens).isChecked());

        // Sam now holds the email on acc-3, so the third click is refused and a dialog shows the
        // registered-token message.
        addProfile(other, "alex@example.com", "acc-3");
        emailSwitch(tokens).callOnClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(screen.getString(R.string.token_registered_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDebitCardUsersEmailRegistersFromTheDebitCardScreen() throws Exception {
        String token = startDebitEnrollment();
        // The card is saved on the server with the debit session's token before any screen loads.
        http("PUT", "user/debit-card", "{\"cardNumber\":\"4111111111111111\",\"expiry\":\"12/40\"}", token);
        launch(MyAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
        await(() -> !session().getNotificationSettings().isEmpty());
        MyAccountDebitCardActivity screen = launch(MyAccountDebitCardActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView tokens = screen.findViewById(R.id.debit_card_account_recycler);
        await(() -> tokens.getChildCount() == 2);

        emailSwitch(tokens).callOnClick();
        // The customer id comes from the session, since the debit enrollment made it on the
        // server.
        await(() -> server.describeUser(session().getUserProfile().getCustomerId()).contains("\"token\":\"kim@example.com\"")
                && emailSwitch(tokens).isChecked());
    }

    @Test
    public void aNumberFailingTheLuhnCheckIsRefusedAndTheNewCardShowsOnTheDebitCardScreen() throws Exception {
        startDebitEnrollment();
        AddDebitCardActivity screen = launch(AddDebitCardActivity.createIntent(RuntimeEnvironment.getApplication(),
                AddDebitCardActivity.EntryMode.ACCOUNT));
        TextInputLayout number = screen.findViewById(R.id.add_debit_card_number_wrapper);
        // Fails the Luhn check: 4111111111111111 is valid, and raising its last digit by one
        // leaves the digit sum one past a multiple of ten.
        number.getEditText().setText("4111111111111112");
        ((EditText) screen.findViewById(R.id.add_debit_card_expiry)).setText("12/40");
        screen.findViewById(R.id.add_debit_card_save).performClick();
        // Saving with a bad number sets the field error.
        await(() -> number.getError() != null);
        assertEquals(screen.getString(R.string.add_debit_card_number_error), number.getError().toString());

        // Passes the Luhn check, so saving opens the card screen, masked to 4444, with the bank
        // name expected from bank-3.
        number.getEditText().setText("5555555555554444");
        screen.findViewById(R.id.add_debit_card_save).performClick();
        MyAccountDebitCardActivity cards = launch(awaitNextActivity(screen));
        assertEquals("•••• 4444", ((TextView) cards.findViewById(R.id.add_debit_card_debit_number)).getText().toString());
        assertEquals("Northfield Savings", ((TextView) cards.findViewById(R.id.debit_card_bank_name)).getText().toString());
    }
}
