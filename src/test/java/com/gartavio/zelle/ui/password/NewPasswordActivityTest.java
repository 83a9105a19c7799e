/*
 * Tests the new-password screen for an enrolled customer. save launches it, types a password and
 * clicks save. On success the next screen is GetStarted with the PASSWORD_UPDATED entry point, and
 * the server stores the new password. A lockout caused by earlier wrong changes shows the timed
 * lockout toast instead.
 */
package com.gartavio.zelle.ui.password;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.GetStartedEntryPoint;
import com.google.gson.JsonObject;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewPasswordActivityTest extends EnrollmentTestCase {

    /**
     * Each call launches a new activity, so a test that needs a second attempt gets a separate
     * screen.
     */
    private NewPasswordActivity save(String password) throws Exception {
        NewPasswordActivity activity = launch(NewPasswordActivity.createIntent(RuntimeEnvironment.getApplication()));
        ((EditText) activity.findViewById(R.id.new_password)).setText(password);
        activity.findViewById(R.id.cta_save).performClick();
        return activity;
    }

    @Test
    public void aNewPasswordLeadsToGetStarted() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");

        Intent next = awaitNextActivity(save("newpass123"));

        assertEquals(GetStartedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GetStartedEntryPoint.PASSWORD_UPDATED, next.getSerializableExtra("EXTRA_ENTRY_POINT"));
        assertEquals("newpass123", gson.fromJson(server.describeUser("c-100"), JsonObject.class).get("password").getAsString());
    }

    @Test
    public void aUserLockedOutByWrongPasswordsIsToldToTryLater() throws Exception {
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        // Three PUTs with a wrong current password go straight to the HTTP API and lock the user
        // out before the screen is ever opened.
        for (int i = 0; i < 3; i++) {
            http("PUT", "user/password", "{\"currentPassword\":\"wrong\",\"newPassword\":\"newpass123\"}", token);
        }

        // The screen's own save then meets the lockout, even though it asks for no current
        // password.
        save("newpass123");

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.timed_lockout_message), ShadowToast.getTextOfLatestToast());
    }
}
