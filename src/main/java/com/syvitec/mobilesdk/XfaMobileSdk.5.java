package com.syvitec.mobilesdk;
import android.content.Context;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.x;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * Each request records what it is waiting for in mCurrentSdkState, and the core callbacks below
 * use that value to pick which response to send. Responses are posted with postOnAppThread, and
 * enterpriseCallbackObject is checked only when the Runnable runs, so clearing it between the post
 * and the run drops that response silently.
 */
public class XfaMobileSdk implements XfaMobileSdkInterface, SpassFingerprint.IdentifyListener,
        q, x<Status> {

    /**
     * Shared by every instance because it is static. It is emptied in place with setLength(0)
     * rather than replaced, so anyone holding this same builder sees it emptied.
     */
    public static StringBuilder sessionType;

    private XfaMobileSdkEventInterface enterpriseCallbackObject = null;
    private int mCurrentSdkState = 0;

    public Context appContext = null;
    private String lastAssnForOperation = null;

    // core callbacks, forwarded to the app thread

    public void handleXfaConfigUpdateCallback(final int status) {

        // The state is read first and then reset to 1 before dispatching, so a response handler
        // never sees the old state. Branches that must keep waiting set it back afterwards, as the
        // ODD branches do with 9.
        int lastState = mCurrentSdkState;
        mCurrentSdkState = 1;

        switch(lastState) {

            case 10:
                // pattern enrollment has finished
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.enrollCloudPatternRsp(status);
                        }
                    }
                });
                break;

            // Password enrollment ends here for every status except 0 with a non-empty or null
            // risk url. That case keeps waiting for the ODD event in
            // handleXfaOnDeviceDataCallback.
            case 9:
                // password enrollment has finished

                final String riskUrl;
                if (XfaCore.instance != null)
                {
                    // Captured before any setRiskUrlContext("") below, and Strings are immutable,
                    // so the response for status 38 still carries the url read here. Keep this
                    // read ahead of the clear.
                    riskUrl = XfaCore.instance.getRiskUrl();
                }
                else
                {
                    riskUrl = null;
                }

                if (status == 38)
                {
                    if (XfaCore.instance != null)
                    {
                        XfaCore.instance.setRiskUrlContext("");
                    }

                    // A null url and an empty url are both reported as null.
                    if (riskUrl == null || riskUrl.isEmpty())
                    {
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {

                                if (enterpriseCallbackObject != null) {
                                    enterpriseCallbackObject.enrollCloudPasswordRsp(status, null);
                                }
                            }
                        });

                        debugAndroidLog("handleXfaConfigUpdateCallback() status " + status +
                                " empty riskUrl + cleared riskUrl in core");
                    }
                    else
                    {
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {

                                if (enterpriseCallbackObject != null) {
                                    enterpriseCallbackObject.enrollCloudPasswordRsp(status, riskUrl);
                                }
                            }
                        });

                        debugAndroidLog("handleXfaConfigUpdateCallback() status " + status +
                                " riskUrl " + riskUrl + " cleared riskUrl in core");
                    }
                }
                else if (status == 10)
                {
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {

                            if (enterpriseCallbackObject != null) {
                                enterpriseCallbackObject.enrollCloudPasswordRsp(status, null);
                            }
                        }
                    });

                    debugAndroidLog("handleXfaConfigUpdateCallback() status " + status +
                            " riskUrl " + riskUrl);
                }
                else if (status == 0)
                {
                    // Only a non-null empty url finishes the enrollment now. A null url also goes
                    // to the else branch and keeps the state at 9.
                    if (riskUrl != null && riskUrl.isEmpty()) {

                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {

                                if (enterpriseCallbackObject != null) {
                                    enterpriseCallbackObject.enrollCloudPasswordRsp(status,
                                            null);
                                }
                            }
                        });

                        if (XfaCore.instance != null)
                        {
                            // clear the url
                            XfaCore.instance.setRiskUrlContext("");
                        }

                        debugAndroidLog("handleXfaConfigUpdateCallback() status " + status +
                                " empty riskUrl, cleared riskUrl in core ");
                    }
                    else
                    {
                        // Without restoring 9, handleXfaOnDeviceDataCallback would see state 1 and
                        // drop the ODD result.
                        debugAndroidLog("handleXfaConfigUpdateCallback() status " + status +
                                " started ODD in XfaCore, keeping state ");
                        // keep state to catch ODD event
                        mCurrentSdkState = 9;
                    }
                }
                else
                {
                    // Any status other than 38, 10 or 0 ends the enrollment with a null url and
                    // clears the core's risk url context.
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {

                            if (enterpriseCallbackObject != null) {
                                enterpriseCallbackObject.enrollCloudPasswordRsp(status,
                                        null);
                            }
                        }
                    });

                    if (XfaCore.instance != null)
                    {
                        // clear the url
                        XfaCore.instance.setRiskUrlContext("");
                    }

                    debugAndroidLog("handleXfaConfigUpdateCallback() status " + status +
                            " cleared riskUrl in core ");
                }

                break;

            case 11:
                // voice signature enrollment has finished
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.enrollCloudVoiceSignatureRsp(status);
                        }
                    }
                });
                break;

            case 12:
                // finger print enrollment has finished
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.enrollFingerPrintRsp(status);
                        }
                    }
                });
                break;

            case 17:
                // NFC Tag enrollment has finished
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.enrollCloudStaticNfcRsp(status);
                        }
                    }
                });
                break;

            case 13:
                // authentifier cache expiration assignment has finished
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.assignAuthentifierCacheExpirationRsp(status);
                        }
                    }
                });
                break;

            case 19:
                // voice biometric language assignment has finished
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.assignBiometricLanguageRsp(status);
                        }
                    }
                });
                break;

            case 24:
                // finger print unregistration has finished
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.unEnrollFingerPrintRsp(status);
                        }
                    }
                });
                break;

            default:
                debugAndroidLog("handleXfaConfigUpdateCallback() default case, no sdk state handler");
                break;
        }
    }

    /**
     * This follows the same pattern as handleXfaConfigUpdateCallback. The state is read, reset to
     * 1, and one verify response is posted for the state that was pending.
     */
    public void handleXfaCredCheckCallback(final int status, final int neededAuthentifier) {

        int lastState = mCurrentSdkState;
        mCurrentSdkState = 1;

        switch(lastState) {

            case 6:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.verifyCloudPatternRsp(status, neededAuthentifier);
                        }
                    }
                });
                break;

            case 5:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.verifyCloudPasswordRsp(status, neededAuthentifier);
                        }
                    }
                });
                break;

            case 7:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.verifyCloudVoiceSignatureRsp(status, neededAuthentifier);
                        }
                    }
                });
                break;

            case 8:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.verifyFingerPrintRsp(status, neededAuthentifier);
                        }
                    }
                });
                break;

            // Status 0 keeps the state at 9 so the ODD result still reaches
            // handleXfaOnDeviceDataCallback. Any other status ends the password enrollment here
            // with a null url.
            case 9:
                if (status != 0) {
                    mCurrentSdkState = 1;
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {

                            if (enterpriseCallbackObject != null) {
                                enterpriseCallbackObject.enrollCloudPasswordRsp(status, null);
                            }
                        }
                    });
                    break;
                }
                debugAndroidLog("handleXfaCredCheckCallback() enroll cloud password state, started ODD in XfaCore");
                // keep state to catch ODD event
                mCurrentSdkState = 9;
                break;

            case 18:
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.verifyCloudStaticNfcRsp(status, neededAuthentifier);
                        }
                    }
                });
                break;

            // sessionType is logged and emptied on the calling thread before the response is
            // posted. The app therefore sees it already empty.
            case 27:
                if (sessionType != null)
                {
                    debugAndroidLog("handleXfaCredCallback() stored risk moment: " +
                            sessionType.toString().toLowerCase() +
                            " or session type: " + sessionType.toString().toLowerCase());
                    sessionType.setLength(0);
                }

                // The risk url is read when the Runnable runs, not when it is posted. Status 21
                // with a null url is reported only when XfaCore.instance is null at that moment.
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enterpriseCallbackObject != null) {
                            if (XfaCore.instance != null) {

                                enterpriseCallbackObject.startDeviceProfilingRsp(
                                        0, XfaCore.instance.getRiskUrl());
                            }
                            else
                            {
                                enterpriseCallbackObject.startDeviceProfilingRsp(
                                        21, null);
                            }
                        }
                    }
                });
                break;

            default:
                debugAndroidLog("handleXfaCredCheckCallback() unhandled sdk state case");
                break;
        }
    }

    /**
     * Only success moves the core's device state to 1. A response is posted for every status.
     */
    public void handleXfaDelDeviceCallback(final int status) {

        mCurrentSdkState = 1;

        if (status == 0)
        {
            if (XfaCore.instance != null)
            {
                XfaCore.instance.setDeviceState(1);
            }

            debugAndroidLog("handleXfaDelDeviceCallback() setting dev state to fresh install aka 1");
        }

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (enterpriseCallbackObject != null) {
                    enterpriseCallbackObject.deleteDeviceRsp(status);
                }
            }
        });
    }

    public void handleXfaDelRelationshipCallback(final int status) {

        mCurrentSdkState = 1;

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (enterpriseCallbackObject != null) {
                    enterpriseCallbackObject.delRelationshipRsp(status);
                }
            }
        });
    }

    /**
     * The device state changes here on the same rule as handleXfaDelDeviceCallback: only status 0
     * sets it to 1.
     */
    public void handleXfaDelUserCallback(final int status) {

        mCurrentSdkState = 1;

        if (status == 0) {

            if (XfaCore.instance != null)
            {
                XfaCore.instance.setDeviceState(1);
            }

            debugAndroidLog("handleXfaDelUserCallback() setting dev state to fresh install aka 1");
        }

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (enterpriseCallbackObject != null) {
                    enterpriseCallbackObject.deleteUserRsp(status);
                }
            }
        });
    }

    public void handleXfaEnrollVoiceBioCallback(final int status) {

        mCurrentSdkState = 1;

        // voice biometric enrollment has finished
        postOnAppThread(new Runnable() {
            @Override
            public void run() {

                if (enterpriseCallbackObject != null) {
                    enterpriseCallbackObject.enrollCloudVoiceSignatureRsp(status);
                }
            }
        });
    }

    /**
     * A null or empty list reaches the app as a null array, not an empty one. Otherwise "en,fr"
     * becomes {"en", "fr"}, and String.split drops trailing empty entries, so "en,fr," gives the
     * same two.
     */
    public void handleXfaGetSystemInfoCallback(final int status) {

        mCurrentSdkState = 1;

        String bioLangList = null;
        if (XfaCore.instance != null) {
            bioLangList = XfaCore.instance.getBioLanguageList();
        }

        String[] immutableBioLangList = null;
        if (bioLangList != null && !bioLangList.isEmpty())
        {
            immutableBioLangList = bioLangList.split(","); // comma-separated list
        }

        // status is passed through without branching on it
        final String[] finalBioLangList = immutableBioLangList;
        postOnAppThread(new Runnable() {
            @Override
            public void run() {

                if (enterpriseCallbackObject != null) {
                    enterpriseCallbackObject.getAvailableBiometricLanguagesRsp(status, finalBioLangList);
                }
            }
        });
    }

    public void handleXfaGetTransactionCallback(final int status, final int neededAuthentifier,
                                                final XfaSecureMessage message) {

        mCurrentSdkState = 1;

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (enterpriseCallbackObject != null) {
                    enterpriseCallbackObject.retrieveSecureMessageRsp(status, neededAuthentifier, message);
                }
            }
        });
    }

    /**
     * Only states 28 and 15 are acted on; any other state is only logged. In every case the state
     * ends at 1 (see the end of this method).
     */
    public void handleXfaInauthRegistrationCallback(final int status) {

        debugAndroidLog("handleXfaInauthRegistrationCallback() mCurrentSdkState: " + mCurrentSdkState);
        if (mCurrentSdkState == 28
            || mCurrentSdkState == 15) {

            if (status == 0) {
                // These run in this order before the state is checked again. The Runnables posted
                // below read no state.
                getImplementation().completeInAuthRegistration();
                generateInAuthDeviceFingerprint();
                startInAuthUpdateTimer();

                // state is read again, the calls above may have changed it
                if (mCurrentSdkState == 28) {
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {

                            if (sessionType != null) {
                                sessionType.setLength(0);
                            }

                            if (enterpriseCallbackObject != null) {

                                if (XfaCore.instance != null) {
                                    enterpriseCallbackObject.startAddDeviceRsp(0,
                                            XfaCore.instance.getRelationship(),
                                            XfaCore.instance.getRiskUrl());
                                }
                                else
                                {
                                    // Status 21 with null relationship and url is sent only when
                                    // the core instance is gone at run time.
                                    enterpriseCallbackObject.startAddDeviceRsp(21,
                                            null, null);
                                }
                            }
                        }
                    });
                }
                else if (mCurrentSdkState == 15) {
                    completeInitSDK();
                }
            }
            else {
                // Init is completed in state 15 whether registration succeeded or failed.
                if (mCurrentSdkState == 15) {
                    completeInitSDK();
                }
                else if (mCurrentSdkState != 28 && mCurrentSdkState != 27) {
                    debugAndroidLog("Got a " + status + " during InAuth registration");
                }
                else if (status != 0) {
                    // registration failed, let the add device flow go on anyway
                    if (XfaCore.instance != null) {
                        // A failed registration in the add device flow is still reported to the
                        // app as status 0 with the relationship and risk url. Only the core log
                        // records the failure status.
                        XfaCore.instance.sdkLog("iregle " + status);
                    }
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {

                            if (sessionType != null) {
                                sessionType.setLength(0);
                            }

                            if (enterpriseCallbackObject != null) {

                                if (XfaCore.instance != null) {
                                    enterpriseCallbackObject.startAddDeviceRsp(0,
                                            XfaCore.instance.getRelationship(),
                                            XfaCore.instance.getRiskUrl());
                                }
                                else
                                {
                                    enterpriseCallbackObject.startAddDeviceRsp(21,
                                            null, null);
                                }
                            }
                        }
                    });
                    debugAndroidLog("Got an error during InAuth registration, telling UI to go forth..");
                }
                else {
                    debugAndroidLog("Got a " + status + " during InAuth registration");
                }
            }
        }
        else {
            debugAndroidLog("handleXfaInauthRegistrationCallback() received callback in an invalid msdk state");
        }

        // This runs on every path, including the invalid-state one, so any callback arriving here
        // also clears whatever operation was pending.
        mCurrentSdkState = 1;
    }

    /**
     * The relationship is looked up only on success, and only when the Runnable runs. It uses
     * lastAssnForOperation as it stands at that time, not at the time of posting.
     */
    public void handleXfaLoginCallback(final int status, final int neededAuthentifier) {

        mCurrentSdkState = 1;

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                XfaRelationship xfaRelationship = null;
                if (status == 0) {
                    xfaRelationship = getRelationship(lastAssnForOperation);
                }

                if (enterpriseCallbackObject != null) {
                    enterpriseCallbackObject.confirmLoginRsp(status, neededAuthentifier, xfaRelationship);
                }
            }
        });
    }

    /**
     * This handler never changes mCurrentSdkState and sends no response to the app. State 9 is
     * accepted because password enrollment also starts mobile auth.
     */
    public void handleXfaMobileAuthRedirectCallback(final int status, final String redirectUrl) {

        debugAndroidLog("handleXfaMobileAuthRedirectCallback() mCurrentSdkState: " + mCurrentSdkState);

        if (mCurrentSdkState == 27
                || mCurrentSdkState == 28
                || mCurrentSdkState == 3
                || mCurrentSdkState == 9) // ODD also triggers mobile auth
        {
            if (status == 0)
            {
                // Each successful redirect starts its own thread.
                XfaMobileAuthThread mobileAuthThread = new XfaMobileAuthThread(appContext,
                        redirectUrl);
                mobileAuthThread.start();
            }
            else
            {
                debugAndroidLog("handleXfaMobileAuthRedirectCallback() not sending redirect, sending empty vfp, status: " + status);
                // Every non-success path calls doMobileAuthFinish("") when the core exists, so the
                // core gets a finish call with an empty vfp.
                if (XfaCore.instance != null)
                {
                    XfaCore.instance.sdkLog("maevfps " + status);
                    XfaCore.instance.doMobileAuthFinish("");
                }
            }
        }
        else
        {
            debugAndroidLog("handleXfaMobileAuthRedirectCallback() received callback in an invalid msdk state, sending empty vfp");

            if (XfaCore.instance != null)
            {
                XfaCore.instance.sdkLog("maevfpstate " + mCurrentSdkState);
                XfaCore.instance.doMobileAuthFinish("");
            }
        }
    }

    /**
     * Acts only while password enrollment (state 9) is pending. In any other state the event is
     * dropped, no response is posted and the state is left unchanged.
     */
    public void handleXfaOnDeviceDataCallback(final int sdkStatus) {

        debugAndroidLog("handleXfaOnDeviceDataCallback() current sdk state " + mCurrentSdkState + " sdkStatus " + sdkStatus);

        if (mCurrentSdkState == 9)
        {
            // The risk url is read at run time. Status 21 with a null url replaces the real status
            // if the core is gone by then.
            if (sdkStatus == 38) {

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            if (XfaCore.instance != null) {
                                enterpriseCallbackObject.enrollCloudPasswordRsp(sdkStatus,
                                        XfaCore.instance.getRiskUrl());
                            }
                            else
                            {
                                enterpriseCallbackObject.enrollCloudPasswordRsp(21,
                                        null);
                            }
                        }
                    }
                });

            }
            else if (sdkStatus == 10)
            {
                // freeze the url for this risk moment, until enroll cloud password done
                if (XfaCore.instance != null)
                {
                    // The url is copied into the context before the response is posted.
                    // handleXfaConfigUpdateCallback then reads it back through getRiskUrl.
                    XfaCore.instance.setRiskUrlContext(XfaCore.instance.getRiskUrl());
                }

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.enrollCloudPasswordRsp(sdkStatus, null);
                        }
                    }
                });

            }
            else
            {
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.enrollCloudPasswordRsp(sdkStatus, null);
                        }
                    }
                });
            }

            // This reset happens only for state 9, after the response is queued. The Runnables do
            // not read the state, so the order is not visible to the app.
            mCurrentSdkState = 1;

        }

    }

    /**
     * Unlike the other handlers, the state is reset only in the matching cases. An unmatched state
     * stays as it was.
     */
    public void handleXfaPublishLocalAuthCallback(final int status) {

        int lastState = mCurrentSdkState;
        debugAndroidLog("handleXfaPublishLocalAuthCallback() lastState: " + lastState);

        switch(lastState) {

            case 12:
                mCurrentSdkState = 1;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.enrollFingerPrintRsp(status);
                        }
                    }
                });
                break;

            case 8:
                mCurrentSdkState = 1;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            // Fingerprint verification through local auth always reports 0 as the
                            // needed authentifier.
                            enterpriseCallbackObject.verifyFingerPrintRsp(status, 0);
                        }
                    }
                });
                break;

            case 24:
                mCurrentSdkState = 1;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {

                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.unEnrollFingerPrintRsp(status);
                        }
                    }
                });
                break;

            // A resume during a fingerprint wait is answered with appResumedRsp instead of a
            // fingerprint response.
            case 25:
                // appResumed was called while waiting for fingerprint
                mCurrentSdkState = 1;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.appResumedRsp(status);
                        }
                    }
                });
                break;

            default:
                debugAndroidLog("handleXfaPublishLocalAuthCallback() default case, no sdk state handler");
                break;
        }

    }
}
