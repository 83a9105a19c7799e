package com.syvitec.mobilesdk;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.s;
import com.google.android.gms.common.api.x;
import com.inmobile.a_2;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Timer;

public class XfaMobileSdk implements XfaMobileSdkInterface, SpassFingerprint.IdentifyListener, q, x<Status> {
    private static boolean activityRecognitionStarted;
    public static boolean bGenerateSharedSecret;
    protected static FingerprintManager.AuthenticationCallback mFingerprintCallback;
    public static StringBuilder sessionType;
    private int currentAuthType;
    private Timer mInAuthMalwareRootUpdateTimer;
    private Timer mOnDeviceDataTimer;
    private String reasonContext;
    private int reasonType;
    private int mCurrentSdkState = 0;
    public Context appContext = null;
    private Handler mConsumerThreadHandler = null;
    private boolean mSdkInitialized = false;
    protected Spass samsungPassObject = null;
    protected SpassFingerprint samsungFingerprint = null;
    protected FingerprintManager mFingerprintManager = null;
    protected AlertDialog mFingerprintDialog = null;
    protected Activity mFingerprintActivity = null;
    protected String mFingerprintDialogString = null;
    protected CancellationSignal mCancellationSignal = null;
    protected boolean mSelfCancelled = false;
    private SensorManager mSensorManager = null;
    private XfaLocationThread mLocationThread = null;
    private s mGoogleApiClient = null;
    private boolean bNeedToResumeRiskMoment = false;
    private String userToken = null;
    private XfaUiListener mUiListener = null;
    public volatile boolean bFinishedOnDeviceData = false;
    private ServiceConnection mXfaCoreConnection = null;
    private Boolean mXfaCoreBound = false;

    public boolean isAndroidFingerprintRegistered() {
        boolean bHasFingerprints = false;
        if (appContext != null) {
            if (isAndroidFingerprintAvailable()) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // Enrollment is queried only on API 23+ with USE_FINGERPRINT granted.
                    // Otherwise the result stays false.
                    if (android.support.v4.content.b_2.a(appContext, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        if (mFingerprintManager != null)
                            bHasFingerprints = mFingerprintManager.hasEnrolledFingerprints();
                    }
                }
            }
        } else {
            debugAndroidLog("isAndroidFingerprintAvailableNotEnrolled() appContext is null");
        }
        return bHasFingerprints;
    }

    public boolean isSamsungFingerprintAvailable() {
        if (samsungPassObject != null)
            return samsungPassObject.isFeatureEnabled(0);
        return false;
    }

    public boolean isSamsungFingerprintRegistered() {
        boolean bFingerRegistered = false;
        if ((samsungPassObject != null) &&
                (samsungFingerprint != null)) {
            // The registered-finger query runs only when the feature check passes, and needs both
            // Samsung objects.
            bFingerRegistered = samsungPassObject.isFeatureEnabled(0);
            if (bFingerRegistered) {
                bFingerRegistered = samsungFingerprint.hasRegisteredFinger();
            }
        }
        return bFingerRegistered;
    }

    public void showAndroidFingerprintDialog() {
        mFingerprintDialog = new AlertDialog.Builder(mFingerprintActivity)
                .setTitle("Verify Fingerprint")
                .setIcon(R.drawable.ic_fp_40px)
                .setMessage(mFingerprintDialogString)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        stopAndroidFingerprintListening();
                        // Leaving state 1 here is what lets shutdownSdk go past its state check.
                        mCurrentSdkState = 1;
                    }
                })
                .setCancelable(false)
                .create();

        if (mFingerprintDialog != null)
            mFingerprintDialog.show();
    }

    public void startAndroidFingerprintListening(FingerprintManager.CryptoObject cryptoObject) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // A cancelled CancellationSignal stays cancelled, so each attempt needs a new one. The
            // self-cancel flag is cleared at the same time.
            mCancellationSignal = new CancellationSignal();
            mSelfCancelled = false;
            try {
                if (mFingerprintManager != null)
                    mFingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, mFingerprintCallback, null);
            } catch (SecurityException e) {
                stopAndroidFingerprintListening();
            }
        }
    }

    // Samsung Pass event status: 0 reports a match, 8 cancels the authentication,
    // 4, 12 and 16 report the failed attempt count.
    @Override
    public void onFinished(int eventStatus) {
        // Event statuses other than 0, 4, 8, 12 and 16 are ignored, and no result or cancellation
        // is reported for them.
        switch (eventStatus) {
            case 0:
                fingerprintChecked("0", reasonType, reasonContext);
                break;
            case 4:
            case 12:
            case 16:
                // A zero attempt count is reported as 1, so a failed attempt is never reported as
                // "0", which case 0 uses for a match.
                int attempts = 0;
                if (XfaCore.instance != null)
                    attempts = XfaCore.instance.getCredentialAttempts();
                if (attempts == 0)
                    attempts++;
                fingerprintChecked(String.valueOf(attempts), reasonType, reasonContext);
                break;
            case 8:
                cancelAuthentication(reasonType, reasonContext);
                break;
        }
    }

    @Override
    public int isAuthentifierCached(int authTypeNumber) {
        int statusCode = 1;

        // Only auth types 1 to 7 are accepted. Any other value returns 1 without running the
        // checks.
        if ((authTypeNumber >= 1) && (authTypeNumber <= 7)) {
            statusCode = doStandardFunctionChecks();
            if (statusCode == 0) {
                currentAuthType = authTypeNumber;

                if (XfaCore.instance != null) {
                    // The state is recorded before the query starts. Without a core instance the
                    // state is left unchanged and 21 is returned.
                    mCurrentSdkState = 16;
                    XfaCore.instance.doQueryUserState();
                } else
                    statusCode = 21;
            }
        }
        return statusCode;
    }

    @Override
    public boolean isAuthentifierEnrolled(int authTypeNumber) {
        boolean authTypeEnrolled = false;

        // Out-of-range types and failed status checks both report not enrolled.
        if ((authTypeNumber >= 1) && (authTypeNumber <= 7)) {
            if (doSdkStatusChecks() != 0) {
                return false;
            }

            if (XfaCore.instance != null)
                authTypeEnrolled = XfaCore.instance.isCredentialEnrolled(authTypeNumber);
        }
        return authTypeEnrolled;
    }

    @Override
    public boolean isDeviceEnrolled() {
        // Only a device status of 4 counts as enrolled.
        return (this.getDeviceStatus() == 4);
    }

    public boolean isFingerprintTokenAvailable() {
        Signature rsaSignature;
        try {
            rsaSignature = Signature.getInstance("SHA256withRSA");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
        // A missing SHA256withRSA provider surfaces as an unchecked exception, not as false.
        return initializeSignature(rsaSignature);
    }

    public boolean isRegisteredWithInAuth() {
        boolean bRegistered = false;
        try {
            if (initInAuthLibrary() == 0) {
                // Reached only when the library initializes with 0. Any exception leaves the
                // result false.
                bRegistered = a_2.b().e();
                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("iisregs " + bRegistered);
                }
            }
        } catch (Exception e) {
            debugAndroidLog("isRegisteredWithInAuth() exception " + e.toString());
            String exceptionMessage = String.valueOf(e.getMessage());
            // String.valueOf turns a null message into "null". At most 300 characters are kept: a
            // 500-character message logs a space plus its first 300.
            String errorMessage = " " + exceptionMessage.substring(0, Math.min(exceptionMessage.length(), 300));
            if (XfaCore.instance != null)
                XfaCore.instance.sdkLog("iisrege "+errorMessage);
        }

        return bRegistered;
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.d()) {
                // 3000 ms between activity detections. The static flag is set only after the
                // request is issued.
                com.google.android.gms.location.b_2.d.a(mGoogleApiClient, 3000L /* detectionIntervalMillis */, getActivityDetectionPendingIntent());
                activityRecognitionStarted = true;
            } else
                debugAndroidLog("GoogleApiClient.ConnectionCallback::onConnected() why is this onConnected() returning not connected");
        } else {
            debugAndroidLog("onConntected() trying to use a null GoogleApiClient");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        debugAndroidLog("GoogleApiClient Connection suspended, reconnecting");
        if (mGoogleApiClient != null)
            mGoogleApiClient.a();
    }

    public void startAccelerometerUpdates() {
        Sensor accelerometer = null;
        if (appContext != null) {
            mSensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
            // The sensor manager is fetched again on every call.
            if (mSensorManager != null)
                accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            debugAndroidLog("startAccelerometerUpdates() can't start due to null appContext");
        }

        // The listener is registered only when both the manager and an accelerometer exist.
        if (accelerometer != null && mSensorManager != null) {
            mSensorManager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            return;
        }
        debugAndroidLog("startAccelerometerUpdates() can't start due to null objects");
    }

    @Override
    public int startAddDevice(String userToken, boolean bGenerateSharedSecret) {
        // Checks run in this order: not initialized 21, missing token 1, request in progress 2,
        // already enrolled 4.
        if (!mSdkInitialized)
            return 21;
        if (userToken == null || userToken.isEmpty())
            return 1;
        // State 28 is set when an add-device request goes to the core, and a second request is
        // refused with 2 while it holds.
        if (mCurrentSdkState == 28)
            return 2;
        if (isDeviceEnrolled())
            return 4;

        checkMnoConsent();
        if (XfaMobileSdk.sessionType != null) {
            // sessionType is static, shared by all instances, and cleared before the new type is
            // written.
            XfaMobileSdk.sessionType.setLength(0);
            XfaMobileSdk.sessionType.append("addDevice");
        }
        // The parameter shadows the static field, so the class name is needed to assign the field.
        XfaMobileSdk.bGenerateSharedSecret = bGenerateSharedSecret;
        this.userToken = userToken;

        // The capability is reported only when the device has an NFC adapter.
        if (NfcAdapter.getDefaultAdapter(appContext) != null) {
            if (XfaCore.instance != null)
                XfaCore.instance.setDeviceCapabilities(1);
        }
        getImplementation().publishLocalAuthentifiers(false);

        // The add device request is resumed once the on device data has been collected
        if (!bFinishedOnDeviceData) {
            // The request is deferred rather than refused: it returns 0 without setting state 28,
            // so the resumed request is not rejected by the in-progress check above. The token and
            // shared-secret flag are stored first so the resumed request can use them.
            bNeedToResumeRiskMoment = true;
            return 0;
        }

        if (XfaCore.instance != null) {
            mCurrentSdkState = 28;
            XfaCore.instance.startAddDevice(userToken, bGenerateSharedSecret);
            return 0;
        }
        return 21;
    }

    public void startAdvertisingIdCollection() {
        // getAdvertisingIdInfo throws IllegalStateException on the main thread, so it runs on its
        // own thread. Any caught exception is only logged, and no identifier is inserted.
        final Thread thread = new Thread(new Runnable() {
            public void run() {

                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);

                    if (adInfo != null) {
                        startDataCollectionChecker("secondaryIdentifiers", "advertisingId", adInfo.getId());
                    }
                } catch (IllegalStateException e) {
                    debugAndroidLog("startAdvertisingIdCollection() " + e.toString());
                } catch (GooglePlayServicesRepairableException e) {
                    debugAndroidLog("startAdvertisingIdCollection() " + e.toString());
                } catch (IOException e) {
                    debugAndroidLog("startAdvertisingIdCollection() " + e.toString());
                } catch (GooglePlayServicesNotAvailableException e) {
                    debugAndroidLog("startAdvertisingIdCollection() " + e.toString());
                } catch (SecurityException e) {
                    debugAndroidLog("startAdvertisingIdCollection() " + e.toString());
                }
            }
        });
        thread.start();
    }

    @Override
    public int setConsentData(String consentComponentName, String consentTextHash, String consentActionAcceptButtonString) {

        int statusCode = doSdkStatusChecks();
        if (statusCode != 0)
            return statusCode;

        // Arguments are joined with commas and no escaping. A null argument is appended as the
        // text "null", and a comma inside an argument gives the receiver an extra field.
        StringBuilder postString = new StringBuilder();
        postString.append(consentComponentName);
        postString.append(",");
        postString.append(consentTextHash);
        postString.append(",");
        postString.append(consentActionAcceptButtonString);

        if (XfaCore.instance != null)
            XfaCore.instance.setConsentData(postString.toString());

        // Returns 0 even when there is no core instance to receive the data.
        return 0;
    }

    @Override
    public int setPushId(String pushNotificationIdentifier) {
        debugAndroidLog("setPushId() " + pushNotificationIdentifier);

        int statusCode = doSdkStatusChecks();
        if (statusCode != 0) {
            debugAndroidLog("setPushId() not success statusCode "+statusCode);
            return statusCode;
        }

        // Reached only after the status checks pass. A null or empty id yields -1.
        if (pushNotificationIdentifier == null || pushNotificationIdentifier.isEmpty()) {
            statusCode = -1;
            debugAndroidLog("setPushId() statusCode "+statusCode);
        } else {
            if (XfaCore.instance != null)
                XfaCore.instance.setNotificationId(pushNotificationIdentifier);
            else
                return 21;
        }

        return statusCode;
    }

    // Retrieves the details of a secure message from the server
    @Override
    public int retrieveSecureMessage(String secureMsgId) {
        // The id is validated before the SDK checks, so a missing id returns 1 whatever the SDK
        // state.
        if (secureMsgId == null || secureMsgId.length() == 0)
            return 1;

        int statusCode = doStandardFunctionChecks();
        if (statusCode == 0) {
            if (XfaCore.instance != null) {
                mCurrentSdkState = 3;
                XfaCore.instance.getSecureMessageDetails(secureMsgId);
            } else
                statusCode = 21;
        }

        return statusCode;
    }

    // Reports the result of a secure message to the server
    @Override
    public int sendSecureMessageResult(XfaSecureMessage xfaSecureMessage) {
        if (xfaSecureMessage == null)
            return 1;

        int statusCode = doStandardFunctionChecks();
        if (statusCode == 0) {
            if (XfaCore.instance != null) {
                mCurrentSdkState = 23;
                XfaCore.instance.doTransactionResponse(xfaSecureMessage.getSecureMsgId(), xfaSecureMessage.getRspStatus(), xfaSecureMessage.getRspData());
            } else
                statusCode = 21;
        }

        return statusCode;
    }

    public void scheduleInAuthJob(Context context) {
        debugAndroidLog("scheduleInAuthJob() ");
        ComponentName inAuthJobServiceName = new ComponentName(context, XfaInAuthUpdateJobScheduler.class);
        // Job id 0 is fixed, so scheduling again replaces the earlier job instead of adding a
        // second one.
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(0, inAuthJobServiceName);
        // Below API 24 (N) nothing is scheduled.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Once a day, with a one second flex
            long hours = 24 * 60 * 60 * 1000;
            jobInfoBuilder.setPeriodic(hours, 1000);

            if (context != null) {
                JobScheduler js = context.getSystemService(JobScheduler.class);
                if (js != null) {
                    js.schedule(jobInfoBuilder.build());
                }
            }
        }
    }

    public void startBackgroundOnDeviceData() {
        // Location updates need an initialized SDK. The on-device data timer starts regardless.
        if (mSdkInitialized)
            this.startLocationUpdates();
        this.startOnDeviceDataTimer();
    }

    public void startBackgroundThreads() {
        getImplementation().startBackgroundOnDeviceData();
        // The InAuth fingerprint, update timer and daily job all require a registered device.
        if (isRegisteredWithInAuth()) {
            generateInAuthDeviceFingerprint();
            startInAuthUpdateTimer();
            scheduleInAuthJob(appContext);
        }
    }

    public void startDeviceFeatureCollection() {
        if (appContext != null) {

            PackageManager packageManager = appContext.getPackageManager();

            FeatureInfo[] featureInfoMap = null;
            if (packageManager != null) {
                featureInfoMap = packageManager.getSystemAvailableFeatures();
            }
            StringBuilder mhsBuilder = new StringBuilder("");

            if (featureInfoMap != null) {
                for (FeatureInfo tempFeatureInfo : featureInfoMap) {
                    String featureName = tempFeatureInfo.name;
                    if (featureName != null) {
                        // Names are lowercased before matching. Both Bluetooth features map to
                        // "mhbt", so it can appear twice. Unmatched features map to "" and are
                        // skipped.
                        switch (featureName.toLowerCase()) {
                            case "android.hardware.sensor.proximity":
                                featureName = "mipm";
                                break;
                            case "android.hardware.nfc":
                                featureName = "mhnfc";
                                break;
                            case "android.hardware.wifi":
                                featureName = "mhwi";
                                break;
                            case "android.hardware.bluetooth":
                            case "android.hardware.bluetooth_le":
                                featureName = "mhbt";
                                break;
                            case "android.hardware.sensor.accelerometer":
                                featureName = "mhac";
                                break;
                            case "android.hardware.sensor.gyroscope":
                                featureName = "mhgy";
                                break;
                            case "android.hardware.sensor.barometer":
                                featureName = "mhbp";
                                break;
                            case "android.hardware.camera.flash":
                                featureName = "mhcfl";
                                break;
                            case "android.hardware.camera":
                                featureName = "mhcr";
                                break;
                            case "android.hardware.camera.front":
                                featureName = "mhcf";
                                break;
                            case "android.hardware.audio.low_latency":
                                featureName = "mhla";
                                break;
                            case "android.hardware.faketouch":
                                featureName = "mhtse";
                                break;
                            case "android.hardware.location.gps":
                                featureName = "mhgps";
                                break;
                            case "android.hardware.telephony.cdma":
                                featureName = "mhcdma";
                                break;
                            case "android.hardware.telephony.gsm":
                                featureName = "mhgsm";
                                break;
                            case "android.hardware.telephony":
                                featureName = "mhra";
                                break;
                            case "android.hardware.sensor.light":
                                featureName = "mhls";
                                break;
                            case "android.hardware.microphone":
                                featureName = "mhar";
                                break;
                            case "android.hardware.sensor.compass":
                                featureName = "mhmc";
                                break;
                            case "android.hardware.sensor.ambient_temperature":
                                featureName = "mhtp";
                                break;
                            case "android.hardware.sensor.hifi_sensors":
                                featureName = "mhhs";
                                break;
                            default:
                                featureName = "";
                        }

                        if (!featureName.isEmpty()) {
                            mhsBuilder.append(featureName);
                            mhsBuilder.append(",");
                        }
                    }
                }
            }

            // Drops the trailing separator: "mhnfc,mhwi," becomes "mhnfc,mhwi". With no matched
            // features, an empty string is sent.
            if ((mhsBuilder.toString()).endsWith(",")) {
                int lastIndex = mhsBuilder.lastIndexOf(",");
                mhsBuilder.replace(lastIndex, lastIndex + 1, "");
            }

            this.startDataCollectionChecker("profileHardwareAttributes", "mhs", mhsBuilder.toString());
        }
    }

    @Override
    public void setCallbackHandler(Handler params) {
        // A null handler is still stored. The log reports that callbacks then default to the UI
        // thread.
        if (null == params)
            debugAndroidLog("setCallbackHandler() threadHandler is null, defaulting to UI");

        this.mConsumerThreadHandler = params;
    }

    @Override
    public int registerUiListener(Activity uiActivity) {
        return registerUiListener(uiActivity, 273);
    }

    @Override
    public int registerFocusListener(View view, View.OnFocusChangeListener focusListener) {
        if (this.mSdkInitialized) {
            // The UI listener is created on first use and reused after that.
            if (this.mUiListener == null) {
                this.mUiListener = new XfaUiListener();
            }
            return this.mUiListener.registerFocusListener(view, focusListener);
        } else {
            debugAndroidLog("registerFocusListener() msdk not initialized");
            // Without a core instance the error goes to the temporary log.
            if (XfaCore.instance != null)
                XfaCore.instance.sdkLog("ipr-error-registerFocusListener-sdkNotInit");
            else
                writeTempLog("ipr-error-registerFocusListener-coreNotStarted");
        }
        return 21;
    }

    public void removeActivityUpdates() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.d()) {
                com.google.android.gms.location.b_2.d.a(mGoogleApiClient, getActivityDetectionPendingIntent()).a(this);
                activityRecognitionStarted = false;
            } else
                debugAndroidLog("XfaMobileSdk::removeActivityUpdates() but the Google API client is disconnected");
        }
    }

    public boolean startDataCollectionChecker(String category, String name, String value) {
        // Without a core instance the data is dropped, yet true is still returned.
        if (XfaCore.instance == null) {
            debugAndroidLog("startDataCollectionChecker() XfaCore.instance is null, not inserting on device data");
            return true;
        }

        // A null value with a valid category and name is stored as "EmptyString". A missing
        // category or name drops the entry silently. The method returns true in every case.
        if (category == null || category.isEmpty() || name == null || name.isEmpty() || value == null) {
            if (category != null && !category.isEmpty() && name != null && !name.isEmpty() && value == null) {
                XfaCore.instance.insertDataCollection(category, name, "EmptyString");
                return true;
            }
            return true;
        }
        XfaCore.instance.insertDataCollection(category, name, value);
        return true;
    }

    @Override
    public int shutdownSdk() {
        // Location updates, timers and the UI listener are stopped before the initialized and
        // state checks, so they stop even when this returns 21 or 2. The core quits and the
        // service is unbound only when initialized and in state 1.
        if (null != mGoogleApiClient)
            if (mGoogleApiClient.d()) {
                removeActivityUpdates();
                debugAndroidLog("shutdownSdk() removed activity updates");
                mGoogleApiClient.b();
            }

        if (this.mLocationThread != null) {
            this.mLocationThread.stopLocationUpdates();
            this.mLocationThread = null;
        }

        if (this.mOnDeviceDataTimer != null)
            stopOnDeviceDataTimer();

        if (this.mInAuthMalwareRootUpdateTimer != null)
            stopInAuthUpdateTimer();

        if (this.mUiListener != null) {
            this.mUiListener.unregisterUiListener();
            this.mUiListener = null;
        }

        if (!this.mSdkInitialized) {
            return 21;
        }
        if (mCurrentSdkState != 1) {
            return 2;
        }

        if (XfaCore.instance != null) {
            XfaCore.instance.quit();
        }

        // Unbinding happens only when the bound flag is set.
        if (mXfaCoreBound) {
            appContext.unbindService(mXfaCoreConnection);
        }

        mSdkInitialized = false;
        mCurrentSdkState = 0;

        return 0;
    }

    @Override
    public String signPayload(String payload, long counter) {
        // Returns null when there is no core instance.
        if (XfaCore.instance != null)
            return XfaCore.instance.getHmac(payload, counter);
        return null;
    }
}
