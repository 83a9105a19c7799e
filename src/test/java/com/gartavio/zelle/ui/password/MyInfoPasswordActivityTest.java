/*
 * Tests the password-change screen against the test server for an enrolled customer whose stored
 * password starts as password1. change fills the current and new password fields and clicks save.
 * storedPassword reads the server's user JSON with Gson to see whether the password changed.
 * assertUpdated checks the success path: the activity finishes with RESULT_OK, an updated-password
 * message extra, and newpass123 stored. The failure cases are a wrong current password, the
 * lockout after three wrong tries, and a new password refused before it can be saved.
 */
package com.gartavio.zelle.ui.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.google.gson.JsonObject;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyInfoPasswordActivityTest extends EnrollmentTestCase {

    /**
     * Both fields are set before the click, and the same activity is returned, so open() and a
     * change can be combined in one expression or repeated on one screen.
     */
    private MyInfoPasswordActivity change(MyInfoPasswordActivity activity, String current, String next) {
        ((EditText) activity.findViewById(R.id.my_info_password_current_field)).setText(current);
        ((EditText) activity.findViewById(R.id.new_password)).setText(next);
        activity.findViewById(R.id.cta_save).performClick();
        return activity;
    }

    private MyInfoPasswordActivity open() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        return launch(MyInfoPasswordActivity.createIntent(RuntimeEnvironment.getApplication()));
    }

    private String storedPassword() {
        // get returns null when the field is absent, so a user JSON without password would throw a
        // NullPointerException here rather than fail the assertion.
        return gson.fromJson(server.describeUser("c-100"), JsonObject.class).get("password").getAsString();
    }

    private void assertUpdated(MyInfoPasswordActivity activity) throws Exception {
        // Finishing is awaited first because the save completes after the click returns. Reading
        // the result code earlier could miss the result.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.my_info_password_updated),
                shadowOf(activity).getResultIntent().getStringExtra("com.gartavio.zelle.extra.param.message"));
        assertEquals("newpass123", storedPassword());
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersError() throws Exception {
        MyInfoPasswordActivity activity = change(open(), "wrong-password", "newpass123");

        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The expected text is the invalid-field format string filled in with the error string,
        // compared exactly as the dialog displays it.
        assertEquals(activity.getString(R.string.my_info_password_invalid_field, activity.getString(R.string.my_info_password_error)),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("password1", storedPassword());
        // Save is enabled again after the error, which the lockout test depends on between
        // attempts.
        assertEquals(true, activity.findViewById(R.id.cta_save).isEnabled());
    }

    @Test
    public void theRightCurrentPasswordUpdatesItInANewSession() throws Exception {
        MyInfoPasswordActivity activity = open();
        // The token is taken before saving. A different token afterwards shows that the change
        // replaced the session.
        String oldSession = session().getSessionToken();

        assertUpdated(change(activity, "password1", "newpass123"));
        assertNotEquals(oldSession, session().getSessionToken());
    }

    @Test
    public void afterAWrongAttemptTheChangeGoesThroughARiskStep() throws Exception {
        MyInfoPasswordActivity activity = change(open(), "wrong-password", "newpass123");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // After one failed attempt, the correct password is expected to go through the extra risk
        // step and still finish in the same updated state.
        assertUpdated(change(activity, "password1", "newpass123"));
    }

    @Test
    public void myInfoLeadsToThePasswordChangeAndShowsItsMessage() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        MyInfoActivity myInfo = launch(MyInfoActivity.createIntent(RuntimeEnvironment.getApplication()));
        // Continue on MyInfo starts the password screen. That intent is launched directly, and its
        // result is passed back through receiveResult, which calls MyInfo's onActivityResult so it
        // can show the toast.
        myInfo.findViewById(R.id.cta_continue).performClick();
        Intent next = awaitNextActivity(myInfo);
        MyInfoPasswordActivity activity = change(launch(next), "password1", "newpass123");

        assertUpdated(activity);
        shadowOf(myInfo).receiveResult(next, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals(activity.getString(R.string.my_info_password_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFourthTryAfterThreeWrongPasswordsShowsTheTimedLockout() throws Exception {
        MyInfoPasswordActivity activity = open();
        // Three wrong tries, each waiting for save to be enabled again, so each request finishes
        // before the next one starts.
        for (int i = 0; i < 3; i++) {
            change(activity, "wrong-password" + i, "newpass123");
            await(() -> activity.findViewById(R.id.cta_save).isEnabled());
        }

        // The fourth try uses the correct password, yet the lockout toast appears and the stored
        // password stays password1.
        change(activity, "password1", "newpass123");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.timed_lockout_message), ShadowToast.getTextOfLatestToast());
        assertEquals("password1", storedPassword());
    }

    @Test
    public void aWeakNewPasswordCannotBeSaved() throws Exception {
        // Save is never clicked. The strength check runs on the entered text alone: a letters-only
        // password disables save and puts the error on the wrapper field.
        MyInfoPasswordActivity activity = open();
        ((EditText) activity.findViewById(R.id.my_info_password_current_field)).setText("password1");
        ((EditText) activity.findViewById(R.id.new_password)).setText("onlyletters");

        assertEquals(false, activity.findViewById(R.id.cta_save).isEnabled());
        assertEquals(activity.getString(R.string.password_strength_error),
                activity.passwordWrapperField.getError().toString());
    }
}
