/*
 * Creates a split through the HTTP API in which the customer's own share is 15.00 and one contact
 * is asked for 15.00 with no status given. It then checks that the history screen lists that
 * request and that cancelling it reaches the server.
 */
package com.gartavio.zelle.ui.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TransactionHistoryActivityTest extends EnrollmentTestCase {

    @Test
    public void aRequestedParticipantWithNoStatusShowsAndCanBeCancelled() throws Exception {
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        http("POST", "splits", "{\"amount\":\"30.00\",\"participants\":[{\"name\":\"ME\",\"amount\":\"15.00\"},"
                + "{\"name\":\"Ann\",\"token\":\"ann@example.com\",\"amount\":\"15.00\"}]}", token);
        TransactionHistoryActivity activity = launch(TransactionHistoryActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A single row is expected: the request to the contact, not the own share.
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Requested $15.00", ((TextView) row.findViewById(R.id.activity_split_amount_row)).getText().toString());

        row.findViewById(R.id.activity_split_cancel_cta).performClick();
        // The row leaves the adapter after the cancel, and the server then holds a CANCELLED
        // status.
        await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.describeUser("c-100").contains("\"status\":\"CANCELLED\""));
    }
}
