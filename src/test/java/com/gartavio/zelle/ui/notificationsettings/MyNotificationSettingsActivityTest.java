/*
 * Checks the notification settings screen against the enrollment test server. It covers phone
 * switches saved together after a pause, in-app switches saved for the device and shown again on
 * reload, where the help box sits, and an email chooser dialog that survives a rotation. Each test
 * enrolls customer c-100. openSettings then opens My info and waits until it has loaded the user's
 * notification settings into the session before it builds the settings screen. Saved values are
 * checked by reading c-100's server record and taking the block for one token.
 */
package com.gartavio.zelle.ui.notificationsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.google.gson.JsonObject;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

public class MyNotificationSettingsActivityTest extends EnrollmentTestCase {

    /**
     * Parses c-100's server record and returns its notificationSettings entry for one token, such
     * as the phone number or "device".
     */
    private JsonObject settings(String token) {
        return gson.fromJson(server.describeUser("c-100"), JsonObject.class)
                .getAsJsonObject("notificationSettings").getAsJsonObject(token);
    }

    private JsonObject phoneSettings() {
        return settings("5551234567");
    }

    /** Opens the settings screen once My info has loaded the user's tokens. */
    private ActivityController<MyNotificationSettingsActivity> openSettings() throws Exception {
        // Emptying the list first means the wait below passes only after My info has loaded
        // settings again.
        session().setNotificationSettings(new ArrayList<>());
        launch(MyAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
        await(() -> !session().getNotificationSettings().isEmpty());
        // Returns the controller rather than the activity, so a test can recreate the screen.
        return Robolectric.buildActivity(MyNotificationSettingsActivity.class,
                MyNotificationSettingsActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
    }

    @Test
    public void quickTogglesAreSavedOnceWithTheLastValues() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        MyNotificationSettingsActivity activity = openSettings().get();
        RecyclerView phone = activity.findViewById(R.id.notif_settings_phone_list);
        await(() -> phone.getChildCount() == 3);
        // The ten-digit token 5551234567 is shown as 555-123-4567 in the header.
        assertEquals("Text messages (555-123-4567)", ((TextView) activity.findViewById(R.id.notif_settings_phone_header)).getText().toString());

        // Two switches are flipped 900 ms apart.
        phone.getChildAt(0).findViewById(R.id.switch_in_app).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        phone.getChildAt(1).findViewById(R.id.switch_in_app).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // 1.8 s after the first flip, paymentActivity is still true on the server, so that flip
        // was not saved on its own.
        assertTrue(phoneSettings().get("paymentActivity").getAsBoolean());

        // Once requestActivity is false, paymentActivity is false as well, and the untouched
        // accountUpdates stays true.
        await(() -> !phoneSettings().get("requestActivity").getAsBoolean());
        assertFalse(phoneSettings().get("paymentActivity").getAsBoolean());
        assertTrue(phoneSettings().get("accountUpdates").getAsBoolean());
    }

    @Test
    public void inAppSwitchesAreSavedForTheDeviceAndShownAgainInRowsOfTheSameHeight() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        RecyclerView inApp = openSettings().get().findViewById(R.id.notif_settings_in_app);
        await(() -> inApp.getChildCount() == 3);
        View row = inApp.getChildAt(2);
        // The third row's height is taken before its switch is flipped.
        int height = row.getHeight();
        View toggle = row.findViewById(R.id.switch_in_app);
        toggle.performClick();
        // Waits for the device's accountUpdates to be false on the server and for the switch to be
        // visible again.
        await(() -> !settings("device").get("accountUpdates").getAsBoolean() && toggle.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // The row keeps its height after the save.
        assertEquals(height, row.getHeight());

        // A newly opened screen reads the saved values: the third switch is off and the first is
        // still on.
        RecyclerView reloaded = openSettings().get().findViewById(R.id.notif_settings_in_app);
        await(() -> reloaded.getChildCount() == 3);
        assertFalse(((SwitchCompat) reloaded.getChildAt(2).findViewById(R.id.switch_in_app)).isChecked());
        assertTrue(((SwitchCompat) reloaded.getChildAt(0).findViewById(R.id.switch_in_app)).isChecked());
    }

    @Test
    public void theHelpBoxOpensBelowItsButton() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        MyNotificationSettingsActivity activity = openSettings().get();
        View help = activity.findViewById(R.id.notification_help);
        ViewGroup overlay = activity.findViewById(R.id.view_info_overlay);
        // Runs pending work, so the overlay's visibility is settled before it is tested.
        shadowOf(Looper.getMainLooper()).idle();
        // The help opens by itself only on the first open while the app runs.
        if (overlay.getVisibility() != View.VISIBLE) {
            help.performClick();
        }
        int[] button = new int[2];
        help.getLocationOnScreen(button);
        int[] box = new int[2];
        // The overlay's second child is the box. In screen coordinates, its top must be at or
        // below the button's bottom edge.
        overlay.getChildAt(1).getLocationOnScreen(box);
        assertTrue(box[1] >= button[1] + help.getHeight());
    }

    @Test
    public void anEmailChosenAfterARotationIsShown() throws Exception {
        // Adds two emails as payment profiles for account acc-1, using the enrolled session token,
        // so the chooser lists two entries.
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        for (String email : new String[] {"alex@example.com", "alex.work@example.com"}) {
            http("POST", "payment-profiles", "{\"token\":\"" + email + "\",\"accountId\":\"acc-1\"}", token);
        }
        ActivityController<MyNotificationSettingsActivity> screen = openSettings();
        // Tapping the email row opens the chooser dialog.
        screen.get().findViewById(R.id.notif_settings_email_notif).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate rebuilds the activity as a rotation would. The dialog fragment is then found by
        // its "Emails" tag in the new activity.
        MyNotificationSettingsActivity rotated = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment emails = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("Emails");
        ((AlertDialog) emails.getDialog()).getListView().performItemClick(null, 1, 1);

        // Clicking position 1 picks the second email, and the row must now show it.
        assertEquals("alex.work@example.com", ((TextView) rotated.findViewById(R.id.notif_settings_email_notif)).getText().toString());
    }
}
