/*
 * Runs three start-up tests under SdkTestRunner, each with a new SdkHost. One goes from init to
 * shutdown, one runs the daily update job to its end, and one uses the activity form of initSdk.
 * Each test ends with shutdown, so the core's thread has stopped before the next test begins.
 */
package com.syvitec.mobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(SdkTestRunner.class)
public class SdkStartTest {

    @Test
    public void startsNotEnrolledAndShutsDown() throws Exception {
        SdkHost host = new SdkHost(null);
        // The full recorded callback string is compared, so both the name and the single argument
        // must match.
        assertEquals("initSdkRsp [5]", host.init("app-key", "https://xfa.example"));
        assertEquals(0, host.shutdown());
    }

    @Test
    public void theDailyUpdateJobFinishesOnceItsThreadHasRun() throws Exception {
        SdkHost host = new SdkHost(null);
        host.init("app-key", "https://xfa.example");
        XfaInAuthUpdateJobScheduler job = Robolectric.setupService(XfaInAuthUpdateJobScheduler.class);
        assertTrue(job.onStartJob(null));
        // Pumps the main looper until the job reports itself finished, for up to 3000 rounds of 10
        // ms.
        for (int i = 0; i < 3000 && !shadowOf(job).getIsJobFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shadowOf(job).getIsJobFinished());
        host.shutdown();
    }

    @Test
    public void theDeprecatedActivityFormTakesTheKeyAsTheDevicesId() throws Exception {
        SdkHost host = new SdkHost(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity form takes no server URL; its synchronous status must be 0 before waiting
        // for the callback.
        assertEquals(0, XfaMobileSdk.instance().initSdk(activity, "app-key", host.listener));
        assertEquals("initSdkRsp [5]", host.await("initSdkRsp"));
        host.shutdown();
    }
}
