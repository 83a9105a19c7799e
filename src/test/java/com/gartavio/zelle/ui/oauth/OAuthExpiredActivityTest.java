/*
 * Tests the screen shown when a bank sign-in has expired. refresh enrolls c-100, opens the screen
 * with a refresh id, and subscribes a test observer to the navigator's outcome for that id before
 * the bank is linked. Linking as the same customer reports true and finishes the screen. Linking
 * as another customer shows a mismatch alert and reports nothing until its positive button is
 * pressed, which reports false and finishes the screen.
 */
package com.gartavio.zelle.ui.oauth;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.zellepay.zelle.R;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OAuthExpiredActivityTest extends EnrollmentTestCase {

    /**
     * Set by refresh; it collects the values emitted for the refresh id under test.
     */
    private TestObserver<Boolean> outcome;

    private OAuthExpiredActivity refresh(int refreshId) throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        OAuthExpiredActivity activity = launch(OAuthExpiredActivity.createIntent(RuntimeEnvironment.getApplication(), refreshId, null));
        // Subscribing right after launch, before linking, means the outcome emitted when the bank
        // is linked is caught.
        outcome = activity.navigator.awaitOutcome(refreshId).test();
        return activity;
    }

    @Test
    public void aSavedRefreshReportsSuccessForItsId() throws Exception {
        OAuthExpiredActivity activity = refresh(7);

        // Links the bank for c-100, the customer refresh enrolled.
        linkBankFor(activity, "c-100");

        await(() -> outcome.valueCount() == 1);
        outcome.assertValue(true);
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void anotherCustomerShowsTheMismatchAndReportsFailure() throws Exception {
        OAuthExpiredActivity activity = refresh(3);

        // c-200 is a different customer from the enrolled c-100.
        linkBankFor(activity, "c-200");

        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.customer_id_mismatch_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        outcome.assertNoValues();

        // Only this button press produces the false outcome.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> outcome.valueCount() == 1);
        outcome.assertValue(false);
        assertEquals(true, activity.isFinishing());
    }
}
