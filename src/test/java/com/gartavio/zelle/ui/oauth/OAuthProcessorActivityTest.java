/*
 * Drives OAuthProcessorActivity in Robolectric as a bank sign-in redirect arrives, then checks
 * which screen it opens next. Every test goes through redirect, which builds the activity from the
 * signIn intent. The tests expect customer c-100 to go straight on, and c-200 to make the activity
 * show the email chooser that chooseSecondEmail operates. An error redirect built from an AppAuth
 * exception is expected to restart the activity with no error attached.
 */
package com.gartavio.zelle.ui.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.zellepay.zelle.R;

import net.openid.appauth.AuthorizationException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class OAuthProcessorActivityTest extends EnrollmentTestCase {

    /**
     * setup() takes the activity through create, start and resume, so the org id has to be in the
     * session before this call. The controller is returned rather than the activity, so a test can
     * recreate it.
     */
    private ActivityController<OAuthProcessorActivity> redirect(String customerId) throws Exception {
        session().setBankOrgId("ORG-1");
        return Robolectric.buildActivity(OAuthProcessorActivity.class, signIn("bank-1", customerId)).setup();
    }

    /** Waits for the screen's email chooser, picks its second email and returns the screen that opens next. */
    private Intent chooseSecondEmail(OAuthProcessorActivity processor) throws InterruptedException {
        // The chooser is added after the activity starts, so the tag lookup is repeated until it
        // resolves, and the cast below depends on that.
        await(() -> processor.getSupportFragmentManager().findFragmentByTag(ChooseEmailOverlayDialogFragment.DIALOG_TAG) != null);
        ChooseEmailOverlayDialogFragment chooser = (ChooseEmailOverlayDialogFragment)
                processor.getSupportFragmentManager().findFragmentByTag(ChooseEmailOverlayDialogFragment.DIALOG_TAG);
        RecyclerView emails = chooser.getDialog().findViewById(R.id.recycler_items);
        // Rows are bound after the dialog appears. Clicking before both exist would make
        // getChildAt(1) return null.
        await(() -> emails.getChildCount() == 2);

        // Child 1 is the second email. The click starts the next activity, which the shadow
        // records, so it is read back without waiting.
        emails.getChildAt(1).findViewById(R.id.email).performClick();
        return shadowOf(processor).getNextStartedActivity();
    }

    @Test
    public void signInWithOneEmailGoesOnToCompleteTheAccount() throws Exception {
        OAuthProcessorActivity processor = redirect("c-100").get();

        Intent next = awaitNextActivity(processor);

        assertEquals(CompleteAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("alex@example.com", next.getStringExtra("EXTRA_EMAIL"));
        // The profile state is checked as well, so the activity must have stored the user profile
        // in the session by the time the next screen starts.
        assertEquals(UserProfile.EnrollmentState.NEEDS_USER_INFO, session().getUserProfile().getEnrollmentState());
    }

    @Test
    public void signInWithTwoEmailsOffersTheChoice() throws Exception {
        assertEquals("sam.work@example.com", chooseSecondEmail(redirect("c-200").get()).getStringExtra("EXTRA_EMAIL"));
    }

    @Test
    public void theChoiceIsOfferedAnewAfterARotation() throws Exception {
        ActivityController<OAuthProcessorActivity> screen = redirect("c-200");
        // Waiting for the chooser before recreate makes the rotation happen while it is showing.
        // chooseSecondEmail then waits for the chooser again on the new instance.
        await(() -> screen.get().getSupportFragmentManager().findFragmentByTag(ChooseEmailOverlayDialogFragment.DIALOG_TAG) != null);

        assertEquals("sam.work@example.com", chooseSecondEmail(screen.recreate().get()).getStringExtra("EXTRA_EMAIL"));
    }

    @Test
    public void anEnrolledCustomerWhoSignsInReachesHome() throws Exception {
        // Enrols the customer and adds a payment profile with the enrolment token. The session is
        // then cleared, so the redirect has to build a fresh one.
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        http("POST", "enrollment/payment-profile", "{\"accountId\":\"acc-1\",\"token\":\"5551234567\"}", token);
        session().clearSession();

        Intent next = awaitNextActivity(redirect("c-100").get());

        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserProfile.EnrollmentState.COMPLETE, session().getUserProfile().getEnrollmentState());
        // clearSession removed the token, so a non-null token here was created by the sign-in.
        assertNotNull(session().getSessionToken());
    }

    @Test
    public void anErrorRedirectRestartsTheAuthorization() throws Exception {
        // toIntent carries the error as intent extras, and setClass points that intent at the
        // activity under test.
        Intent error = AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent()
                .setClass(RuntimeEnvironment.getApplication(), OAuthProcessorActivity.class);
        launch(error);

        // The restart is read from the application shadow. fromIntent returning null shows that
        // the new intent has no error.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OAuthProcessorActivity.class.getName(), restart.getComponent().getClassName());
        assertNull(AuthorizationException.fromIntent(restart));
    }
}
