/*
 * Exercises the mobile SDK through SdkHost, which runs init, enrolment and shutdown and collects
 * each asynchronous response by name. Before each test the host is created, the shared SDK
 * instance is taken, init runs against the test server URL, and the device is enrolled. After each
 * test the host shuts the SDK down. Most calls return 0 at once when accepted, and their outcome
 * arrives later as a string of the form name [args], read with host.await.
 */
package com.syvitec.mobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.MotionEvent;
import android.widget.Button;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyPairGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** One path through each group of SDK calls, from an initialised SDK on an enrolled device. */
@RunWith(SdkTestRunner.class)
public class SdkCallsTest {

    private SdkHost host;
    private XfaMobileSdkInterface sdk;

    @Before
    public void enrol() throws Exception {
        host = new SdkHost(null);
        sdk = XfaMobileSdk.instance();
        host.init("bank-app", "https://xfa.example");
        String enrolled = host.enrol("user-token");
        // The enrolment response names a relationship whose id follows rel-, so only that prefix
        // is checked.
        assertTrue(enrolled, enrolled.startsWith("startAddDeviceRsp [0, relationship rel-"));
    }

    @After
    public void shutdown() throws Exception {
        host.shutdown();
    }

    @Test
    public void deviceEnrolsAndIsDeleted() throws Exception {
        assertTrue(sdk.isDeviceEnrolled());
        assertEquals(1, sdk.getNumberOfRelationships());
        assertEquals("bank-app", sdk.getRelationshipAtIndex(0).getName());

        // deleteDevice is accepted at once, and isDeviceEnrolled turns false only after the
        // response has arrived.
        assertEquals(0, sdk.deleteDevice());
        assertEquals("deleteDeviceRsp [0]", host.await("deleteDeviceRsp"));
        assertFalse(sdk.isDeviceEnrolled());
    }

    @Test
    public void aDeletedUserLeavesNoRelationship() throws Exception {
        assertEquals(0, sdk.deleteUser());
        assertEquals("deleteUserRsp [0]", host.await("deleteUserRsp"));
        assertEquals(0, sdk.getNumberOfRelationships());
    }

    @Test
    public void aRefusedAppInitLeavesTheSdkFreeForAGoodInit() throws Exception {
        // appInit with a null first argument is refused with 1. Shutdown then succeeds, and a new
        // init answers with 4, the value this test expects.
        assertEquals(1, sdk.appInit(null, host.listener));
        assertEquals(0, host.shutdown());
        assertEquals("initSdkRsp [4]", host.init("bank-app", "https://xfa.example"));
    }

    @Test
    public void relationshipIsAddedUsedForLoginAndDeleted() throws Exception {
        // The xfa: prefix is dropped: the relationship is named CU-778899 and its id is
        // rel-CU-778899, which getRelationship finds.
        assertEquals(0, sdk.addRelationship("xfa:CU-778899"));
        assertEquals("addRelationshipRsp [0, 0, relationship rel-CU-778899 CU-778899]", host.await("addRelationshipRsp"));
        assertEquals("CU-778899", sdk.getRelationship("rel-CU-778899").getName());

        assertEquals(0, sdk.confirmLogin("4411"));
        assertEquals("confirmLoginRsp [0, 0, relationship rel-CU-778899 CU-778899]", host.await("confirmLoginRsp"));

        assertEquals(0, sdk.deleteRelationship("rel-CU-778899"));
        assertEquals("delRelationshipRsp [0]", host.await("delRelationshipRsp"));
        // Deleting the same id again is still accepted by the call, but the response carries 20
        // instead of 0.
        assertEquals(0, sdk.deleteRelationship("rel-CU-778899"));
        assertEquals("delRelationshipRsp [20]", host.await("delRelationshipRsp"));
    }

    @Test
    public void aCodeConfirmsNoSignInOrRelationshipLeftPendingByAnother() throws Exception {
        assertEquals(0, sdk.confirmLogin("4411"));
        assertTrue(host.await("confirmLoginRsp").startsWith("confirmLoginRsp [0, 0, relationship rel-"));

        // These codes match no pending sign-in or relationship. The calls are accepted, the
        // responses carry 9 and a null relationship, and the relationship count stays at 1.
        assertEquals(0, sdk.confirmLogin("SHOP-4455667"));
        assertEquals("confirmLoginRsp [9, 0, null]", host.await("confirmLoginRsp"));
        assertEquals(0, sdk.addRelationship("5522"));
        assertEquals("addRelationshipRsp [9, 0, null]", host.await("addRelationshipRsp"));
        assertEquals(1, sdk.getNumberOfRelationships());
    }

    @Test
    public void profilingSendsTheCollectedDataAndGetsARiskUrl() throws Exception {
        assertEquals(0, sdk.startDeviceProfiling("payment", false));
        String response = host.await("startDeviceProfilingRsp");
        // The pattern requires a risk URL on the init server with a signals count of at least 1,
        // so profiling must have collected some data.
        assertTrue(response, response.matches("startDeviceProfilingRsp \\[0, https://xfa.example/risk/rs\\d+\\?signals=[1-9]\\d*&.*"));
    }

    @Test
    public void cloudPasswordEnrolsAndAWrongOneFailsAndCounts() throws Exception {
        assertEquals(0, sdk.enrollCloudPassword("s3cret-pw", "", ""));
        assertEquals("enrollCloudPasswordRsp [0, null]", host.await("enrollCloudPasswordRsp"));

        // A wrong password is answered with 10 and raises the failed-credential count to 1. The
        // correct one afterwards answers 0 and resets the count to 0.
        assertEquals(0, sdk.verifyCloudPassword("wrong-pw", 0, ""));
        assertEquals("verifyCloudPasswordRsp [10, 0]", host.await("verifyCloudPasswordRsp"));
        assertEquals(1, sdk.getCurrentFailedCredentialCount());

        assertEquals(0, sdk.verifyCloudPassword("s3cret-pw", 0, ""));
        assertEquals("verifyCloudPasswordRsp [0, 0]", host.await("verifyCloudPasswordRsp"));
        assertEquals(0, sdk.getCurrentFailedCredentialCount());
    }

    @Test
    public void theEnrolledVoicePassesAndSilenceOrAnotherVoiceFails() throws Exception {
        sdk.addVoiceSample(voice(120), true);
        assertEquals(0, sdk.enrollCloudVoiceSignature(false));
        // The enrolment response is expected to carry 8 here, and the sample is then used as the
        // reference for the checks below.
        assertEquals("enrollCloudVoiceSignatureRsp [8]", host.await("enrollCloudVoiceSignatureRsp"));

        sdk.addVoiceSample(voice(124), true);
        assertEquals(0, sdk.verifyCloudVoiceSignature(0, ""));
        assertEquals("verifyCloudVoiceSignatureRsp [0, 0]", host.await("verifyCloudVoiceSignatureRsp"));
        // allocateDirect fills the buffer with zeros, so this is silence of the same size as a
        // voice sample.
        sdk.addVoiceSample(ByteBuffer.allocateDirect(64000), true);
        sdk.verifyCloudVoiceSignature(0, "");
        assertEquals("verifyCloudVoiceSignatureRsp [10, 0]", host.await("verifyCloudVoiceSignatureRsp"));
        sdk.addVoiceSample(voice(210), true);
        sdk.verifyCloudVoiceSignature(0, "");
        assertEquals("verifyCloudVoiceSignatureRsp [10, 0]", host.await("verifyCloudVoiceSignatureRsp"));
        // The count is 2 because the passing check came before both failures: silence and the 210
        // pitch.
        assertEquals(2, sdk.getCurrentFailedCredentialCount());
    }

    /** Two seconds of a voice at this pitch as AudioRecord reads it: 16 kHz 16-bit samples in a direct buffer. */
    private static ByteBuffer voice(double pitch) {
        // 32000 samples of 2 bytes each fill the 64000 bytes. putShort writes at the absolute
        // index 2 * i, so the buffer position stays 0.
        ByteBuffer samples = ByteBuffer.allocateDirect(64000).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 32000; i++) {
            // Sample i lies at i / 16000 seconds. For pitch 120 and i = 16000 the phase is 2π·120,
            // exactly one second in.
            double phase = 2 * Math.PI * pitch * i / 16000;
            // A fundamental plus second and third harmonics at halving amplitudes. Their sum never
            // exceeds 10500 in magnitude, inside the short range, so the cast does not wrap.
            samples.putShort(2 * i, (short) (6000 * Math.sin(phase) + 3000 * Math.sin(2 * phase) + 1500 * Math.sin(3 * phase)));
        }
        return samples;
    }

    @Test
    public void theEnrolledFingerprintKeyVerifiesAndAnotherKeyFails() throws Exception {
        assertEquals(0, sdk.enrollFingerPrint());
        assertEquals("enrollFingerPrintRsp [0]", host.await("enrollFingerPrintRsp"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(0, sdk.verifyFingerPrint(activity, "Pay 5.00?", 0, "payment"));
        host.touchFingerprintSensor();
        assertEquals("verifyFingerPrintRsp [0, 0]", host.await("verifyFingerPrintRsp"));

        // Generating a new pair under the alias the SDK uses for fingerprints replaces the
        // enrolled key in the keystore, so the next verification answers 10.
        KeyPairGenerator other = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        other.initialize(new KeyGenParameterSpec.Builder("SYVITEC_XFA_FINGERPRINT_KEY", KeyProperties.PURPOSE_SIGN).build());
        other.generateKeyPair();
        assertEquals(0, sdk.verifyFingerPrint(activity, "Pay 5.00?", 0, "payment"));
        host.touchFingerprintSensor();
        assertEquals("verifyFingerPrintRsp [10, 0]", host.await("verifyFingerPrintRsp"));
    }

    @Test
    public void aVerifiedPasswordStaysCachedForTheWindow() throws Exception {
        sdk.enrollCloudPassword("s3cret-pw", "", "");
        host.await("enrollCloudPasswordRsp");
        assertEquals(0, sdk.assignAuthentifierCacheExpiration(15));
        // The 15 passed in is echoed back in the response.
        assertEquals("assignAuthentifierCacheExpirationRsp [15]", host.await("assignAuthentifierCacheExpirationRsp"));
        // Before any verification the password is reported as not cached. After a successful
        // verify within the window it is reported as cached.
        assertEquals(0, sdk.isAuthentifierCached(1));
        assertEquals("isAuthentifierCachedRsp [0, false]", host.await("isAuthentifierCachedRsp"));

        sdk.verifyCloudPassword("s3cret-pw", 0, "");
        host.await("verifyCloudPasswordRsp");
        assertEquals(0, sdk.isAuthentifierCached(1));
        assertEquals("isAuthentifierCachedRsp [0, true]", host.await("isAuthentifierCachedRsp"));
    }

    @Test
    public void secureMessageIsRetrievedAndAnswered() throws Exception {
        // The sign-in confirmed with 5522 is what retrieveSecureMessage then fetches with the same
        // code.
        sdk.confirmLogin("5522");
        host.await("confirmLoginRsp");

        assertEquals(0, sdk.retrieveSecureMessage("5522"));
        assertEquals("retrieveSecureMessageRsp [0, 0, message 5522]", host.await("retrieveSecureMessageRsp"));
        // Argument 2 of the recorded response is the message object that the response string
        // prints as message 5522.
        XfaSecureMessage message = (XfaSecureMessage) host.arguments.get("retrieveSecureMessageRsp")[2];
        assertEquals("Sign in to bank-app?", message.getMsgText());

        assertEquals(0, sdk.sendSecureMessageResult(message));
        assertEquals("sendSecureMessageResultRsp [0]", host.await("sendSecureMessageResultRsp"));
        // The same message sent a second time is still accepted by the call, but answered with 20.
        assertEquals(0, sdk.sendSecureMessageResult(message));
        assertEquals("sendSecureMessageResultRsp [20]", host.await("sendSecureMessageResultRsp"));
    }

    @Test
    public void payloadsAreSignedPerSecond() {
        // now is a multiple of 1000, so now + 999 falls in the same second and now + 1000 in the
        // next. The signature changes with the second and with the payload, but not within a
        // second.
        long now = 1_700_000_000_000L;
        String signature = sdk.signPayload("amount=5", now);
        assertEquals(64, signature.length());
        assertEquals(signature, sdk.signPayload("amount=5", now + 999));
        assertNotEquals(signature, sdk.signPayload("amount=5", now + 1000));
        assertNotEquals(signature, sdk.signPayload("amount=6", now));
    }

    @Test
    public void theUiListenerHandsATouchToTheCore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button pay = new Button(activity);
        pay.setId(android.R.id.button1);
        activity.setContentView(pay);
        // Registering makes the SDK count touches on the activity. One ACTION_DOWN on the button
        // shows up as touches=1 in the profiling URL.
        assertEquals(0, sdk.registerUiListener(activity));

        long now = SystemClock.uptimeMillis();
        pay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 34, 0));
        sdk.startDeviceProfiling("payment", false);
        assertTrue(host.await("startDeviceProfilingRsp").contains("&touches=1&"));
        assertEquals(0, sdk.unregisterUiListener());
    }
}
