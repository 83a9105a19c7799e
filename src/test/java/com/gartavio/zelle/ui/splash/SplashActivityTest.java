/*
 * Tests where SplashActivity sends the user on start: through the first-run intro, to GetStarted
 * after its own permission request, to PermissionsActivity when phone state is missing, or to an
 * update dialog when the server's minimum version is higher than the app's. Tests that should skip
 * the intro set FirstRunFlag to false. Permissions are granted on the shadow application before
 * setup so the splash sees them as it starts.
 */
package com.gartavio.zelle.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.gartavio.zelle.AppTestCase;
import com.gartavio.zelle.ui.dialog.UpdateRequiredDialog;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.LegalDisclosureActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunContinuesThroughGetStartedToTheLegalDisclosure() throws Exception {
        shadowOf(app).grantPermissions(PermissionsActivity.requiredPermissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SplashFreshInstallActivity intro = launch(awaitNextActivity(splash));
        // The intro pager is expected to have four pages.
        assertEquals(4, ((ViewPager) intro.findViewById(R.id.launch_view_pager)).getAdapter().getCount());

        intro.findViewById(R.id.splash_continue).performClick();
        GetStartedActivity getStarted = launch(shadowOf(intro).getNextStartedActivity());
        getStarted.findViewById(R.id.get_started_continue).performClick();

        assertEquals(LegalDisclosureActivity.class.getName(), shadowOf(getStarted).getNextStartedActivity().getComponent().getClassName());
        // Going through the intro leaves the first-run flag false, so the intro is not shown
        // again.
        assertFalse(FirstRunFlag.getValue());
    }

    @Test
    public void grantedPhoneReachesGetStartedAfterTheLocationPrompt() throws Exception {
        FirstRunFlag.setValue(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The splash asks for permissions itself, under request code 110, and the test then
        // answers that request.
        await(() -> shadowOf(splash).getLastRequestedPermission() != null);
        assertEquals(110, shadowOf(splash).getLastRequestedPermission().requestCode);
        // The result array follows the order of requiredPermissions: the first entry is granted
        // and the second denied, and the splash still goes on.
        splash.onRequestPermissionsResult(110, PermissionsActivity.requiredPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(GetStartedActivity.class.getName(), awaitNextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void missingPhonePermissionReachesPermissions() throws Exception {
        // No permission is granted here, so phone state is missing.
        FirstRunFlag.setValue(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(PermissionsActivity.class.getName(), awaitNextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void minimumVersionAboveTheAppsRequiresAnUpdate() throws Exception {
        // A minimum version code of 2 is expected to be above the app's.
        server.setMinimumVersionCode(2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateRequiredDialog);
        UpdateRequiredDialog dialog = (UpdateRequiredDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(UpdateRequiredDialog.BUTTON_POSITIVE).performClick();

        // The dialog is still showing after the positive click, and the store page for the app's
        // package has been started.
        assertTrue(dialog.isShowing());
        assertEquals("market://details?id=com.zellepay.zelle", shadowOf(splash).getNextStartedActivity().getDataString());
    }
}
