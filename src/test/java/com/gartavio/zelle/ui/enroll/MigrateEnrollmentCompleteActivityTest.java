/*
 * Checks that the migration completion screen puts the email, phone and account name into one
 * message, with the phone 5551234567 formatted as (555) 123-4567, and that continue opens the home
 * screen.
 */
package com.gartavio.zelle.ui.enroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.gartavio.zelle.AppTestCase;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MigrateEnrollmentCompleteActivityTest extends AppTestCase {

    @Test
    public void showsThePhoneEmailAndAccountThenCompletes() throws Exception {
        // Arguments are phone, email and account name in that order; no session is needed.
        MigrateEnrollmentCompleteActivity activity = launch(MigrateEnrollmentCompleteActivity.createIntent(RuntimeEnvironment.getApplication(),
                "5551234567", "alex@example.com", "Everyday Checking"));

        assertEquals("You're all set! alex@example.com and (555) 123-4567 now receive money into Everyday Checking.",
                ((TextView) activity.findViewById(R.id.enrollment_complete_migrate_info_text)).getText().toString());

        activity.findViewById(R.id.cta_continue).performClick();
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
