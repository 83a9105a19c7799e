/*
 * Drives PermissionsActivity's handling of a permission result. Results are delivered by calling
 * onRequestPermissionsResult directly with code 100 and empty arrays, so the outcome depends only
 * on what the shadow application has granted. Nothing granted leads to the overlay that opens the
 * app's settings. Phone state granted leads to GetStarted.
 */
package com.gartavio.zelle.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.gartavio.zelle.AppTestCase;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PermissionsActivityTest extends AppTestCase {

    @Test
    public void permanentlyDeniedPhoneOffersTheAppSettings() throws Exception {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // Got it sends the permission request. Nothing is granted, so the result that follows
        // counts as a denial.
        activity.findViewById(R.id.permissions_got_it_button).performClick();
        // No rationale after a denial: the system will not prompt again.
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("OverlayGrantAccess") != null);

        OverlayDialogFragment dialog = (OverlayDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("OverlayGrantAccess");
        // Accepting the overlay starts the details-settings action with a package URI for this
        // app.
        dialog.getView().findViewById(R.id.overlay_acceptance_cta).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zellepay.zelle", settings.getDataString());
    }

    @Test
    public void grantedPhoneWithDeniedLocationGoesOnAfterTheRequest() throws Exception {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // Nothing is started at setup, so the activity checked below can only come from the result
        // handler.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        // Only phone state is granted, so the other required permission stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        activity.onRequestPermissionsResult(100, new String[0], new int[0]);

        assertEquals(GetStartedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
