/*
 * Checks the deposit-account form. A valid savings account is stored on the server and shown on
 * the review screen. An empty routing number, or an account number that differs from its re-entry,
 * is flagged on the field itself. A routing number the server rejects gets an error dialog and
 * nothing is stored. `save` launches a new form each call, fills it, selects savings and taps
 * save, returning without waiting.
 */
package com.gartavio.zelle.ui.deposit_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.google.gson.JsonObject;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DepositAccountActivityTest extends EnrollmentTestCase {

    /**
     * Each call launches a new form, so repeated calls in one test do not share field state.
     */
    private DepositAccountActivity save(String routing, String number, String reentry) throws Exception {
        DepositAccountActivity form = launch(DepositAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
        ((EditText) form.findViewById(R.id.deposit_account_routing_number)).setText(routing);
        ((EditText) form.findViewById(R.id.deposit_account_number)).setText(number);
        ((EditText) form.findViewById(R.id.deposit_account_reenter_number)).setText(reentry);
        // Savings is always selected, so stored and reviewed types are checked against SAVINGS.
        form.findViewById(R.id.account_type_savings).performClick();
        form.findViewById(R.id.deposit_account_save_cta).performClick();
        return form;
    }

    @Test
    public void aSavedDepositAccountIsStoredAndReviewed() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");

        DepositAccountActivity form = save("021000021", "4455667788", "4455667788");

        // A successful save finishes the form.
        await(form::isFinishing);
        // The form reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The server's user record is parsed as JSON so each stored field can be checked.
        JsonObject stored = gson.fromJson(server.describeUser("c-100"), JsonObject.class).getAsJsonObject("depositAccount");
        assertEquals("021000021", stored.get("routingNumber").getAsString());
        assertEquals("4455667788", stored.get("accountNumber").getAsString());
        assertEquals("SAVINGS", stored.get("accountType").getAsString());
        ReviewDepositAccountActivity review = launch(ReviewDepositAccountActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        // The review screen shows the type as a readable label, not the stored constant.
        assertEquals("Savings", ((TextView) review.findViewById(R.id.account_type)).getText().toString());
        assertEquals("021000021", ((TextView) review.findViewById(R.id.routing_number)).getText().toString());
        assertEquals("4455667788", ((TextView) review.findViewById(R.id.account_number)).getText().toString());
    }

    @Test
    public void anEmptyOrMismatchedFieldShowsItsError() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");

        DepositAccountActivity form = save("", "4455667788", "4455667788");
        // The empty-field error is checked with no wait, so this check runs on the click itself.
        assertEquals(form.getString(R.string.deposit_account_error_routing_number),
                ((EditText) form.findViewById(R.id.deposit_account_routing_number)).getError().toString());

        form = save("021000021", "4455667788", "4455667789");
        // A mismatch is reported on the re-entry field, not the first account-number field.
        assertEquals(form.getString(R.string.deposit_account_error_account_number_mismatch),
                ((EditText) form.findViewById(R.id.deposit_account_reenter_number)).getError().toString());
        // The second form is still open after the failed check.
        assertFalse(form.isFinishing());
    }

    @Test
    public void theServerRefusesARoutingNumberThatFailsItsChecksum() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");

        // This routing number passes the form's checks but is refused by the server.
        DepositAccountActivity form = save("123456789", "4455667788", "4455667788");

        // The refusal arrives asynchronously as a dialog, and save is enabled again for another
        // try.
        await(() -> ShadowDialog.getLatestDialog() != null && form.findViewById(R.id.deposit_account_save_cta).isEnabled());
        assertFalse(form.isFinishing());
        // Nothing is stored after the refusal.
        assertNull(gson.fromJson(server.describeUser("c-100"), JsonObject.class).get("depositAccount"));
    }
}
