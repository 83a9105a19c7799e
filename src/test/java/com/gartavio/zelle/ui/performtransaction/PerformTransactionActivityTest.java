/*
 * Launches PerformTransactionActivity with a SplitRequest built by perform, which keeps note and
 * date fixed so only the type, amount and contact change between tests. A send to an enrolled
 * contact must end on the home screen and appear in the sender's record on the server. Refusals
 * are identified by the title of the error dialog, which errorTitle reads.
 */
package com.gartavio.zelle.ui.performtransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Date;

public class PerformTransactionActivityTest extends EnrollmentTestCase {

    private PerformTransactionActivity perform(TransactionType type, String amount, Contact to) throws Exception {
        // The date is the current time and the note is always Lunch, which the stored record is
        // matched against.
        SplitRequest transaction = new SplitRequest.Builder().transactionType(type).amount(new BigDecimal(amount))
                .contact(to).note("Lunch").date(new Date()).build();
        return launch(PerformTransactionActivity.createIntent(RuntimeEnvironment.getApplication(), transaction, true, false));
    }

    private String errorTitle(PerformTransactionActivity activity) throws Exception {
        // A lambda can only capture effectively final locals, so a one-element array lets the
        // await condition keep the fragment it found for the lookup below.
        DialogFragment[] dialog = new DialogFragment[1];
        await(() -> (dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ERROR_DIALOG_TAG")) != null);
        return ((TextView) dialog[0].getView().findViewById(R.id.overlay_message_title)).getText().toString();
    }

    @Test
    public void aPaymentToAnEnrolledContactIsStoredAndEndsOnTheHomeScreen() throws Exception {
        // Both parties are enrolled. The record checked afterwards belongs to c-100, the sender.
        enrolled("bank-1", "c-200", "sam@example.com");
        enrolled("bank-1", "c-100", "alex@example.com");
        PerformTransactionActivity activity = perform(TransactionType.SEND, "20.00", new Contact("Sam", "sam@example.com", null, null));

        assertEquals(HomeScreenActivity.class.getName(), awaitNextActivity(activity).getComponent().getClassName());
        String user = server.describeUser("c-100");
        // The match is on exact JSON text, so field order and the two decimals of the amount both
        // matter. The whole user JSON is the failure message.
        assertTrue(user, user.contains("\"type\":\"SEND\",\"status\":\"SUCCESS\",\"recipientToken\":\"sam@example.com\""
                + ",\"recipientName\":\"Sam\",\"amount\":\"20.00\",\"note\":\"Lunch\""));
    }

    @Test
    public void aRequestFromSomeoneNotEnrolledShowsTheServersError() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        // This contact was never enrolled, which is the case the error title names.
        PerformTransactionActivity activity = perform(TransactionType.REQUEST, "20.00", new Contact("Kim", "kim@example.com", null, null));

        assertEquals(activity.getString(R.string.transaction_error_recipient_not_eligible_title), errorTitle(activity));
    }

    @Test
    public void aPaymentOverTheDailyLimitIsRefused() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        // 2600.00 is expected to exceed the daily limit. The limit title is the one expected, even
        // though the recipient is not enrolled here.
        PerformTransactionActivity activity = perform(TransactionType.SEND, "2600.00", new Contact("Sam", "sam@example.com", null, null));

        assertEquals(activity.getString(R.string.send_payment_daily_limit_error_title), errorTitle(activity));
    }
}
