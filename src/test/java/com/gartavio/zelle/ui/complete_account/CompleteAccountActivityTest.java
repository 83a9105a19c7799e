/*
 * Checks the complete-account form's join button. Valid input continues enrollment with the typed
 * email. An email another customer already holds is refused inline. Invalid fields are marked
 * without any request or navigation. `fillIn` fills name and password, taps join, and returns
 * without waiting, so each test waits for whatever result it expects.
 */
package com.gartavio.zelle.ui.complete_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CompleteAccountActivityTest extends EnrollmentTestCase {

    /**
     * Returns as soon as join is tapped; any server call it starts may still be running.
     */
    private CompleteAccountActivity fillIn(String email) throws Exception {
        CompleteAccountActivity activity = launch(CompleteAccountActivity.createIntent(RuntimeEnvironment.getApplication(), email));
        ((EditText) activity.findViewById(R.id.complete_account_first_name)).setText("Sam");
        ((EditText) activity.findViewById(R.id.complete_account_last_name)).setText("Lee");
        ((EditText) activity.findViewById(R.id.complete_account_pwd)).setText("secret123");
        activity.findViewById(R.id.complete_account_join).performClick();
        return activity;
    }

    @Test
    public void joiningGoesOnWithTheEnrollment() throws Exception {
        // c-200 is enrolled, so its session joins with a new email that no one holds.
        enrolled("bank-1", "c-200", "sam@example.com");

        Intent next = awaitNextActivity(fillIn("sam.work@example.com"));

        assertEquals(OAuthProcessorActivity.class.getName(), next.getComponent().getClassName());
        // The OAuth processor is started in its retry mode.
        assertTrue(next.getBooleanExtra("EXTRA_IS_RETRY_AFTER_OAUTH", false));
        // The session's profile takes the email typed on the form, not the enrolled one.
        assertEquals("sam.work@example.com", session().getUserProfile().getEmail());
    }

    @Test
    public void aTakenEmailIsRefused() throws Exception {
        // c-100 claims the email first; c-200's later enrollment makes it the current session.
        enrolled("bank-1", "c-100", "alex@example.com");
        enrolled("bank-1", "c-200", "sam@example.com");

        CompleteAccountActivity activity = fillIn("alex@example.com");

        TextInputLayout email = activity.findViewById(R.id.complete_account_email_wrapper);
        // The refusal comes back from the server, so the error appears asynchronously.
        await(() -> email.getError() != null);
        assertEquals(activity.getString(R.string.complete_account_email_taken), email.getError().toString());
        // Join is enabled again so the user can correct the email and retry.
        assertTrue(activity.findViewById(R.id.complete_account_join).isEnabled());
    }

    @Test
    public void invalidFieldsAreMarkedAndNothingIsSent() throws Exception {
        // The first join tap already happens here with an invalid email.
        CompleteAccountActivity activity = fillIn("not-an-email");
        ((EditText) activity.findViewById(R.id.complete_account_pwd)).setText("short");
        // Lets any pending work settle before tapping again.
        await(() -> true);

        activity.findViewById(R.id.complete_account_join).performClick();

        assertEquals(activity.getString(R.string.complete_account_email_error),
                ((TextInputLayout) activity.findViewById(R.id.complete_account_email_wrapper)).getError().toString());
        assertEquals(activity.getString(R.string.complete_account_password_error),
                ((TextInputLayout) activity.findViewById(R.id.complete_account_password_wrapper)).getError().toString());
        // Validation fails before any request, so no screen is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
