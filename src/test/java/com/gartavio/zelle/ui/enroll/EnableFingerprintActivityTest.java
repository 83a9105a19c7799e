/*
 * Checks that the fingerprint offer at the end of enrollment stores the user's answer on the
 * server. It also checks which completion screen follows for each kind of user. `answer` builds a
 * fresh activity, presses a dialog button and returns the started Intent. The test changes the
 * session's user profile between calls so each call takes a different path: a bank user, then a
 * debit user, then a user migrating to a DDA profile.
 */
package com.gartavio.zelle.ui.enroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.AccountsTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EnableFingerprintActivityTest extends AccountsTestCase {

    private Intent answer(int button) throws Exception {
        // Built with Robolectric's setup without an Intent, so the screen works only from the
        // current session.
        EnableFingerprintActivity activity = Robolectric.buildActivity(EnableFingerprintActivity.class).setup().get();
        answerDialog(button);
        Intent next = awaitNextActivity(activity);
        // Lets the save that goes with the answer finish after navigation starts.
        await(() -> true);
        return next;
    }

    @Test
    public void theAnswerIsStoredAndTheCompletionScreenFitsTheUser() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");

        Intent bankUser = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(NewEnrollmentCompleteActivity.class.getName(), bankUser.getComponent().getClassName());
        // A yes stores fingerprint as enabled and marks the profile complete.
        await(() -> server.describeUser("c-100").contains("\"fingerprintEnabled\":true")
                && server.describeUser("c-100").contains("\"profileStatus\":\"COMPLETE\""));

        // Changing the user type on the session profile sends the next answer down the debit path.
        session().getUserProfile().setUserType(SessionResponse.UserTypeEnum.DEBIT);
        Intent debitUser = answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DebitEnrollmentCompleteActivity.class.getName(), debitUser.getComponent().getClassName());
        // A no stores fingerprint as disabled.
        await(() -> server.describeUser("c-100").contains("\"fingerprintEnabled\":false"));

        // A profile waiting to move to a DDA profile leads to the migration completion screen.
        session().saveUserProfile(gson.fromJson("{\"userType\":\"DDA\",\"phoneNumber\":\"5551234567\",\"email\":"
                + "\"alex@example.com\",\"enrollmentState\":\"NEEDS_TRANSITION_TO_DDA_PROFILE\"}", UserProfile.class));
        // The selected account's name is passed to the completion screen as an extra.
        session().getEnrollmentData().setSelectedAccount(gson.fromJson("{\"name\":\"Savings\"}", ReceivingAccount.class));
        Intent migratingUser = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MigrateEnrollmentCompleteActivity.class.getName(), migratingUser.getComponent().getClassName());
        assertEquals("Savings", migratingUser.getStringExtra("account_name"));
        // The migration also changes the session's user type to DDA.
        assertEquals(SessionResponse.UserTypeEnum.DDA, session().getUserProfile().getUserType());
    }
}
