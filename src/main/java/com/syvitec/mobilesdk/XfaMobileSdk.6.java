package com.syvitec.mobilesdk;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.x;
import com.inmobile.a_2;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class XfaMobileSdk implements XfaMobileSdkInterface, SpassFingerprint.IdentifyListener, q, x<Status> {

    protected static KeyStore mKeyStore;
    protected static KeyPairGenerator mKeyPairGenerator;
    protected static FingerprintManager.AuthenticationCallback mFingerprintCallback;

    /**
     * Static and shared. It is cleared when a risk session finishes, and null-checked because it
     * may never have been set.
     */
    public static StringBuilder sessionType;
    private XfaMobileSdkEventInterface enterpriseCallbackObject = null;
    /**
     * 1 is ready and 2 is starting. 15, 16, 25, 27, 28 and 29 mark a pending core request whose
     * callback branches on this value.
     */
    private int mCurrentSdkState = 0;

    public Context appContext = null;
    private String mUnlockKey = null;
    private boolean mSdkInitialized = false;

    public static boolean bEnvironmentFlag;
    private int mEnvironmentFlag = 0;

    protected Spass samsungPassObject = null;
    protected SpassFingerprint samsungFingerprint = null;
    protected FingerprintManager mFingerprintManager = null;
    protected AlertDialog mFingerprintDialog = null;
    protected boolean mSelfCancelled = false;
    protected boolean mAndroidFingerprintLockout = false;
    /**
     * Milliseconds, set only on the first lockout error.
     */
    protected long mAndroidFingerprintLockoutTimestamp = 0L;
    /**
     * Holds log text until the core is running. It is flushed and cleared in
     * handleXfaRouterStartedCallback.
     */
    public String mTempLogs = "";

    private int reasonType;
    private String reasonContext;
    private int currentAuthType;
    private ComponentName mComponentName = null;
    private ServiceConnection mXfaCoreConnection = null;

    /**
     * Called when the XFACore is ready to unlock the SDK and request the user/device state from the server.
     */
    public void handleXfaRouterStartedCallback(int error) {

        // From Android 8 the core service is bound here only when a non-empty component name was
        // recorded. BIND_AUTO_CREATE creates the service if it is not running.
        if ((XfaCore.instance != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) { // Android 8.0 (Oreo)
            debugAndroidLog("handleXfaRouterStartedCallback() Android 8");
            if ((mComponentName != null) && (!mComponentName.toString().isEmpty())) {
                Intent serviceIntent = new Intent(appContext, XfaCore.class);
                debugAndroidLog("handleXfaRouterStartedCallback() calling bindService(XfaCoreConnection)");
                appContext.bindService(serviceIntent, mXfaCoreConnection, Context.BIND_AUTO_CREATE);
            }
        }

        // State 15 means initSdk is in progress and state 29 means app init. In any other state,
        // only the service bind above happens.
        if (mCurrentSdkState == 15) {

            if (XfaCore.instance != null && mUnlockKey != null) {
                XfaCore.instance.unlockSdk(mUnlockKey);
            } else {
                debugAndroidLog("handleXfaRouterStartedCallback() null unlock key");
            }

            // The unlock key is used at most once and then cleared. The SDK is marked initialized
            // even when no key or core was available.
            mUnlockKey = null;
            mSdkInitialized = true;

            debugAndroidLog("handleXfaRouterStartedCallback() ");

            // Log text buffered before the core existed is flushed once, then cleared so it is not
            // sent twice.
            if (XfaCore.instance != null && !mTempLogs.isEmpty()) {
                XfaCore.instance.sdkLog(mTempLogs);
                mTempLogs = "";
            }

            // A device that is not enrolled needs no server user state. It goes straight to ready
            // and reports initSdkRsp(5). An enrolled device waits for handleXfaUserStateCallback
            // instead.
            if (isDeviceEnrolled() != true) {

                mCurrentSdkState = 1; // ready
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.initSdkRsp(5);
                        }
                    }
                });

                XfaMobileSdk mSdk = (XfaMobileSdk) getImplementation();
                mSdk.startBackgroundThreads();

            } else {
                // send doQueryUserState to XfaCore to get the state
                if (XfaCore.instance != null) {
                    XfaCore.instance.doQueryUserState();
                } else {
                    // Without a core the state returns to ready, and no initSdk response is
                    // posted.
                    mCurrentSdkState = 1;
                }
            }
        } else if (mCurrentSdkState == 29) {
            // An empty facet id, or a missing core, ends app init at once with appInitRsp(20, "").
            String appHash = getFacetId(appContext);
            if ((appHash.isEmpty() == false) && (XfaCore.instance != null)) {
                XfaCore.instance.appInit(appHash);
            } else {
                debugAndroidLog("handleXfaRouterStarted() appHash empty, setting state to ready");
                mCurrentSdkState = 1;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enterpriseCallbackObject != null) {
                            enterpriseCallbackObject.appInitRsp(20, "");
                        }
                    }
                });
            }
        }
    }

    /**
     * Called when the XFACore has completed the risk start new session.
     */
    public void handleXfaStartRiskSessionCallback(final int error, String relationship, String riskUrl) {

        switch (mCurrentSdkState) {
            case 27: { /** start device profiling */

                // Reset to ready before the response is posted, so the app callback already sees
                // the SDK as ready.
                mCurrentSdkState = 1;

                if (sessionType != null) {
                    sessionType.setLength(0);
                }

                if (error != 0) {
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {
                            if (enterpriseCallbackObject != null) {
                                enterpriseCallbackObject.startDeviceProfilingRsp(error, "");
                            }
                        }
                    });
                } else {
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {
                            if (enterpriseCallbackObject != null) {
                                if (XfaCore.instance != null) {
                                    // The URL is read from the core when the runnable runs. If the
                                    // core is gone by then, 21 with a null URL is reported.
                                    enterpriseCallbackObject.startDeviceProfilingRsp(0, XfaCore.instance.getRiskUrl());
                                } else {
                                    enterpriseCallbackObject.startDeviceProfilingRsp(21, null);
                                }
                            }
                        }
                    });
                }

            }
            break;
            case 28: { /** start add device */

                mCurrentSdkState = 1;

                if (error != 0) {
                    postOnAppThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sessionType != null) {
                                sessionType.setLength(0);
                            }
                            if (enterpriseCallbackObject != null) {
                                enterpriseCallbackObject.startAddDeviceRsp(error, null, "");
                            }
                        }
                    });
                } else {

                    if (isRegisteredWithInAuth() != true) {

                        XfaMobileSdk mSdk = (XfaMobileSdk) getImplementation();

                        int inauthErrorCode = mSdk.startInAuth();
                        // -1 means InAuth could not be started. Add-device is still reported to
                        // the app as success (0), with the core's relationship and risk URL.
                        if (inauthErrorCode == -1) {

                            postOnAppThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (sessionType != null) {
                                        sessionType.setLength(0);
                                    }
                                    if (enterpriseCallbackObject != null) {
                                        if (XfaCore.instance != null) {
                                            enterpriseCallbackObject.startAddDeviceRsp(0, XfaCore.instance.getRelationship(), XfaCore.instance.getRiskUrl());
                                        } else {
                                            //handle error from core
                                            enterpriseCallbackObject.startAddDeviceRsp(21, null, null);
                                        }
                                    }
                                }
                            });

                            debugAndroidLog("handleXfaStartRiskSessionCallback(addDevice) cannot start InAuth registration");
                        } else { // move on to InAuth
                            // State 181 set the state to ready. Restoring 28 keeps the add-device
                            // flow waiting on InAuth registration, and no response is posted to
                            // the app yet.
                            mCurrentSdkState = 28;
                        }

                    } else {
                        // device already registered with InAuth: generate a device fingerprint and start the update timer
                        generateInAuthDeviceFingerprint();

                        startInAuthUpdateTimer();

                        // finish callback
                        postOnAppThread(new Runnable() {
                            @Override
                            public void run() {
                                if (sessionType != null) {
                                    sessionType.setLength(0);
                                }
                                if (enterpriseCallbackObject != null) {
                                    if (XfaCore.instance != null) {
                                        enterpriseCallbackObject.startAddDeviceRsp(0, XfaCore.instance.getRelationship(), XfaCore.instance.getRiskUrl());
                                    } else {
                                        //handle error from core
                                        enterpriseCallbackObject.startAddDeviceRsp(21, null, null);
                                    }
                                }
                            }
                        });

                        debugAndroidLog("handleXfaStartRiskSessionCallback(addDevice) skipping inauth because device is already registered");
                    }
                }
            }
            break;
            // Risk session results in any other state are only logged, and the state is left as it
            // is.
            default: {
                debugAndroidLog("handleXfaStartRiskSessionCallback() default sdk state case, should never get here");
            }
            break;
        }
    }

    /**
     * Called when the XFACore has completed the Request Secure Message processing.
     */
    public void handleXfaTransactionRspCallback(final int error) {
        // Any transaction result, success or error, returns the SDK to ready.
        mCurrentSdkState = 1;

        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (enterpriseCallbackObject != null) enterpriseCallbackObject.sendSecureMessageResultRsp(error);
            }
        });
    }

    /**
     * Called when the XFACore has returned the user state.
     */
    public void handleXfaUserStateCallback(final int error) {

        // Background threads are started on every user-state result, whatever the current state.
        XfaMobileSdk mSdk = (XfaMobileSdk) getImplementation();
        mSdk.startBackgroundThreads();

        if (mCurrentSdkState == 15) { // Attempting to initialize the XFA SDK
            mCurrentSdkState = 1;

            if (error == 0) {
                mSdkInitialized = true;

                if (XfaCore.instance != null) {
                    XfaCore.instance.loadAssociations();
                }

                // if last device state is different than fresh install, then reset on client
                if ((XfaCore.instance != null) && (XfaCore.instance.getLastServerState() != 1)) {
                    debugAndroidLog("handleXfaUserStateCallback() setting dev state to fresh install");
                    XfaCore.instance.setDeviceState(1);
                }
                // Check if InAuth is Completed
                if (isRegisteredWithInAuth() == true) {
                    completeInitSDK();
                } else {
                    debugAndroidLog("handleXfaUserStateCallback() not registered with InAuth, registering...");

                    // Marked uninitialized and put back into state 15 so that the InAuth
                    // registration started next can resume initialization. If startInAuth returns
                    // -1, completeInitSDK runs at once instead.
                    mSdkInitialized = false;

                    mCurrentSdkState = 15;

                    int inauthErrorCode = mSdk.startInAuth();
                    if (inauthErrorCode == -1) { // cannot start InAuth even though it should be completed at this point
                        completeInitSDK();
                    }

                }
            } else if (error == 5) {
                // set the state of the device to fresh install
                if (XfaCore.instance != null) {
                    XfaCore.instance.setDeviceState(1);
                }
                debugAndroidLog("handleXfaUserStateCallback() setting device state to FRESH INSTALL");
                mSdkInitialized = true;
                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enterpriseCallbackObject != null) enterpriseCallbackObject.initSdkRsp(error);
                    }
                });
            } else {

                // Any other error leaves the SDK in starting, uninitialized. The error is posted
                // first; then, if credential type 5 is enrolled, the fingerprint signature check
                // runs.
                mCurrentSdkState = 2; // starting
                mSdkInitialized = false;

                postOnAppThread(new Runnable() {
                    @Override
                    public void run() {
                        if (enterpriseCallbackObject != null) enterpriseCallbackObject.initSdkRsp(error);
                    }
                });

                debugAndroidLog("handleXfaUserStateCallback() mCurrentSdkState = XFA_SDK_STATE_STARTING");
                if ((XfaCore.instance != null) && (XfaCore.instance.isCredentialEnrolled(5) == true)) {
                    validateFingerprintSignature();
                }
            }
        } else if (mCurrentSdkState == 16) { // Checking if authentifier is cached. We have completed this step, now return the cached value and return the SDK to a ready state.
            mCurrentSdkState = 1;

            postOnAppThread(new Runnable() {
                @Override
                public void run() {

                    // Enrollment and cache status are read on the app thread when the runnable
                    // runs. A missing core or unenrolled type reports false.
                    boolean isCached = false;

                    if (XfaCore.instance != null && XfaCore.instance.isCredentialEnrolled(currentAuthType)) {
                        isCached = XfaCore.instance.isAuthentifierCached(currentAuthType);
                    }

                    if (enterpriseCallbackObject != null) enterpriseCallbackObject.isAuthentifierCachedRsp(error, isCached);
                }
            });
        } else if (mCurrentSdkState == 25) {
            // State 25 is left unchanged here. Success goes on to signature validation and failure
            // ends the resume with the error.
            if (error == 0) {
                validateFingerprintSignature();
            } else {
                finishAppResumed(error);
            }
        } else if ((mCurrentSdkState == 27) || (mCurrentSdkState == 28)) {
            // risk session states are left untouched
        } else { // default resets xfa state to ready
            mCurrentSdkState = 1;
        }
    }

    /**
     * Returns initInAuthLibrary's error unchanged if it fails, 0 after the registration upload,
     * and -1 if generating or uploading throws.
     */
    public int initInAuthData() {

        int errorCode = initInAuthLibrary();

        if (errorCode == 0) {

            try {

                byte[] deviceData = a_2.b().a();

                debugAndroidLog("initInAuth() end of generating InAuthRegistration object ");

                // Only a non-null, zero-length result counts as a failed registration object and
                // unregisters. A null result takes the success log branch. Either way it is passed
                // on to doInAuthRegistration below.
                if (deviceData != null && deviceData.length == 0) {
                    if (XfaCore.instance != null) {
                        XfaCore.instance.dbgPrint("initInAuth() failed to generate InAuthRegistration object, unregistering...");
                        XfaCore.instance.sdkLog("irege ");
                    }
                    debugAndroidLog("initInAuth() failed to generate InAuthRegistration object, unregistering... ");
                    a_2.b().f();

                } else {
                    if (XfaCore.instance != null) {
                        XfaCore.instance.sdkLog("iregs ");
                    }
                }

                // no matter what, go ahead and upload the object generated or not
                if (XfaCore.instance != null) {
                    XfaCore.instance.doInAuthRegistration(deviceData);
                }

                errorCode = 0;

            } catch (Exception e) {

                errorCode = -1;

                debugAndroidLog("initInAuth() exception " + e.toString());
                // The exception text is prefixed with one space and cut to at most 300 characters.
                // A 500-character message logs as " " plus its first 300 characters, and a null
                // message logs as a single space.
                String errorString = " ";
                String message = (e.getMessage() != null) ? e.getMessage() : "";
                errorString += message.substring(0, Math.min(message.length(), 300));

                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("irege " + errorString);
                }
            }
        }

        return errorCode;
    }

    @Override
    public int initSdk(Application app, String unlockKey, int environmentFlag, XfaMobileSdkEventInterface enterpriseCallback) {
        // Only 0 and 1 are accepted. Any other value returns 1 without touching SDK state.
        // bEnvironmentFlag is set true only through this overload.
        if (((environmentFlag == 1) || (environmentFlag == 0))) {
            mEnvironmentFlag = environmentFlag;
            bEnvironmentFlag = true;
            return initSdk(app, unlockKey, enterpriseCallback);
        } else {
            return 1;
        }
    }

    /**
     * The OS FingerprintManager (API 23+) is preferred. It is dropped when permission or hardware
     * is missing, and then Samsung Pass is tried instead.
     */
    public void initializeFingerprint() {
        if (appContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFingerprintManager = appContext.getSystemService(FingerprintManager.class);
                if (mFingerprintManager != null) {
                    if (isAndroidFingerprintAvailable()) {
                        initializeFingerprintCallback();
                    } else {
                        mFingerprintManager = null;
                    }
                }
            }

            if (mFingerprintManager == null) {
                // don't create the samsung fingerprint object every time.
                if (samsungPassObject == null) {
                    debugAndroidLog("trying to intialize samsung fingerprint");
                    samsungPassObject = new Spass();
                    try {
                        // On SsdkUnsupportedException the object stays null, so initialization is
                        // tried again on the next call. Once it succeeds, it is never recreated.
                        samsungPassObject.initialize(appContext);
                    } catch (SsdkUnsupportedException e2) {
                        samsungPassObject = null;
                    }
                }

                if ((samsungPassObject != null) && (samsungFingerprint == null)) {
                    samsungFingerprint = new SpassFingerprint(appContext);
                }
            }
        }
    }

    public void initializeFingerprintCallback() {
        // The callback is static and shared by all instances. If no fingerprints are registered,
        // any earlier callback stays in place.
        if (isAndroidFingerprintRegistered() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            mFingerprintCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // A self-initiated cancel overrides whatever error code the OS reports. Reason
                    // 7 falls back to credential check type 5 with "1" and moves to state 8. Any
                    // other reason cancels the authentication.
                    if (mSelfCancelled) {
                        if (reasonType == 7) {
                            if (XfaCore.instance != null) {
                                mCurrentSdkState = 8;
                                XfaCore.instance.checkCredentials(5,
                                        "1",
                                        reasonType,
                                        reasonContext);
                            }

                            debugAndroidLog("initializeFingerprint() user hit cancel, reason: " + reasonType + " reasonContext: " + reasonContext);
                        } else {
                            cancelAuthentication(reasonType, reasonContext);
                        }
                    } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        // Only the first lockout error stops listening and records the time in
                        // milliseconds. Repeated lockout errors while already locked out only log.
                        if (mAndroidFingerprintLockout == false) {
                            stopAndroidFingerprintListening();
                            debugAndroidLog("FingerprintManager.AuthenticationCallback() OS fingerprint lockout");
                            mAndroidFingerprintLockout = true;
                            mAndroidFingerprintLockoutTimestamp = System.currentTimeMillis();
                        }
                        if (XfaCore.instance != null) {
                            XfaCore.instance.dbgPrint("XfaMobileSdk::initializeFingerprintCallback() Android OS FP error: " + errorCode + " msg: " + errString);
                        }
                        debugAndroidLog("FingerprintManager.AuthenticationCallback() OS fingerprint lockout");
                    } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        if (XfaCore.instance != null) {
                            XfaCore.instance.dbgPrint("XfaMobileSdk::initializeFingerprintCallback() Android OS FP error: " + errorCode + " msg: " + errString);
                        }
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A non-matching finger clears the lockout flag before the next check.
                    mAndroidFingerprintLockout = false;
                    fingerprintCheck();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    mAndroidFingerprintLockout = false;
                    if (mFingerprintDialog != null) {
                        mFingerprintDialog.dismiss();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();
                        if (cryptoObject != null) {
                            Signature signature = cryptoObject.getSignature();
                            useKeyToSignAndSend(signature);
                        } else {
                            // A success without a crypto object carries no signature to send, so
                            // it is handled as a failed match.
                            onAuthenticationFailed();
                        }
                    }
                }
            };
        }
    }

    public void initializeKeystore() {
        // Both objects are static and created once per process. Failures are rethrown unchecked,
        // so callers have no checked exception to handle.
        if (mKeyStore == null) {
            try {
                mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (KeyStoreException e) {
                throw new RuntimeException("Failed to get an instance of KeyStore", e);
            }
        }
        if (mKeyPairGenerator == null) {
            try {
                mKeyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                throw new RuntimeException("Failed to get an instance of KeyPairGenerator", e);
            }
        }
    }

    /**
     * Returns true only when the signature was initialized with the fingerprint key. It returns
     * false below API 23, without permission or enrolled fingerprints, with no key, or with a null
     * signature.
     */
    public boolean initializeSignature(Signature signature) {
        boolean initializedSignatureCheck = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.b_2.a(appContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                if ((mFingerprintManager != null) && (mFingerprintManager.hasEnrolledFingerprints() == true)) {
                    try {
                        if (mKeyStore != null) {
                            // AndroidKeyStore must be loaded with a null parameter before keys can
                            // be read.
                            mKeyStore.load(null);
                            PrivateKey key = (PrivateKey) mKeyStore.getKey("SYVITEC_XFA_FINGERPRINT_KEY", null);
                            if (key != null) {
                                if (signature != null) {
                                    signature.initSign(key);
                                    initializedSignatureCheck = true;
                                }
                            } else {
                                debugAndroidLog("initializeSignature() private key is null");
                            }
                        }
                    } catch (KeyPermanentlyInvalidatedException e) {
                        // The key becomes permanently invalid, for example after fingerprints are
                        // added or removed. It is deleted and false is returned.
                        deleteKey();
                        debugAndroidLog("initializeSignature() KeyPermanentlyInvalidatedException exception" + e.toString());
                    } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                        debugAndroidLog("initializeSignature() exception" + e.toString());
                    }
                } else {
                    debugAndroidLog("initializeSignature() fp does not have enrolled fps");
                }
            } else {
                debugAndroidLog("initializeSignature() do not have fp permission");
            }
        }

        return initializedSignatureCheck;
    }

    /**
     * True needs permission and detected hardware, not enrolled fingerprints. It depends on
     * mFingerprintManager having been set by initializeFingerprint.
     */
    public boolean isAndroidFingerprintAvailable() {
        boolean fingerprintAvailable = false;
        if (appContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.support.v4.content.b_2.a(appContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    if (mFingerprintManager != null && mFingerprintManager.isHardwareDetected()) {
                        fingerprintAvailable = true;
                    }
                }
            }
        } else {
            debugAndroidLog("isAndroidFingerprintAvailable() appConext is null");
        }

        return fingerprintAvailable;
    }

    public boolean isAndroidFingerprintAvailableNotEnrolled() {
        boolean fingeprintAvailableNotEnrolled = false;

        if (appContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.support.v4.content.b_2.a(appContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    // True when the manager exists but no fingerprints are enrolled. Hardware
                    // detection is not checked here.
                    if (mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints() != true) {
                        fingeprintAvailableNotEnrolled = true;
                    }
                }
            }
        } else {
            debugAndroidLog("isAndroidFingerprintAvailableNotEnrolled() appContext is null");
        }

        return fingeprintAvailableNotEnrolled;
    }
}
