/*
 * Tests receiving accounts against the stub server: the list of accounts with their payment
 * profiles, deleting one profile, and adding a token that another user holds. Adding such a token
 * leads to the phone take-over screen in the settings flow, which moves the token. A phone typed
 * with punctuation and the same digits typed plain count as one token.
 */
package com.gartavio.zelle.ui.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartavio.zelle.ui.AccountsTestCase;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReceivingAccountsTest extends AccountsTestCase {

    @Test
    public void theListShowsTheAccountsWithTheirProfilesAndDeletesOneOnTheServer() throws Exception {
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        // Alex gets two tokens, a phone and an email, both on acc-1.
        addProfile(token, "5551234567", "acc-1");
        addProfile(token, "alex@example.com", "acc-1");
        MyReceivingAccountsActivity screen = launch(MyReceivingAccountsActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView accounts = screen.findViewById(R.id.my_receiving_accounts_info);
        // Two account rows; the second is expected to show its overlay info.
        await(() -> accounts.getChildCount() == 2);
        assertEquals("FIRST HARBOR BANK", ((TextView) screen.findViewById(R.id.receiving_accounts_bank_header)).getText().toString());
        assertEquals(View.VISIBLE, accounts.getChildAt(1).findViewById(R.id.overlay_info).getVisibility());
        accounts.getChildAt(0).findViewById(R.id.overlay_request_expand_image).performClick();
        RecyclerView profiles = accounts.getChildAt(0).findViewById(R.id.overlay_sub_info_recycler_view);
        // Expanding the first account gives three rows; the first shows the phone 5551234567
        // formatted as (555) 123-4567.
        await(() -> profiles.getChildCount() == 3);
        assertEquals("(555) 123-4567", ((TextView) profiles.getChildAt(0).findViewById(R.id.overlay_payment_profile_info)).getText().toString());

        // Deletes the second row's profile, the email, as the wait below shows; the phone stays.
        profiles.getChildAt(1).findViewById(R.id.overlay_payment_profile_info_delete).performClick();
        confirmDialog();

        await(() -> !server.describeUser("c-100").contains("alex@example.com"));
        assertTrue(server.describeUser("c-100").contains("5551234567"));
    }

    /** Sam holds the token; Alex types it, as given, to receive into their checking account. */
    private MyAddReceivingAccountsActivity addWhileSamHolds(String token, String typed) throws Exception {
        // Sam is enrolled first and Alex second, so the app's session is Alex's while Sam holds
        // the token on acc-3.
        addProfile(enrolled("bank-1", "c-200", "sam@example.com").getSession().getToken(), token, "acc-3");
        enrolled("bank-1", "c-100", "alex@example.com");
        MyAddReceivingAccountsActivity screen = launch(MyAddReceivingAccountsActivity.createIntent(RuntimeEnvironment.getApplication(),
                "Everyday Checking", account("acc-1")));
        ((EditText) screen.findViewById(R.id.add_receiving_account)).setText(typed);
        screen.findViewById(R.id.cta_receiving_accounts_save).performClick();
        return screen;
    }

    @Test
    public void anEmailAnotherUserHoldsLeadsToTheTakeOverScreen() throws Exception {
        MyAddReceivingAccountsActivity screen = addWhileSamHolds("pat@example.com", "pat@example.com");

        Intent takeOver = awaitNextActivity(screen);
        assertEquals(PhoneTokenTakeOverActivity.class.getName(), takeOver.getComponent().getClassName());
        // The take-over screen is started in the settings flow.
        assertEquals(PhoneTokenTakeOverActivity.TokenTakeOverFlow.SETTINGS, takeOver.getSerializableExtra("EXTRA_TOKEN_TAKE_OVER_FLOW"));
        PhoneTokenTakeOverActivity confirm = launch(takeOver);
        // Confirms the take-over on the screen, then answers the dialog that follows.
        confirm.findViewById(R.id.positive_cta).performClick();
        confirmDialog();

        assertEquals(MyReceivingAccountsActivity.class.getName(), awaitNextActivity(confirm).getComponent().getClassName());
        // The token moved to Alex's acc-1 and is gone from Sam.
        assertTrue(server.describeUser("c-100").contains("{\"token\":\"pat@example.com\",\"accountId\":\"acc-1\"}"));
        assertFalse(server.describeUser("c-200").contains("pat@example.com"));
    }

    @Test
    public void aPhoneTypedWithPunctuationAndItsDigitsAreOneToken() throws Exception {
        MyAddReceivingAccountsActivity screen = addWhileSamHolds("(555) 010-2030", "5550102030");

        PhoneTokenTakeOverActivity takeOver = launch(awaitNextActivity(screen));
        // The screen's text begins with the token as Sam entered it, (555) 010-2030, then a colon.
        assertTrue(((TextView) takeOver.findViewById(R.id.body1)).getText().toString().startsWith("(555) 010-2030:"));
        // The server keeps Sam's token as its digits, 5550102030, so Alex's typed digits match it.
        assertTrue(server.describeUser("c-200").contains("{\"token\":\"5550102030\",\"accountId\":\"acc-3\"}"));
    }
}
