package com.gartavio.zelle.ui.notificationsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.google.gson.JsonObject;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MyNotificationSettingsActivityTest extends EnrollmentTestCase {

    private JsonObject phoneSettings() {
        return gson.fromJson(server.describeUser("c-100"), JsonObject.class)
                .getAsJsonObject("notificationSettings").getAsJsonObject("5551234567");
    }

    @Test
    public void quickTogglesAreSavedOnceWithTheLastValues() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        launch(MyAccountActivity.createIntent(RuntimeEnvironment.getApplication()));
        await(() -> !session().getNotificationSettings().isEmpty());
        MyNotificationSettingsActivity activity = launch(MyNotificationSettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        RecyclerView phone = activity.findViewById(R.id.notif_settings_phone_list);
        await(() -> phone.getChildCount() == 3);
        assertEquals("Text messages ((555) 123-4567)", ((TextView) activity.findViewById(R.id.notif_settings_phone_header)).getText().toString());

        phone.getChildAt(0).findViewById(R.id.switch_in_app).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        phone.getChildAt(1).findViewById(R.id.switch_in_app).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(phoneSettings().get("paymentActivity").getAsBoolean());

        await(() -> !phoneSettings().get("requestActivity").getAsBoolean());
        assertFalse(phoneSettings().get("paymentActivity").getAsBoolean());
        assertTrue(phoneSettings().get("accountUpdates").getAsBoolean());
    }
}
