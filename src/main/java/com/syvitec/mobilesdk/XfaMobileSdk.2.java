package com.syvitec.mobilesdk;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.IBinder;
import android.util.Base64;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.common.api.x;
import com.google.android.gms.common.b_2;
import com.inmobile.a_2;
import com.inmobile.c_2;
import com.inmobile.d_2;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * XFA implementation of the MobileSdk interface.
 */
public class XfaMobileSdk implements XfaMobileSdkInterface, SpassFingerprint.IdentifyListener, q, x<Status>  {
    // Constants

    private static final String emptyStr = "";
    private static final int XFA_SDK_STATE_WAITING_FOR_SERVER_RSP = 3;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_PWD = 5;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_PTRN = 6;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_VOICE_BIO = 7;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_FINGERPRINT = 8;
    public static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_PWD = 9;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_VOICE_BIO = 11;
    private static final int XFA_SDK_STATE_WAITING_FOR_SET_AUTH_EXPIRY = 13;
    private static final int XFA_SDK_STATE_WAITING_FOR_TOGGLE_DEBUG = 14;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_NFC = 18;
    private static final int XFA_SDK_STATE_WAITING_FOR_SAVE_BIOLANG = 19;
    private static final int XFA_SDK_STATE_WAITING_FOR_GET_BIOLANG_LIST = 20;
    private static final int XFA_SDK_STATE_WAITING_TO_ENROLL_VB_SAVING_LANG = 22;
    private static final int XFA_SDK_STATE_WAITING_FOR_TRANS_RSP = 23;
    private static final int XFA_SDK_STATE_WAITING_FOR_UNENROLL_FINGERPRINT = 24;
    private static final int XFA_SDK_STATE_WAITING_PUBLISH_ON_ADD_DEVICE = 26;
        public static final int XFA_SDK_STATE_WAITING_FOR_START_RISK_SESSION = 27;
    public static final int XFA_SDK_STATE_WAITING_FOR_START_RISK_ADD_DEVICE = 28;

    // Local Data

    private static XfaMobileSdk globalInstance = null;
    private XfaMobileSdkEventInterface enterpriseCallbackObject = null;
    private XfaCore xfaCore = null;
    private int mCurrentSdkState = 0; //TODO Sure we can start at zero?
    private static boolean isInauthInitialized = false;
    private int currentAuthType;

    private Timer mInAuthMalwareRootUpdateTimer;
    private TimerTask mInAuthMalwareRootUpdateTimerTask;
    private Timer mOnDeviceDataTimer;
    private TimerTask mOnDeviceDataTimerTask;
    private static boolean activityRecognitionStarted = false;

    // Reason Code
    private int reasonType;
    private String reasonText;
    private String reasonContext;

    // The context of the app that is instantiating XfaMobileSdk
    @SuppressWarnings("WeakerAccess")
    public Context appContext = null; //TODO check if this can be private
    private Application parentApplication = null;

    // The looper handler for main app thread or other thread: 1)==> callback, 2)==> message handler
    private Handler mConsumerThreadHandler = null;

    // The unlock key use for vb and other admin functions
    private String mUnlockKey = null;

    // The flag that indicates if XfaMobileSdk is fully initialized
    private boolean mSdkInitialized = false;

    //Environment_flag
    public static boolean bEnvironmentFlag = false;
    public static boolean bGenerateSharedSecret = false;
    private int mEnvironmentFlag = 0;

    // Android KeyStore and key pair generator (to support fingerprint)
    protected static KeyStore mKeyStore;
    protected static KeyPairGenerator mKeyPairGenerator;

    /*
     * State kept for operations that need credentials (e.g. fingerprint)
     * before they can be finished, such as addDevice or a transaction authorization.
     */
    private boolean needCredsForAddDevice = false;
    private String lastAssnForOperation = null;
    private boolean lastVbEnrollmentType = false;
    private String lastBioPhraseStr = null;
    // This variable keeps track of last one-time-code that was used
    private String lastOneTimeCode = null;
    // This variable keeps track if last one-time-code was used due to a login attempt or from an authorize transaction.
    private boolean lastOneTimeCodeIsLogin = false;
    private XfaRelationship lastRelationship = null;

    // Samsung
    //

    protected Spass samsungPassObject = null;
    protected SpassFingerprint samsungFingerprint = null;

    // Android

    protected static FingerprintManager.AuthenticationCallback mFingerprintCallback;
    protected FingerprintManager mFingerprintManager = null;
    protected AlertDialog mFingerprintDialog = null;
    protected Activity mFingerprintActivity = null;
    protected String mFingerprintDialogString = null;
    protected CancellationSignal mCancellationSignal = null;
    protected boolean mSelfCancelled = false; //Track if listening was cancelled by the SDK itself
    protected boolean mAndroidFingerprintLockout = false;
    protected long mAndroidFingerprintLockoutTimestamp = 0;

    private Handler mOnDeviceDataTimerHandler = new Handler();

    public static StringBuilder sessionType;


    private SensorManager mSensorManager = null;
    private XfaLocationThread mLocationThread = null;
    // Google API client used to request activity recognition updates
    private s mGoogleApiClient = null;


    private Handler mInAuthMalwareRootUpdateHandler = new Handler();
    private byte[] mInAuthMalwareRootUpdateRequest = null;
    private byte[] mInAuthDeviceInfoLog = null;
    private int fingerprintStatusCode = -1;
    private boolean bNeedToResumeRiskMoment = false;

    private String userToken = null;

    private XfaUiListener mUiListener = null;
    public volatile boolean bFinishedOnDeviceData = false;
    public String mTempLogs = emptyStr;
    private ComponentName mComponentName = null;
    private ServiceConnection mXfaCoreConnection = null;
    private Boolean mXfaCoreBound = false;

    //Used to get accelerometer data from device
    private final SensorEventListener accelerometerListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
            float z = event.values[0]; // x axis from accelerometer
            float x = event.values[1]; // y axis from accelerometer
            float y = event.values[2]; // z axis from accelerometer
            final String accelerometerCoordinates = "x=" + String.valueOf(x) + ",y=" + String.valueOf(y) + ",z=" + String.valueOf(z);
            new Handler(appContext.getMainLooper()).post(new Runnable() {

                public void run() {
                    startDataCollectionChecker("deviceSignals", "accelerometerCoordinates", accelerometerCoordinates);
                }
            });
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    // Track the location services connection state.
    private final r googleApiListener = new r() {

        public void onConnectionFailed(b_2 connectionResult) {
            if (connectionResult != null){
                // b() gives the error of the connection result
                debugAndroidLog("GoogleApiClient Connection failed. Error: " + connectionResult.b());
            }

        }
    };


    private XfaMobileSdk() {
        //Create the SDK state machine and initial state (completely stopped)
        mCurrentSdkState = 0;

            // Android KeyStore setup (to support fingerprint)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                initializeKeystore();
            }

        sessionType = new StringBuilder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mXfaCoreConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className, IBinder service) {
                        // We've bound to XfaCore, cast the IBinder and get the XfaCore instance
                        XfaCore.XfaCoreBinder binder = (XfaCore.XfaCoreBinder) service;
                        binder.getService();

                        mXfaCoreBound = true;
                        debugAndroidLog("XfaMobileSdk::ServiceConnection::onServiceConnected() XfaCore::onBind() callback");
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName arg0) {
                        mXfaCoreBound = false;

                        debugAndroidLog("XfaMobileSdk::ServiceConnection::onServiceDisconnected() XfaCore connection terminated ");
                    }
                };
            }
    }

    @android.support.annotation.RequiresApi(api = android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void checkFingerprintLockout() {
        if (isAndroidFingerprintRegistered()) {
            long timestamp = System.currentTimeMillis() / 1000;
            long previous = mAndroidFingerprintLockoutTimestamp / 1000;

            long diff = timestamp - previous;

            if (diff > 30) {
                mAndroidFingerprintLockout = false;
            }
        }
    }

    private int doSdkStatusChecks() {
        int err = 0;

        // Make sure the SDK home state has been entered
        if (!mSdkInitialized) {
            err = 21; // SDK not initialized
        } else if (mCurrentSdkState != 1) {
            err = 2; // SDK busy
        }

        return err;
    }

    /**
     * A number of key operations (e.g., forgot password) require
     * the SDK to be ready and the device to be enrolled.
     *
     * @return 0 if the checks passed, otherwise the error code
     */
    private int doStandardFunctionChecks() {
        int err = doSdkStatusChecks();
        if (err != 0) {
            return err;
        }

        // Make sure the device is currently enrolled
        if (!isDeviceEnrolled()) {
            err = 5; // device not enrolled
        }

        return err;
    }


    private void fingerprintCheck() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel(); // stop detecting if cancellation signal is not null
        }
        if (mFingerprintDialog != null) {
            mFingerprintDialog.dismiss(); // dismiss the fingerprint dialog
        }

        // Use the current credential attempts, counting at least one
        int attempts = 0;
        if (XfaCore.instance != null) {
            attempts = XfaCore.instance.getCredentialAttempts();
        }
        if (attempts == 0) {
            attempts = attempts + 1;
        }

        // Continue the fingerprint workflow
        fingerprintChecked(String.valueOf(attempts), reasonType, reasonContext);
    }

    /**
     * Creates a {@code PendingIntent} for XfaActivityRecognitionService.
     */


    private PendingIntent getActivityDetectionPendingIntent() {
        if(appContext != null) {
            Intent intent = new Intent(this.appContext, XfaActivityRecognitionService.class);
            return PendingIntent.getService(this.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else{
            debugAndroidLog("XfaMobileSdk::getActivityDetectionPendingIntent() unable to provide intent because appContext is null");
            return null;
        }

    }

    private String getCleanToken(String in)
    {
        String bToken = "";

        if (in == null) {
            bToken = "";
        } else {
            if (startsWith(in, "xfa:")) {
                // Trim off the prefix
                bToken = in.substring(4, in.length() - 0);
            } else {
                bToken = in;
            }
        }

        return bToken;
    }


    private int getDeviceStatus()
    {
        int intBuf = 5; // device not enrolled
        if (XfaCore.instance != null) {
            if (XfaCore.instance.getDeviceState() == 0) {
                intBuf = 4; // device enrolled
            }
        }

        return intBuf;
    }
    static XfaMobileSdk getImplementation() {
        if (null == globalInstance) {
            globalInstance = new XfaMobileSdk();
        }

        return globalInstance;
    }


    private void initHelper(String xfaInfraUrl, String deviceId, Intent XfaCoreIntent) {

        // Starts the XfaCore service in order to prepare it to connect to the enterprise server

        // Code to check if the enterprise server url is null, empty or not.
        if (xfaInfraUrl != null) {
            if (!xfaInfraUrl.isEmpty()) {
                debugAndroidLog("initHelper(url) starting core service");
                XfaCoreIntent.putExtra("id", deviceId);
                XfaCoreIntent.putExtra("infraUrl", xfaInfraUrl); //TODO: check if this is the appropiate key to use
                /* A component describes what class will be invoked to process the intent
                In this case we are starting the corr service whose class is XfaCore */
                mComponentName = appContext.startService(XfaCoreIntent); // Start the init process for this SDK library
            } else {
                debugAndroidLog("initHelper() starting core service");
                XfaCoreIntent.putExtra("id", deviceId);
                /* A component describes what class will be invoked to process the intent
                In this case we are starting the corr service whose class is XfaCore */
                mComponentName = appContext.startService(XfaCoreIntent); // Start the init process for this SDK library

            }
        } else {
            debugAndroidLog("initHelper() starting core service");
            XfaCoreIntent.putExtra("id", deviceId);
            /* A component describes what class will be invoked to process the intent
                In this case we are starting the corr service whose class is XfaCore */
            mComponentName = appContext.startService(XfaCoreIntent); // Start the init process for this SDK library

        }

        debugAndroidLog("initHelper() mComponentName: " + mComponentName);

    }

    /* This method is used for live security scan initialization */
    private int initInAuthLibrary() {

        if (parentApplication == null){
            debugAndroidLog("initInAuthLibrary() parentApplication is null, please run initSdk first!!");
            return -1;
        }

        if(isInauthInitialized == false)
        {
            try{
                String bTemp = emptyStr;
                if (XfaCore.instance != null) {

                    bTemp = a_2.b().a(parentApplication, XfaCore.instance.getInauthAccount(), XfaCore.instance.getInauthServerKeys().getBytes(), null);
                }
                if(bTemp == "SUCCESS") {
                    isInauthInitialized = true; // to make sure we only initialize it only once
                }
                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("iis " + bTemp);
                }
            }
            catch (Exception e) {
                debugAndroidLog("initInAuthLibrary() exception " + e.toString());
                String message = e.getMessage() == null ? emptyStr : e.getMessage();
                String stripMessage = " " + message.substring(0, Math.min(message.length(), 300));
                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("iie " + stripMessage);
                }
                return -1;
            }
        }
        return 0;
    }


    /**
     * Starts the initialization of the XFA MobileSDK library by starting the XfaCore service
     * or querying the user state.
     *
     * @param  context - The Context used for the permission check.
     *
     * @param  deviceId - The deviceId that identifies the device this SDK is running on.
     *
     * @param  xfaInfraUrl - The url of the XFA infrastructure to communicate with.
     *
     * @param  enterpriseObject - The callback object of the enterprise app.
     *
     * @return - int error code indicating if the operation or parameters had an error detected.
     */
    private int initStarter(Context context, final String deviceId, final String xfaInfraUrl, XfaMobileSdkEventInterface enterpriseObject) {

        int err = 0;

        // deviceId, context and callback object are required

        if ( ( null == enterpriseObject ) ||
                ( null == deviceId ) ||
                ( null == context ) ||
                ( 0 == deviceId.length() ) )
        {

            err = 1; // parameter error

        } else {

            Intent XfaCoreIntent = new Intent(appContext, XfaCore.class);
            debugAndroidLog("initStarter() " + xfaInfraUrl);

            // The phone state permission is required
            if (android.support.v4.content.b_2.a(context, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {

                return 27; // no phone permission

            }
            if (this.mSdkInitialized) {
                // Redundant call to initialize the SDK, so we will return the device state
                debugAndroidLog("initStarter() returning getDeviceStatus()");

                return getDeviceStatus();
            }
            if(mCurrentSdkState == 0){
                mCurrentSdkState = 15;
                //Initialize the XFA Core Service
                initHelper(xfaInfraUrl, deviceId, XfaCoreIntent);
            } else {

                // See if the service is running

                if (XfaCore.instance != null) {

                    mCurrentSdkState = 15;

                    // Have the service query the backend for the user state
                    XfaCore.instance.doQueryUserState();
                    debugAndroidLog("initStarter() sending queryUserState ");

                } else {

                    //Initialize the XFA Core Service
                    mCurrentSdkState = 15;
                    initHelper(xfaInfraUrl, deviceId, XfaCoreIntent);
                    debugAndroidLog("initStarter() initHelper() ");

                }
            }

            if (context != null) {
                initializeFingerprint();
            }

        }//end else (init params were ok)

        return err;

    } // end initStarter()

    public static XfaMobileSdkInterface instance() {
        return getImplementation();
    }

    // Posts the runnable on the consumer app thread, or on the main thread if none is set
    private void postOnAppThread(Runnable btmp) {

        if (appContext != null) {
            if (mConsumerThreadHandler == null) {
                // Use the main app thread if no consumer thread handler is set
                new Handler(appContext.getMainLooper()).post(btmp);
            } else {
                // Otherwise, use the stored Consumer app thread
                mConsumerThreadHandler.post(btmp);
            }
        }
    }

    private void publishLocalAuthentifiers(boolean send) {
        boolean fingerprintCapable = isAndroidFingerprintAvailable() || isSamsungFingerprintAvailable();

        if(!fingerprintCapable){
            return;
        }

        if (XfaCore.instance != null) {
            XfaCore.instance.setLocalAvailableCreds(16);
            XfaCore.instance.setLocalEnrolledCreds(0);

            if(send == true) {
                XfaCore.instance.doPublishLocalAuthentifiers();
            }
        }
    }

    private void sendMalwareOnDeviceData(c_2 malwareLog){
        if(malwareLog != null){
            String probRiskLevel = malwareLog.c(); // Probability Risk Level
            malwareLog.b(); // Malware Family
            String malwir_apps = malwareLog.a().toString(); // Malware infected apps
            startDataCollectionChecker("malwareRootDetection", "malwareStatus", translateInAuthStatus(probRiskLevel));

            if(probRiskLevel == "NO_MALWARE_FOUND"){
                String value = emptyStr;
                startDataCollectionChecker("malwareRootDetection", "malwareAppList", value);
            } else {
                if(!malwir_apps.equals("[]")) {
                    startDataCollectionChecker("malwareRootDetection", "malwareAppList", malwir_apps);
                }
            }
        } else {
            debugAndroidLog("sendMalwareOnDeviceData() malwareLog is empty");
        }

    }

    private void sendRootOnDeviceData(d_2 rootLog){
       if(rootLog != null){

           String probRiskLevel = rootLog.c(); // Probability Risk Level
           rootLog.b(); // Indicators
           String rooted_apps = rootLog.a().toString(); // Rooted_apps_installed app
           startDataCollectionChecker("malwareRootDetection", "rootStatus", translateInAuthStatus(probRiskLevel));

           if(probRiskLevel == "DEVICE_NOT_ROOTED"){
               String value = emptyStr;
               startDataCollectionChecker("malwareRootDetection", "rootAppList", value);
           }

           if(!rooted_apps.equals("[]")) {
               startDataCollectionChecker("malwareRootDetection", "rootAppList", rooted_apps);
           }

       }else{
           debugAndroidLog("sendRootOnDeviceData() rootLog is empty");
       }
    }


    private void startActivityUpdates(){
        if(activityRecognitionStarted == false && appContext != null) {
            // Build and connect the Google API client for activity recognition
            p apiClientBuilder = new p(appContext);
            apiClientBuilder.a(this);
            apiClientBuilder.a(googleApiListener);
            apiClientBuilder.a((m) com.google.android.gms.location.b_2.c);
            mGoogleApiClient = apiClientBuilder.a();

            if (mGoogleApiClient != null) {
                mGoogleApiClient.a();
            }
        } else {
            debugAndroidLog("XfaMobileSdk::startActivityUpdates() couldn't start appContext is null or the updates are already started");
        }
    }

    private void startInAuthUpdateTimer() {
        debugAndroidLog("startInAuthUpdateTimer() ");

        mInAuthMalwareRootUpdateTimer = new Timer();

        mInAuthMalwareRootUpdateTimerTask = new TimerTask() {
            public void run() {
                //Use a handler to start the InAuth update thread
                if(mInAuthMalwareRootUpdateHandler != null){
                    mInAuthMalwareRootUpdateHandler.post(new Runnable() {
                        public void run() {
                            new XfaInAuthUpdateThread().start();
                        }
                    });
                };
            }
        };

        //schedule the timer, delay 0 ms, repeat every 5min
        if(mInAuthMalwareRootUpdateTimer != null) {
            mInAuthMalwareRootUpdateTimer.schedule(mInAuthMalwareRootUpdateTimerTask, 0, 300000); // call for the malware/rooted device status every 5 mins and 300,000 ms is equivalent to 5 mins
        }
    }

    private void startLocationUpdates(){
        if (appContext != null) {
            mLocationThread = new XfaLocationThread(appContext);
            if(mLocationThread != null){
                mLocationThread.start();
            }
        } else {
            return;
        }
    }

    private void startOnDeviceDataTimer(){

        mOnDeviceDataTimer = new Timer();

        mOnDeviceDataTimerTask = new TimerTask() {
            public void run() {
                //Use a handler to run the on-device data task
                if(mOnDeviceDataTimerHandler != null){
                    mOnDeviceDataTimerHandler.post(new Runnable() {
                        public void run() {
                            new XfaOnDeviceDataTask().execute();
                        }
                    });
                };
            }
        };

        //schedule the timer, delay 0 ms, repeat every 5min
        if(mOnDeviceDataTimer != null) {
            mOnDeviceDataTimer.schedule(mOnDeviceDataTimerTask, 0, 300000); // collect the on-device data every 5 mins and 300,000 ms is equivalent to 5 mins
        }

    }


    private static boolean startsWith(String needle, String haystack) {
        if (needle == null || haystack == null) {
            return false;
        }

        // A prefix longer than the string can't match
        if (haystack.length() > needle.length()) {
            return false;
        }

        int i = 0;
        for (i = 0; i < haystack.length(); i++) {
            if (needle.charAt(i) != haystack.charAt(i)) {
                return false;
            }
        }

        return true;
    }


    private void stopAndroidFingerprintListening() {

        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    private void stopInAuthUpdateTimer() {
        if (mInAuthMalwareRootUpdateTimer != null) {
            mInAuthMalwareRootUpdateTimer.cancel();
            mInAuthMalwareRootUpdateTimer.purge();
        }
    }

    private void stopOnDeviceDataTimer(){
        if (mOnDeviceDataTimer != null) {
            mOnDeviceDataTimer.cancel();
            mOnDeviceDataTimer.purge();
        }
    }

    private String translateInAuthStatus(String status) {

        String item = status;

        switch (item) {
            case "DEVICE_ROOTED":
                item = "rooted";
                break;
            case "DEVICE_ROOTED_WITH_CLOAK":
                item = "cloaker detected";
                break;
            case "DEVICE_NOT_ROOTED":
                item = "not rooted";
                break;
            case "ROOT_APPLICATIONS_INSTALLED":
                item = "root applications installed";
                break;
            case "ROOT_CLOAKER_DETECTED":
                item = "cloaker detected";
                break;
            case "NO_MALWARE_FOUND":
                item = "no malware";
                break;
            case "COMPROMISED":
                item = "device compromised";
                break;
            case "MALWARE_FOUND":
                item = "malware found";
                break;
            case "ERROR":
                item = "error";
                break;
            default:
                break;
        }

        return item;
    }


    private boolean useKeyToSignAndSend(Signature signature) {

        boolean bSent = false;

        byte[] sigBuf = emptyStr.getBytes();
        String nonce = generateNonce();

        if (signature != null) {

            // Do the signature on the device
            try {
                // Sign the nonce
                signature.update(nonce.getBytes());

                // Generate signed data
                sigBuf = signature.sign();
                bSent = true;
            } catch (SignatureException e) {
            }
        } else {

            // If no signature is used, just send a nonce
            bSent = true;
        }

        String sig = new String(sigBuf);

        // Convert the signature to Base64 encoding (the nonce is appended afterwards)
        byte [] output = Base64.encode(sig.getBytes(), Base64.DEFAULT);

        // Create the response
        String response = new String(output) + ":" + nonce;

        // Report the fingerprint result
        fingerprintChecked(response, reasonType, reasonContext);

        return bSent;
    }

    /**
     *
     * @param accessCode - A code obtained from the enterprise website
     *                   indicating that the user should be connecting to
     *
     * @return int error code, 0 on success
     */
        @Override
        public int addDevice(String accessCode){

            // Checks if the accessCode is valid
            if( (accessCode == null)
                    || ( accessCode.length() < 4 ) ) {

                return 1;

            } else {

                //Checks if the SDK is already initialized
                if (!mSdkInitialized) {

                    return 21;

                } else if (mCurrentSdkState == 3) {

                    // See if SDK is busy, to prevent double starting enroll
                    return 2;

                } else if (isDeviceEnrolled()) {

                    // See if device is already enrolled
                    return 4;

                } else {
                    // Remove the XFA prefix used over in the QR code system
                    String bToken = getCleanToken(accessCode);

                    //Checks if the device has the capability to use NFC
                    if (NfcAdapter.getDefaultAdapter(appContext) != null) {

                        //Save the capabilities to elem.ee
                        if (XfaCore.instance != null) {
                            XfaCore.instance.setDeviceCapabilities(1);
                        }
                    }

                    //Record the local authenticators without publishing them yet
                    getImplementation().publishLocalAuthentifiers(false);

                    if (XfaCore.instance != null) {

                        mCurrentSdkState = 3;
                        XfaCore.instance.addXfaDevice(bToken); //add device through the infrastructure
                        return 0;
                    } else{

                        return 21;
                    }

                }
            }
        }

}
