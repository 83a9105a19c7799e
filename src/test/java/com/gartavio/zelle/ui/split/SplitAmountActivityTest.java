/*
 * Exercises SplitAmountActivity with 100.00 split between the user and three contacts. openSplit
 * opens it before each test. share reads a contact row's amount. type selects a row, presses
 * numeric pad buttons found by their text, and confirms with the adjust button. The main test
 * follows the split through PerformSplitTransactionActivity to the home screen, then checks the
 * amount requested from each participant on the server.
 */
package com.gartavio.zelle.ui.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.performtransaction.PerformSplitTransactionActivity;
import com.zellepay.zelle.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public class SplitAmountActivityTest extends EnrollmentTestCase {

    private SplitAmountActivity activity;
    private RecyclerView shares;

    @Before
    public void openSplit() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        // 100.00 over four people, the user and three contacts, gives 25.00 each.
        activity = launch(SplitAmountActivity.createIntent(RuntimeEnvironment.getApplication(), TransactionType.SPLIT,
                new BigDecimal("100.00"), new ArrayList<>(Arrays.asList(new Contact("Ann", "ann@example.com", null, null),
                        new Contact("Bo", "5551112222", null, null), new Contact("Cy", "cy@example.com", null, null)))));
        shares = activity.findViewById(R.id.recycler_split_amount_view);
        // Rows are bound after layout. The await keeps share and type from reading children that
        // do not exist yet.
        await(() -> shares.getChildCount() == 3);
    }

    private String share(int row) {
        return ((TextView) shares.getChildAt(row).findViewById(R.id.split_contact_amount)).getText().toString();
    }

    /**
     * Each key clicks every pad button whose text equals it, and a key with no match clicks
     * nothing. The cast throws if a pad child is not a TextView.
     */
    private void type(int row, String... keys) {
        shares.getChildAt(row).performClick();
        View pad = activity.findViewById(R.id.pad_numeric);
        for (String key : keys) {
            for (int i = 0; i < ((android.view.ViewGroup) pad).getChildCount(); i++) {
                TextView button = (TextView) ((android.view.ViewGroup) pad).getChildAt(i);
                if (button.getText().toString().equals(key)) {
                    button.performClick();
                }
            }
        }
        activity.findViewById(R.id.cta_adjust_split).performClick();
    }

    @Test
    public void aSplitIsSharedEvenlyRebalancedAfterAnAdjustmentAndRequestedFromEachParticipant() throws Exception {
        assertEquals("25.00", ((TextView) activity.findViewById(R.id.user_amount)).getText().toString());
        assertEquals(Arrays.asList("25.00", "25.00", "25.00"), Arrays.asList(share(0), share(1), share(2)));

        // Typing 4 then 0 sets row 0 to 40.00. The remaining 60.00 is spread over the other two
        // contacts and the user, 20.00 each.
        type(0, "4", "0");
        // The rebalance is not instant, so the test waits for row 1 to change.
        await(() -> share(1).equals("20.00"));
        assertEquals(Arrays.asList("40.00", "20.00", "20.00"), Arrays.asList(share(0), share(1), share(2)));
        assertEquals("20.00", ((TextView) activity.findViewById(R.id.user_amount)).getText().toString());

        activity.findViewById(R.id.cta_split_amount).performClick();
        Intent perform = awaitNextActivity(activity);
        assertEquals(PerformSplitTransactionActivity.class.getName(), perform.getComponent().getClassName());
        // The perform intent is launched directly, and the activity it starts when it completes is
        // the home screen.
        Intent home = awaitNextActivity(launch(perform));
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        String user = server.describeUser("c-100");
        // Each stored token equals the contact's detail, whether that detail is an email or a
        // phone number.
        assertTrue(user, user.contains("\"contact\":{\"name\":\"Ann\",\"detail\":\"ann@example.com\",\"token\":\"ann@example.com\"},\"amount\":\"40.00\""));
        assertTrue(user, user.contains("\"contact\":{\"name\":\"Bo\",\"detail\":\"5551112222\",\"token\":\"5551112222\"},\"amount\":\"20.00\""));
        assertTrue(user, user.contains("\"contact\":{\"name\":\"Cy\",\"detail\":\"cy@example.com\",\"token\":\"cy@example.com\"},\"amount\":\"20.00\""));
    }

    @Test
    public void aShareOverWhatTheOthersLeaveIsRefused() throws Exception {
        // By the same entry as 4, 0 giving 40.00, these keys give 999.00, more than the 100.00
        // total. The dialog is read without waiting, so the refusal happens within the clicks.
        type(0, "9", "9", "9");
        assertEquals(activity.getString(R.string.message_invalid_amount),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theNoteFieldShowsItsLayoutsHint() {
        assertEquals(activity.getString(R.string.note_hint),
                ((TextView) activity.findViewById(R.id.placeholder_note)).getHint().toString());
    }
}
