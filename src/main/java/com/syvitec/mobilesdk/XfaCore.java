/*
 * Hosts the native XFA core inside an Android service and relays its results to XfaMobileSdk. On
 * first start one thread names the device, starts the core and then runs eventLoop. Results passed
 * to routerCoreCallback are queued under this object's monitor and drained on that thread by
 * processQueueEvent, which translates the core status, updates cached state and calls the matching
 * XfaMobileSdk handler. The extract methods split comma-separated arguments into risk, InAuth,
 * user-state and relationship values that the getters expose. Relationships are pooled objects
 * kept in an id-keyed map, and most public methods synchronize on the monitor the event loop
 * holds.
 */
package com.syvitec.mobilesdk;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.syvitec.utilities.Base64Codec;
import com.syvitec.utilities.DataPool;
import com.syvitec.utilities.ProtectedDataPool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.UUID;

// Entry/exit for XfaMobileSdk-------
public class XfaCore extends Service implements Runnable {
    static {
        // Loads the native library (libXFA.so on Android) when the class is first used; every
        // native method below fails with UnsatisfiedLinkError if this load did not succeed.
        System.loadLibrary("XFA");
    }

    // Credential Bits
    public static final int CRED_BIT_NONE           = 0x00;
    /**
     * Each CRED_BIT value is a flag with one bit per credential type: getCredBitForType turns type
     * t into 1 << (t-1), so CRED_TYPE_PIN (4) gives 0x08 and CRED_TYPE_ANDROID_FINGER (5) gives
     * 0x10.
     */
    public static final int CRED_BIT_PWD            = 0x01;
    public static final int CRED_BIT_VOICE_BIO      = 0x02;
    public static final int CRED_BIT_PATTERN        = 0x04;
    public static final int CRED_BIT_PIN            = 0x08;
    public static final int CRED_BIT_ANDROID_FINGER = 0x10;

    // CREDENTIAL_TYPES
    public static final int CRED_TYPE_INVALID = -1;
    /**
     * These are the credential type numbers exchanged with the core. The same numbers arrive as
     * text in callback arguments and are parsed by getNeededCredType and the risk extractors. Type
     * 9 is the one that makes processQueueEvent start a mobile-auth credential check on its own.
     */
    public static final int CRED_TYPE_NONE = 0;
    public static final int CRED_TYPE_PWD = 1;
    public static final int CRED_TYPE_VOICE_BIO = 2;
    public static final int CRED_TYPE_PATTERN = 3;
    public static final int CRED_TYPE_PIN = 4;
    public static final int CRED_TYPE_ANDROID_FINGER = 5;
    public static final int CRED_TYPE_IOS_FINGER = 6;
    public static final int CRED_TYPE_STATIC_NFC = 7;
    public static final int CRED_TYPE_FACE = 8;
    public static final int CRED_TYPE_MOBILE_AUTH = 9;

    /**
     * These are the callback event codes that arrive through routerCoreCallback. processQueueEvent
     * switches on them and ignores any code that has no case.
     */
    private static final int CBE_CREDENTIAL_RESULT = 0;
    private static final int CBE_CONFIG_RESULT = 1;
    private static final int CBE_ADD_ASSN_RESULT = 2;
    private static final int CBE_DEL_ASSN_RESULT = 3;
    private static final int CBE_ROUTER_STARTED = 4;
    private static final int CBE_TRANS_TIMEOUT = 5;
    private static final int CBE_NEW_TRANS = 6;
    private static final int CBE_CONNECTION_FAILED = 7;
    private static final int CBE_CREDENTIAL_TIMEOUT = 8;
    private static final int CBE_TRANSACTION_RESULT = 9;
    private static final int CBE_USER_RESET_RESULT = 10;
    private static final int CBE_LOGIN_REQ_RESULT = 11;
    private static final int CBE_CODE_QUERY_RESULT = 12;
    private static final int CBE_BIO_ENROLL_RESULT = 13;
    private static final int CBE_DECRYPT_TRANS_RESULT = 14;
    private static final int CBE_USER_STATE_RESULT = 15;
    private static final int CBE_DEL_DEVICE_RESULT = 16;
    private static final int CBE_GET_RESET_CODE_RESULT = 17;
    private static final int CBE_DEL_USER_RESULT = 18;
    private static final int CBE_CHK_CODE_TIMEOUT = 19;
    private static final int CBE_PUBLISH_LOCAL_AUTH_RESULT = 20;
    private static final int CBE_ADD_XFA_DEVICE_RESULT = 21;
    private static final int CBE_GET_SYSTEM_INFO_RESULT = 22;
    private static final int CBE_GETMSGS_RESULT = 23;
    private static final int CBE_ADD_SDK_DEVICE_RESULT = 24;
    private static final int CBE_START_RISK_RESULT = 25;
    private static final int CBE_ON_DEVICE_DATA_RESULT = 26;
    private static final int CBE_START_RISK_ADD_DEVICE_RESULT = 27;
    private static final int CBE_INAUTH_REGISTRATION_RESULT = 28;
    private static final int CBE_MOBILE_AUTH_REDIRECT = 29;
    private static final int CBE_INAUTH_SIG_FILES_UPDATE_RESULT = 30;
    private static final int CBE_GET_APP_SECRETS_RESULT = 31;
    private static final int CBE_GCM_SEC_MSG_NOTIFY = 9998;
    private static final int CBE_GCM_DEL_ASSN_NOTIFY = 9997;
    private static final int CBE_JAVA_UI_LOADED = 9999;

    // Possible Status code values
    public static final int DEVICE_MSG_STATUS_INVALID                       = -1;
    /**
     * These are the raw status codes reported by the core. getSdkCodeFromCore translates them into
     * the smaller set of SDK codes before any handler sees them, and codes it does not list become
     * -1.
     */
    public static final int DEVICE_MSG_STATUS_SUCCESS                       = 0;
    public static final int DEVICE_MSG_STATUS_ASSOCIATION_TIMEOUT          = 1;
    public static final int DEVICE_MSG_STATUS_ASSOCIATION_BAD_CONFIRM      = 2;
    public static final int DEVICE_MSG_STATUS_INCOMPATIBLE_VERSION          = 3;
    public static final int DEVICE_MSG_STATUS_DEVICE_NOT_CONNECTED          = 4;
    public static final int DEVICE_MSG_STATUS_NOT_ASSOCIATED                = 5;
    public static final int DEVICE_MSG_STATUS_DEVICE_UNKNOWN                = 6;
    public static final int DEVICE_MSG_STATUS_ASSOCIATION_EXPIRED           = 7;
    public static final int DEVICE_MSG_STATUS_ASSOCIATION_DELETED           = 8;
    public static final int DEVICE_MSG_STATUS_PWD_MATCH_ERROR               = 9;
    public static final int DEVICE_MSG_STATUS_PWD_RULES_FAILURE             = 10;
    public static final int DEVICE_MSG_STATUS_PWD_TOO_MANY_ATTEMPTS         = 11;
    public static final int DEVICE_MSG_STATUS_PWD_EXPIRED                   = 12;
    public static final int DEVICE_MSG_STATUS_NEW_USER_EXISTS               = 13;
    public static final int DEVICE_MSG_STATUS_DECRYPTION_PROBLEM            = 14;
    public static final int DEVICE_MSG_STATUS_LOGIN_TIMEOUT                 = 15;
    public static final int DEVICE_MSG_STATUS_BIO_ENROLL_FAILED             = 16;
    public static final int DEVICE_MSG_STATUS_BIO_ENROLL_CONTINUE           = 17;
    public static final int DEViCE_MSG_STATUS_BIO_ENROLLED                  = 18;
    public static final int DEVICE_MSG_STATUS_UNKNOWN_OTC                   = 19;
    public static final int DEVICE_MSG_STATUS_NEED_MORE_CREDS               = 20;
    public static final int DEVICE_MSG_STATUS_UNLOCK_CODE_REQD              = 21;
    public static final int DEVICE_MSG_STATUS_UNLOCK_TOO_MANY_ATTEMPTS      = 22;
    public static final int DEVICE_MSG_STATUS_LOGIN_CODE_FOUND              = 23;
    public static final int DEVICE_MSG_STATUS_ASSN_CODE_FOUND               = 24;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SHORT          = 25;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LONG           = 26;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_NOISY          = 27;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SOFT           = 28;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LOUD           = 29;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TRUNCATED          = 30;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_INCONSISTENT       = 31;
    public static final int DEVICE_MSG_STATUS_USER_NO_EXIST                 = 32;
    public static final int DEVICE_MSG_STATUS_USER_DELETED_ASSOC            = 33;
    public static final int DEVICE_MSG_STATUS_VER_AUTH_UNSUPPORTED          = 34;
    public static final int DEVICE_MSG_STATUS_AUTH_NOT_ENROLLED             = 35;
    public static final int DEVICE_MSG_STATUS_APP_AUTH_UNSUPPORTED          = 36;
    public static final int DEVICE_MSG_STATUS_CREDENTIAL_FAILURE            = 37;
    public static final int DEVICE_MSG_STATUS_INVALID_SDK_CODE              = 38;
    public static final int DEVICE_MSG_STATUS_SDK_CODE_MISMATCH             = 39;
    public static final int DEVICE_MSG_STATUS_BIO_SPEECH_DIGITS_MISMATCH    = 40;
    public static final int DEVICE_MSG_STATUS_BIO_FACE_LIVENESS_FAILURE     = 41;
    public static final int DEVICE_MSG_STATUS_INVALID_RISK_MOMENT           = 42;
    public static final int DEVICE_MSG_STATUS_NEED_RISK                     = 43;
    public static final int DEVICE_MSG_STATUS_GENERAL_FAILURE               = 9999;
    public static final int DEVICE_MSG_STATUS_NETWORK_FAILURE               = 10000;
    public static final int DEVICE_MSG_STATUS_TRANS_TIMED_OUT               = 10001;
    public static final int DEVICE_MSG_STATUS_INVALID_STATE                 = 10004;

    public static final String MSG_TYPE_CODE_CHECK = "codeCheck";
    public static final String MSG_PARAM_TRANS_ID = "transId";

    // User State values.
    public static final int USTATE_DOES_NOT_EXIST = -1;
    /**
     * User state numbers as reported by the server; extractUserState stores the parsed value in
     * lastServerState.
     */
    public static final int USTATE_INACTIVE = 0;
    public static final int USTATE_ACTIVE = 1;
    public static final int USTATE_WAIT_INIT_CONFIRM = 2;
    public static final int USTATE_WAIT_BIO_ENROLL = 4;
    public static final int USTATE_WAIT_RESET_CONFIRM = 5;
    public static final int USTATE_WAIT_UNLOCK_CONFIRM = 6;
    public static final int USTATE_WAIT_BIO_VERIFY = 7;
    public static final int USTATE_WAIT_CHANGE_CONFIRM = 8;

    // Device States
    public static final int DEV_STATE_READY = 0;
    /**
     * Device state values passed to setDeviceState. The start-risk-add-device result sets
     * DEV_STATE_READY both on success and when more credentials are needed.
     */
    public static final int DEV_STATE_FRESH_INSTALL = 1;
    public static final int DEV_STATE_LICENSE_SIGNED_OFF = 2;
    public static final int DEV_STATE_DEVICE_ADDED = 3;
    public static final int DEV_STATE_WAIT_BIO_VERIFY = 4;
    public static final int DEV_STATE_WAIT_EMAIL_CHANGE_CONFIRM = 5;
    public static final int DEV_STATE_WAIT_BIO_VERIFY_FIRST_TIME = 6;
    public static final int DEV_STATE_WAIT_AUTHENTIFIERS_FIRST_TIME = 7;
    public static final int DEV_STATE_ACCT_RESET_ON_OTHER_DEVICE = 9;

    // Device Capability Bits
    public static final int DEVICE_CAP_BIT_NONE = 0x0000;
    public static final int DEVICE_CAP_BIT_NFC  = 0x0001;

    // User Info value Indices
    public static final int USER_TYPE_NAME              = 0;
    /**
     * These indices are passed to getUserInfoVal and setUserInfoVal. The authentifier getters read
     * indices 3, 5 and 6 and parse them as credential type numbers.
     */
    public static final int USER_TYPE_PWD               = 1;
    public static final int USER_TYPE_PHONE             = 2;
    public static final int USER_BASIC_CRED1            = 3;
    public static final int USER_BASIC_CRED2            = 4;
    public static final int USER_RESTRICTED_CRED1       = 5;
    public static final int USER_RESTRICTED_CRED2       = 6;
    public static final int USER_CREDENTIAL_EXPIRY      = 7;
    public static final int USER_PATTERN                = 8;
    public static final int USER_PIN                    = 9;
    public static final int USER_STATIC_NFC             = 10;
    public static final int USER_NFC_ALIAS              = 11;
    public static final int USER_BIO_LANGUAGE           = 12;

    /**
     * LENGTH_OF_LARGEST_ICON matches the 10000-character cutoff that setAssociationIconInfo
     * applies to base64 icon text.
     */
    public static final int LENGTH_OF_LARGEST_ICON = 10000;

    // Index of the app secrets in the CBE_GET_APP_SECRETS_RESULT argument
    public static final int PARAM_APP_SECRETS = 0;

    // Indices of the credential type and the association in comma separated callback arguments
    public static final int PARAM_CRED_TYPE   = 1;
    /**
     * Field layout of a risk or add-device argument: field 0 is the risk URL, 1 the credential
     * type, 2 the session id and 3 the encoded relationship. The seven-field InAuth form adds the
     * base64 server keys at 4, the account id at 5 and the app id at 6.
     */
    public static final int PARAM_ASSOCIAITON = 3;

    // Indices into the CBE_USER_STATE_RESULT argument
    public static final int PARAM_USER_STATE_DURING_STATE_CHECK = 0;
    /**
     * In a state-check argument, field 0 is the user state, field 1 the base64 server keys and
     * field 2 the account id. extractInAuth reads keys and account only when the argument has
     * exactly LENGTH_OF_PARAMS_FOR_STATE_CHECK (3) fields, so index 3 is not read there.
     */
    public static final int PARAM_INAUTH_SERVER_KEYS_DURING_STATE_CHECK = 1;
    public static final int PARAM_INAUTH_ACCOUNT_ID_DURING_STATE_CHECK = 2;
    public static final int PARAM_INAUTH_APP_ID_DURING_STATE_CHECK = 3;
    public static final int LENGTH_OF_PARAMS_FOR_STATE_CHECK = 3;

    public static final int PARAM_INAUTH_SERVER_OBJECT_DURING_REGISTRATION = 1;

    /**
     * A config (cloud password) argument has four fields with the user state at index 3. This is
     * the same four-field shape as a risk argument, so extractRisk reads fields 0 to 2 of it as
     * risk URL, credential type and session id.
     */
    public static final int PARAM_USER_STATE_DURING_ENROLL_PWD = 3;
    public static final int PARAM_INAUTH_SERVER_KEYS = 4;
    public static final int PARAM_INAUTH_ACCOUNT_ID = 5;
    public static final int PARAM_INAUTH_APP_ID = 6;
    public static final int LENGTH_OF_PARAMS_FOR_ENROLL_CLOUD_PWD = 4;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK_INAUTH = 4;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE_INAUTH = 7;

    // Indices into risk session callback arguments
    public static final int PARAM_RISK_URL = 0;
    /**
     * extractRisk uses these lengths to accept an argument: a start-risk argument needs 3 or 4
     * fields and an add-device argument 4 or 7. Because String.split drops trailing empty fields,
     * "u,9,s1," counts as 3 fields, not 4.
     */
    public static final int PARAM_RISK_SESSION_ID = 2;
    public static final int PARAM_INAUTH_SERVER_OBJECT_DURING_RISK = 3;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK = 3;
    public static final int LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE = 4;

    /**
     * Only quit clears this flag; the event loop tests it again after each wait.
     */
    private boolean keepRunning = true;

    /**
     * Network operator name. onStartCommand and prepareConnectivityForMobileAuth refresh it, and
     * every mobile-auth checkCreds call passes it to the core.
     */
    private String carrierName;

    /**
     * sendRouterStarted sets this and isStarted reports it; nothing in this class sets it back to
     * false.
     */
    private boolean coreStarted = false;

    /**
     * Formats the last secure message time as month-day-year. Only processQueueEvent uses it, on
     * the event-loop thread.
     */
    private DateFormat dateFormat =  new SimpleDateFormat("MM-dd-yyyy");

    /**
     * sdkId and infrastructureUrl come from the start intent extras. coreCredType is a scratch
     * value that each result carrying a credential type overwrites.
     */
    private String sdkId = null;
    private int coreCredType = CRED_TYPE_INVALID;

    private String infrastructureUrl;
    /**
     * lastServerState holds the user state last parsed by extractUserState. relationship is set by
     * extractAssociationParams and read through getRelationship.
     */
    private int lastServerState;
    private XfaRelationship relationship = null;

    private Timer pushIdWaiter;

    /**
     * Created at most once, by enableLocationService.
     */
    private XfaServiceHandlerThread serviceHelperThread = null;

    /**
     * Static, so one event-loop thread exists per process. Null means none is running, which makes
     * onStartCommand start a new one. eventLoop clears it on exit and onDestroy clears it too.
     */
    private static Thread myThread;
    private XfaMobileSdk mySdk = null;

    public static final String INTENT_TYPE = "intentType";
    public static final String ID_TAG = "id";
    public static final String INFRA_URL = "infraUrl";
    public static final String EMPTY_STR = "";

    /**
     * Binder for in-process binding; getService hands callers this service instance directly, and
     * every bind gets the same binder object.
     */
    public final IBinder mXfaCoreBinder = new XfaCoreBinder();

    public class XfaCoreBinder extends Binder {
        XfaCore getService() {
            return XfaCore.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mXfaCoreBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbgPrint("XfaCore::onCreate()");
        XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::onCreate()");
    }

    @Override
    public void onDestroy() {
        dbgPrint("XfaCore::onDestroy(), shutting down mSDK");
        XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::onDestroy(), shutting down mSDK");
        // The SDK is shut down first. quit then stops the core and wakes the event loop so its
        // thread ends. Clearing myThread lets the next onStartCommand start a fresh thread.
        XfaMobileSdk.getImplementation().shutdownSdk();
        quit();
        myThread = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On the first start the extras are read, the event-loop thread is started (its run method
        // sets the hardware id and starts the core), and the carrier name is read. Later starts
        // reuse the running core, so they only refresh the extras, the device name and the
        // router-started notice.
        if (myThread == null) {
            // A null intent or one without extras leaves sdkId and infrastructureUrl as they were
            // on this instance.
            if (intent !=  null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    sdkId = (String) bundle.get(ID_TAG);
                    infrastructureUrl = (String) bundle.get(INFRA_URL);
                }
            }
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::onStartCommand() starting thread");
            dbgPrint("XfaCore::onStartCommand() start thread");
            myThread = new Thread(this);
            myThread.start();

            TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            if (tm != null) {
                carrierName = tm.getNetworkOperatorName();
            }
        } else {
            if (intent !=  null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    sdkId = (String) bundle.get(ID_TAG);
                    infrastructureUrl = (String) bundle.get(INFRA_URL);
                }
            }
            XfaMobileSdk.getImplementation().debugAndroidLog("xFaCore onStartCommand() " + infrastructureUrl);
            dbgPrint("XfaCore::onStartCommand() sendRouterStarted()");
            setHardwareId();
            sendRouterStarted();
        }

        // START_STICKY asks the system to recreate the service after it is killed; such a restart
        // may deliver a null intent, which the checks above allow for.
        return START_STICKY;
    }

    /**
     * Static reference to the most recently constructed service; the authentifier getters read
     * user info through it.
     */
    public static XfaCore instance;
    /**
     * The collections, pools and holders are created here rather than in the field declarations.
     * The risk and InAuth StringBuilders are kept for the life of the service, and the extract
     * methods clear and refill them.
     */
    public XfaCore() {
        mySdk = XfaMobileSdk.getImplementation();

        callbackDataPool = new ProtectedDataPool<>();
        callbackEventQueue = new LinkedList<XfaCoreCallbackObject>();
        associationPool = new DataPool<>();
        associationMap = new TreeMap<>();
        b64Codec = new Base64Codec();

        instance = this;
        riskUrlHolder = new StringBuilder();
        riskSessionIdHolder = new StringBuilder();
        inAuthServerBlob = new StringBuilder();
        inAuthServerKeys = new StringBuilder();
        inAuthAccount = new StringBuilder();
        inAuthAppId = new StringBuilder();
    }

    /**
     * Either tells the core that the SDK handles mobile auth, or hands it the cellular IPv4
     * address, and then refreshes the carrier name. A reported name of "android", in any case, is
     * replaced by an empty string. Inside this class every call passes true.
     */
    public void prepareConnectivityForMobileAuth(boolean isMobileAuthByTheSDK) {
        if(isMobileAuthByTheSDK) {
            setConfigSdkHandlesMobileAuth(true);
        }
        else{
            setLocalCellularInterface();
        }

        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if (tm != null) {
            carrierName = tm.getNetworkOperatorName();
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::prepareConnectivityForMobileAuth() carrierName: " + carrierName);
        }

        if(carrierName.equalsIgnoreCase("android")) {
            carrierName = "";
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::prepareConnectivityForMobileAuth() carrierName is Android, setting to empty");
        }
    }

    /**
     * Starts the helper thread only once. Later calls, even with another context, are ignored and
     * the first thread is kept.
     */
    public void enableLocationService(Context context) {
        if (serviceHelperThread == null) {
            serviceHelperThread = new XfaServiceHandlerThread(context);
            serviceHelperThread.start();
        }
    }

    private native void checkCreds(int credType, String carrier, int contextType, String contextStr);
    public native void setDeviceState(int devState);
    public native int getDeviceState();
    public native void sendOnDeviceData(String data, int dataType);
    public native void setCellularIp(String ip);


    /**
     * Saves the context type and string before asking the core, so that a later credential result
     * that demands mobile auth can repeat the check with the same context. Being synchronized, it
     * waits while the event loop is processing events.
     */
    public synchronized void checkCredentials(final int credType, String carrier, final int contextType, final String contextStr){

        lastCredContextType = contextType;
        lastCredContextStr = contextStr;

        checkCreds( credType,  carrier,  contextType,  contextStr);
    }

    /**
     * Runs on the thread started by onStartCommand and holds this object's monitor except while in
     * wait(). The queue is drained before each wait, under the same monitor that queueEvent uses,
     * so a notify sent during processing is not lost. Because the monitor is held during
     * processQueueEvent, any synchronized method called from another thread blocks until the queue
     * is empty.
     */
    private synchronized void eventLoop () {
        while (keepRunning) {
            while (callbackEventQueue.size() > 0) {
                XfaCoreCallbackObject queuedEvent;
                final int callbackEvent;
                final int status;
                final String callbackArg;

                // Events are taken from the head, so they are handled in arrival order. The pooled
                // object goes back to callbackDataPool after its handler returns.
                queuedEvent = callbackEventQueue.remove(0);
                if (queuedEvent != null) {
                    callbackEvent = queuedEvent.callbackEvent;
                    status = queuedEvent.status;
                    callbackArg = queuedEvent.callbackData.toString();
                    processQueueEvent(callbackEvent, status, callbackArg);
                }
                if (callbackDataPool != null) {
                    callbackDataPool.deleteObject(queuedEvent);
                }
            }
            try {
                // An interrupt only prints a message; the loop then checks keepRunning and the
                // queue again.
                wait();
            } catch (InterruptedException e) {
                System.err.println("App: InterruptedException: ");
            }
        }

        // Reached only after quit has cleared keepRunning. The service stops itself and the thread
        // slot is freed.
        stopSelf();
        myThread = null;
    }

    /**
     * Only queues the event and returns. The status here is the raw core code, which
     * processQueueEvent translates later on the event-loop thread.
     */
    public void routerCoreCallback(int callbackEvent, String callbackArg, int status) {
        queueEvent(callbackEvent, callbackArg, status);
    }
    /**
     * Supplies a random UUID in its standard 36-character text form for the core to use as an
     * identifier.
     */
    public String routerCoreGenGuidCallback() {
        String guidStr = UUID.randomUUID().toString();
        if (guidStr == null) {
            guidStr = "";
        }
        return guidStr;
    }

    /**
     * Reads the needed credential type from the argument only when status is 6 (more credentials
     * needed) and the argument is non-empty; otherwise the result is CRED_TYPE_NONE. The switch
     * returns each value unchanged, so "9" yields 9 and an unlisted number such as "42" also
     * passes through. A non-numeric argument makes parseInt throw NumberFormatException.
     */
    private int getNeededCredType(int status, String callbackArg) {
        int credType = CRED_TYPE_NONE;

        if (status == 6) {
            if( callbackArg != null && callbackArg.length() != 0) {
                credType = Integer.parseInt(callbackArg);
            }
        }
        switch (credType) {
            case CRED_TYPE_PWD:
                credType = XfaCore.CRED_TYPE_PWD;
                break;
            case CRED_TYPE_VOICE_BIO:
                credType = XfaCore.CRED_TYPE_VOICE_BIO;
                break;
            case CRED_TYPE_PATTERN:
                credType = XfaCore.CRED_TYPE_PATTERN;
                break;
            case CRED_TYPE_PIN:
                credType = XfaCore.CRED_TYPE_PIN;
                break;
            case CRED_TYPE_ANDROID_FINGER:
                credType = XfaCore.CRED_TYPE_ANDROID_FINGER;
                break;
            case CRED_TYPE_STATIC_NFC:
                credType = XfaCore.CRED_TYPE_STATIC_NFC;
                break;
            case CRED_TYPE_MOBILE_AUTH:
                credType = XfaCore.CRED_TYPE_MOBILE_AUTH;
                break;
            case CRED_TYPE_FACE:
            case CRED_TYPE_NONE:
            default:
                // Other values are passed on unchanged.
                break;
        }
        return credType;
    }

    // Maps a core status code to the SDK status code handed to XfaMobileSdk.
    public static int getSdkCodeFromCore(int status) {
        // Worked examples: core NEED_MORE_CREDS (20) becomes 6, PWD_TOO_MANY_ATTEMPTS (11) becomes
        // 37 and NETWORK_FAILURE (10000) becomes 3. Any code without a case becomes -1, for
        // example LOGIN_CODE_FOUND (23), ASSN_CODE_FOUND (24) or BIO_FACE_LIVENESS_FAILURE (41).
        switch (status) {
            case DEVICE_MSG_STATUS_SUCCESS:
                status = 0;
                break;
            case DEVICE_MSG_STATUS_INCOMPATIBLE_VERSION:
                status = 39;
                break;
            case DEVICE_MSG_STATUS_DEVICE_UNKNOWN:
                status = 5;
                break;
            case DEVICE_MSG_STATUS_PWD_MATCH_ERROR:
                status = 10;
                break;
            case DEVICE_MSG_STATUS_PWD_TOO_MANY_ATTEMPTS:
                status = 37;
                break;
            case DEVICE_MSG_STATUS_BIO_ENROLL_FAILED:
                status = 12;
                break;
            case DEVICE_MSG_STATUS_BIO_ENROLL_CONTINUE:
                status = 7;
                break;
            case DEViCE_MSG_STATUS_BIO_ENROLLED:
                status = 8;
                break;
            case DEVICE_MSG_STATUS_UNKNOWN_OTC:
                status = 9;
                break;
            case DEVICE_MSG_STATUS_NEED_MORE_CREDS:
                status = 6;
                break;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SHORT:
                status = 13;
                break;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LONG:
                status = 14;
                break;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_NOISY:
                status = 15;
                break;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SOFT:
                status = 16;
                break;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LOUD:
                status = 17;
                break;
            case DEVICE_MSG_STATUS_BIO_SPEECH_TRUNCATED:
                status = 18;
                break;
            case DEVICE_MSG_STATUS_BIO_SPEECH_INCONSISTENT:
                status = 19;
                break;
            case DEVICE_MSG_STATUS_AUTH_NOT_ENROLLED:
                status = 11;
                break;
            case DEVICE_MSG_STATUS_CREDENTIAL_FAILURE:
                status = 25;
                break;
            case DEVICE_MSG_STATUS_INVALID_SDK_CODE:
                status = 22;
                break;
            case DEVICE_MSG_STATUS_SDK_CODE_MISMATCH:
                status = 23;
                break;
            case DEVICE_MSG_STATUS_BIO_SPEECH_DIGITS_MISMATCH:
                status = 24;
                break;
            case DEVICE_MSG_STATUS_INVALID_RISK_MOMENT:
                status = 32;
                break;
            case DEVICE_MSG_STATUS_NEED_RISK:
                status = 38;
                break;
            case DEVICE_MSG_STATUS_NETWORK_FAILURE:
                status = 3;
                break;
            case DEVICE_MSG_STATUS_INVALID:
            case DEVICE_MSG_STATUS_ASSOCIATION_TIMEOUT:
            case DEVICE_MSG_STATUS_ASSOCIATION_BAD_CONFIRM:
            case DEVICE_MSG_STATUS_DEVICE_NOT_CONNECTED:
            case DEVICE_MSG_STATUS_NOT_ASSOCIATED:
            case DEVICE_MSG_STATUS_ASSOCIATION_EXPIRED:
            case DEVICE_MSG_STATUS_ASSOCIATION_DELETED:
            case DEVICE_MSG_STATUS_PWD_RULES_FAILURE:
            case DEVICE_MSG_STATUS_PWD_EXPIRED:
            case DEVICE_MSG_STATUS_NEW_USER_EXISTS:
            case DEVICE_MSG_STATUS_DECRYPTION_PROBLEM:
            case DEVICE_MSG_STATUS_LOGIN_TIMEOUT:
            case DEVICE_MSG_STATUS_UNLOCK_CODE_REQD:
            case DEVICE_MSG_STATUS_UNLOCK_TOO_MANY_ATTEMPTS:
            case DEVICE_MSG_STATUS_USER_NO_EXIST:
            case DEVICE_MSG_STATUS_USER_DELETED_ASSOC:
            case DEVICE_MSG_STATUS_VER_AUTH_UNSUPPORTED:
            case DEVICE_MSG_STATUS_APP_AUTH_UNSUPPORTED:
            case DEVICE_MSG_STATUS_GENERAL_FAILURE:
            case DEVICE_MSG_STATUS_TRANS_TIMED_OUT:
            case DEVICE_MSG_STATUS_INVALID_STATE:
                // Errors which SDK does not differentiate
                status = 20;
                break;
            default:
                status = -1;
                break;
        }

        return status;
    }


    private String lastSecureMessageId = null;
    /**
     * Records the transaction id before asking the core for it. A later credential or decrypt
     * result can then request the same message again, or run a mobile-auth check for it.
     */
    public synchronized void getSecureMessageDetails(String transId){
        lastSecureMessageId = transId;
        getXfaTransaction(transId);
    }

    /**
     * Context of the last checkCredentials call; it is 0 and null until the first call.
     */
    private int lastCredContextType = 0;
    private String lastCredContextStr = null;

    /**
     * The extract methods fill these holders and the getters read them. Each holder is cleared
     * before it is refilled, so a getter returns an empty string rather than null once the
     * constructor has run.
     */
    private StringBuilder riskSessionIdHolder;
    private StringBuilder riskUrlHolder;
    private StringBuilder inAuthServerBlob;
    private StringBuilder inAuthServerKeys;
    private StringBuilder inAuthAccount;
    private StringBuilder inAuthAppId;
    final int NOTIFICATION_ID = 1;


    // SDK status 6 means more credentials are needed; check context 7 is REASON_RISK.
    private void processQueueEvent(int callbackEvent, int status, String callbackArg) {
        XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore processingQueueEvent: event(" + callbackEvent + "), status(" + status + ") currentSdkState:" + XfaMobileSdk.getImplementation().getCurrentSdkState());
        int neededCredType = CRED_TYPE_NONE;
        // The branches below test sdkStatus, the translated code. status keeps the raw core code
        // for the found-code checks.
        int     sdkStatus = getSdkCodeFromCore(status);
        XfaRelationship  handoff = null;
        XfaSecureMessage message = null;
        String [] strArray = null;

        switch (callbackEvent) {

            case CBE_BIO_ENROLL_RESULT:
                XfaMobileSdk.getImplementation().handleXfaEnrollVoiceBioCallback(sdkStatus);
                break;
            case CBE_PUBLISH_LOCAL_AUTH_RESULT:
                XfaMobileSdk.getImplementation().handleXfaPublishLocalAuthCallback(sdkStatus);
                break;
            case CBE_CODE_QUERY_RESULT:
                neededCredType = CRED_TYPE_NONE;
                if ( 6 == sdkStatus) {
                    neededCredType = getNeededCredType(sdkStatus, callbackArg);
                }
                // The found-code statuses 23 and 24 map to -1 in getSdkCodeFromCore. The raw
                // status is therefore tested here and turned into success (0) for the handler.
                sdkStatus = (status == XfaCore.DEVICE_MSG_STATUS_ASSN_CODE_FOUND || status == XfaCore.DEVICE_MSG_STATUS_LOGIN_CODE_FOUND) ? 0 : sdkStatus;
                XfaMobileSdk.getImplementation().handleXfaCodeCheckCallback(sdkStatus, callbackArg, neededCredType);
                break;
            case CBE_GET_SYSTEM_INFO_RESULT:
                XfaMobileSdk.getImplementation().handleXfaGetSystemInfoCallback(sdkStatus);
                break;
            // The messages result is accepted, but nothing is forwarded to the app.
            case CBE_GETMSGS_RESULT:
                break;
            case CBE_ROUTER_STARTED:
                XfaMobileSdk.getImplementation().debugAndroidLog("xFaCore CBE_ROUTER_STARTED: " + infrastructureUrl);
                // The core reports that it has started. sendRouterStarted applies the
                // infrastructure URL and environment, then notifies the app.
                sendRouterStarted();
                break;
            case CBE_CONFIG_RESULT:
                // When more credentials are needed, no config callback goes to the app. The risk
                // fields are parsed, which happens only for a four-field argument. If they name
                // mobile auth, the core is asked to check that credential with context 7 and the
                // risk URL.
                if (sdkStatus == 6) {
                    coreCredType = CRED_TYPE_INVALID;
                    extractRisk(callbackArg, callbackEvent);
                    if (coreCredType == XfaCore.CRED_TYPE_MOBILE_AUTH && getRiskUrl() != null){
                        prepareConnectivityForMobileAuth(true);
                        checkCreds(XfaCore.CRED_TYPE_MOBILE_AUTH, carrierName, 7, getRiskUrl());
                    }
                    else
                        XfaMobileSdk.getImplementation().debugAndroidLog("xFaCore CBE_CONFIG_RESULT the credType is not MOBILE_AUTH or riskUrlHolder is null");
                }
                else {
                    // Success, need-risk (38) and password-match-error (10) carry the user state
                    // at index 3. Example: the argument "u,9,s1,2" sets lastServerState to 2.
                    // Because it has four fields, it also stores risk URL "u", credential type 9
                    // and session id "s1".
                    if(sdkStatus == 0 || sdkStatus == 38 || sdkStatus == 10) {

                        extractUserState(callbackArg, callbackEvent);

                        if (callbackArg != null) {
                            strArray = callbackArg.split(",");
                        }
                        // if start risk and risk_add_device states are in the mix, they need to be extracted.
                        if (strArray != null) {
                            if (strArray.length == LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE) {
                                extractRisk(callbackArg, callbackEvent);
                            }
                        }
                        // if the SDK is in state 9 and status is success, we shall start security scan
                        if (XfaMobileSdk.getImplementation().getCurrentSdkState() == 9 && sdkStatus == 0) {
                            if (riskUrlHolder != null) {
                                if (!riskUrlHolder.toString().isEmpty())
                                    XfaMobileSdk.getImplementation().startDynamicDataCollection(true);
                            }
                        }
                        XfaMobileSdk.getImplementation().debugAndroidLog("xFaCore CBE_CONFIG_RESULT calling handleXfaConfigUpdateCallback() " + sdkStatus);
                    }
                    // Every status other than 6 reaches the app, including statuses that skipped
                    // the extraction above.
                    XfaMobileSdk.getImplementation().handleXfaConfigUpdateCallback(sdkStatus);
                }
                break;
            case CBE_ADD_ASSN_RESULT:   // Also handles CBE_ADD_XFA_DEVICE_RESULT
            case CBE_ADD_XFA_DEVICE_RESULT:
                // With status 6, or a refusal, no association is built, so the callback receives a
                // null handoff.
                if (6 == sdkStatus){
                    neededCredType = getNeededCredType(sdkStatus, callbackArg);
                } else if (0 == sdkStatus) { // The SDK and App work with an updated version of the association object.
                    // On success the argument is parsed into a pooled object. If the map already
                    // holds a relationship with that id, init updates it in place and the new
                    // object goes back to the pool, so references the app already holds see the
                    // update. Otherwise the new object itself is stored.
                    XfaRelationship association = (XfaRelationship) associationPool.newObject(XfaRelationship.class);
                    association.fromString(callbackArg);
                    handoff = (XfaRelationship) associationMap.remove(association.getRelationshipId());
                    if (handoff != null){
                        handoff.init(association);
                        associationPool.deleteObject(association);
                    }else { handoff = association;}
                    associationMap.put(handoff.getRelationshipId(), handoff);
                    // Decodes the stored base64 icon into a Bitmap on the relationship, or clears
                    // the Bitmap when the text is empty or longer than 10000 characters.
                    setAssociationIconInfo(handoff, handoff.getEncodedIconStr());
                }
                // There are 2 possible sources
                if (callbackEvent == CBE_ADD_ASSN_RESULT) {
                    XfaMobileSdk.getImplementation().handleXfaAddRelationshipCallback(sdkStatus, neededCredType, handoff);
                } else if (XfaMobileSdk.getImplementation().getCurrentSdkState() == 28) {
                    XfaMobileSdk.getImplementation().debugAndroidLog("xfaCore::CBE_ADD_ASSN_RESULT maybe should be calling calling handleXfastartAddDeviceCallback.... ");
                } else {
                    XfaMobileSdk.getImplementation().handleXfaAddDeviceCallback(sdkStatus, neededCredType, handoff);
                }
                break;
            case CBE_DEL_ASSN_RESULT:
                // A deleted relationship is only disabled and stays in associationMap. getNumAssns
                // and isAssociationActive still count it, while getNumActiveAssns does not. The
                // argument is used as the relationship id.
                if(sdkStatus == 0) {
                    XfaRelationship relation = associationMap.get(callbackArg);
                    if (relation != null) {
                        relation.setEnabled(false);
                    }
                }
                XfaMobileSdk.getImplementation().handleXfaDelRelationshipCallback(sdkStatus);
                break;
            case CBE_USER_STATE_RESULT:
                // On success the argument carries the user state at index 0. With exactly three
                // fields, it also carries the base64 InAuth server keys at index 1 and the account
                // id at index 2.
                if (sdkStatus == 0) {
                    extractUserState(callbackArg, callbackEvent);
                    extractInAuth(callbackArg, callbackEvent);
                } else {
                    if (sdkStatus == 0) {
                        extractUserState(callbackArg, callbackEvent);
                    }
                }
                XfaMobileSdk.getImplementation().handleXfaUserStateCallback(sdkStatus);
                break;
            case CBE_CREDENTIAL_RESULT:
                // The argument is parsed twice. It goes into neededCredType only when the status
                // is 6, and into coreCredType whenever it is non-empty; the second parse throws on
                // non-numeric text.
                neededCredType = getNeededCredType(sdkStatus, callbackArg);
                coreCredType = CRED_TYPE_INVALID;
                if( !(callbackArg == null || (callbackArg != null && callbackArg.isEmpty() == true)))
                    coreCredType = Integer.parseInt(callbackArg);

                // When mobile auth is needed, connectivity is prepared and the check is repeated
                // with the context saved by checkCredentials. The app receives no credential
                // callback for this round.
                if(sdkStatus == 6 && coreCredType == CRED_TYPE_MOBILE_AUTH) {
                    prepareConnectivityForMobileAuth(true);
                    checkCreds(XfaCore.CRED_TYPE_MOBILE_AUTH, carrierName, lastCredContextType, lastCredContextStr);
                } else {
                    // A secure message fetch that was waiting on credentials is requested again.
                    // getSecureMessageDetails stores the id again, so the id is cleared only after
                    // that call returns.
                    if (lastSecureMessageId != null) {
                        getSecureMessageDetails(lastSecureMessageId);
                        lastSecureMessageId = null;
                    }
                    // As in the config result, SDK state 9 together with success starts dynamic
                    // data collection.
                    if (XfaMobileSdk.getImplementation().getCurrentSdkState() == 9 && sdkStatus == 0)
                        XfaMobileSdk.getImplementation().startDynamicDataCollection(true);
                    XfaMobileSdk.getImplementation().debugAndroidLog("xFaCore CBE_CREDENTIAL_RESULT credType: " + neededCredType + " coreCredType: " + coreCredType);
                    XfaMobileSdk.getImplementation().handleXfaCredCheckCallback(sdkStatus, neededCredType);
                }
                break;
            case CBE_LOGIN_REQ_RESULT:
                neededCredType = getNeededCredType(sdkStatus, callbackArg);
                XfaMobileSdk.getImplementation().handleXfaLoginCallback(sdkStatus, neededCredType);
                break;
            case CBE_TRANSACTION_RESULT:
                XfaMobileSdk.getImplementation().handleXfaTransactionRspCallback(sdkStatus);
                break;
            case CBE_TRANS_TIMEOUT:
                dbgPrint("XfaCore::processQueueEvent(CBE_TRANS_TIMEOUT)");
                break;
            case CBE_NEW_TRANS:
            case CBE_DECRYPT_TRANS_RESULT:
                neededCredType = getNeededCredType(sdkStatus, callbackArg);
                // On success the message is parsed. If the owning relationship is known, its
                // message count goes up and its last message time is set to the current date in
                // MM-dd-yyyy form.
                if (sdkStatus == 0) {
                    message = new XfaSecureMessage();
                    message.fromString(callbackArg);
                    XfaRelationship association = associationMap.get(message.getRelationshipId());
                    if (association != null) {
                        association.incrementSecureMsgTotal();
                        Date d = new Date();
                        association.setLastSecureMsgTime(dateFormat.format(d));
                    }
                } else if (6 == sdkStatus) {
                    // Status 6 with mobile auth and a pending message id runs the mobile-auth
                    // check with context 1 and that id, then breaks out, so the app gets no
                    // transaction callback yet. In every other case the handler is called, and
                    // message stays null unless the status was success.
                    coreCredType = CRED_TYPE_INVALID;
                    if (!callbackArg.isEmpty())
                        coreCredType = Integer.parseInt(callbackArg);

                    if (coreCredType == CRED_TYPE_MOBILE_AUTH && lastSecureMessageId != null) {
                        prepareConnectivityForMobileAuth(true);
                        checkCreds(XfaCore.CRED_TYPE_MOBILE_AUTH, carrierName, 1, lastSecureMessageId);
                        break;
                    }
                }
                XfaMobileSdk.getImplementation().handleXfaGetTransactionCallback(sdkStatus, neededCredType, message);
                break;
            case CBE_DEL_DEVICE_RESULT:
                XfaMobileSdk.getImplementation().handleXfaDelDeviceCallback(sdkStatus);
                break;
            case CBE_DEL_USER_RESULT:
                XfaMobileSdk.getImplementation().handleXfaDelUserCallback(sdkStatus);
                break;
            case CBE_START_RISK_RESULT:
                // coreCredType is reset before extractRisk, which fills it, the URL and the
                // session id only for a three- or four-field argument. Success passes the session
                // id and URL to the app. Status 6 with mobile auth starts a credential check with
                // context 7 and sends no app callback. Other statuses report nulls.
                coreCredType = CRED_TYPE_INVALID;
                extractRisk(callbackArg, callbackEvent);
                if (sdkStatus == 0) {
                    XfaMobileSdk.getImplementation().handleXfaStartRiskSessionCallback(sdkStatus, riskSessionIdHolder.toString(), riskUrlHolder.toString());
                }else if (6 == sdkStatus) {
                    if (coreCredType == CRED_TYPE_MOBILE_AUTH && getRiskUrl() != null) {
                        prepareConnectivityForMobileAuth(true);
                        XfaMobileSdk.getImplementation().debugAndroidLog("xFaCore CBE_START_RISK_RESULT call checkCreds(MOBILE_AUTH, " + carrierName + " , REASON_RISK, " + getRiskUrl() + ")");
                        checkCreds(XfaCore.CRED_TYPE_MOBILE_AUTH, carrierName, 7, getRiskUrl());
                    }
                    else
                        XfaMobileSdk.getImplementation().debugAndroidLog("xFaCore CBE_START_RISK_RESULT the status is not XFA_SDK_STATUS_NEED_MORE_CREDS or riskUrlHolder is null");
                } else
                    XfaMobileSdk.getImplementation().handleXfaStartRiskSessionCallback(sdkStatus, null, null);
                break;
            case CBE_START_RISK_ADD_DEVICE_RESULT:
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore CBE_START_RISK_ADD_DEVICE_RESULT ");
                // A seven-field argument also yields the relationship plus the InAuth keys,
                // account id and app id; a four-field argument yields only the relationship. Both
                // success and status 6 mark the device ready. Status 6 without mobile auth sends
                // nothing to the app.
                coreCredType = CRED_TYPE_INVALID;
                extractRisk(callbackArg, callbackEvent);
                extractAssociation(callbackArg, callbackEvent);
                if (sdkStatus == 0) {
                    setDeviceState(XfaCore.DEV_STATE_READY);
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore setting dev state to ready which translates to device enrolled");
                    XfaMobileSdk.getImplementation().handleXfaStartRiskSessionCallback(sdkStatus, riskSessionIdHolder.toString(), riskUrlHolder.toString());
                } else if (6 == sdkStatus) {
                    setDeviceState(XfaCore.DEV_STATE_READY);
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore setting dev state to ready which translates to device enrolled");
                    if (coreCredType == CRED_TYPE_MOBILE_AUTH && getRiskUrl() != null) {
                        prepareConnectivityForMobileAuth(true);
                        checkCreds(XfaCore.CRED_TYPE_MOBILE_AUTH, carrierName, 7, getRiskUrl());
                    }
                } else {
                    XfaMobileSdk.getImplementation().handleXfaStartRiskSessionCallback(sdkStatus, null, null);
                }
                break;
            case CBE_ON_DEVICE_DATA_RESULT:
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore CBE_ON_DEVICE_DATA_RESULT received status: " + sdkStatus);
                // Only a session type whose text is "loginmobile", ignoring case, stores the whole
                // argument as the InAuth server blob.
                if (XfaMobileSdk.sessionType != null) {
                    if (XfaMobileSdk.sessionType.toString().toLowerCase(Locale.ENGLISH).equals("loginmobile"))
                        extractInAuth(callbackArg, callbackEvent);
                }
                XfaMobileSdk.getImplementation().handleXfaOnDeviceDataCallback(sdkStatus);
                break;
            case CBE_INAUTH_REGISTRATION_RESULT:
                // The whole argument becomes the InAuth server blob before the handler runs.
                extractInAuth(callbackArg, callbackEvent);
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore CBE_INAUTH_REGISTRATION_RESULT received status: " + sdkStatus);
                XfaMobileSdk.getImplementation().handleXfaInauthRegistrationCallback(sdkStatus);
                break;
            case CBE_INAUTH_SIG_FILES_UPDATE_RESULT:
                extractInAuth(callbackArg, callbackEvent);
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore CBE_INAUTH_SIG_FILES_UPDATE_RESULT received status: " + sdkStatus);
                // completeInAuthUpdate is called whatever the status; sdkStatus is only logged
                // here.
                XfaMobileSdk.getImplementation().completeInAuthUpdate();
                break;
            case CBE_MOBILE_AUTH_REDIRECT:
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore CBE_MOBILE_AUTH_REDIRECT received status: " + sdkStatus);
                XfaMobileSdk.getImplementation().handleXfaMobileAuthRedirectCallback(sdkStatus, callbackArg);
                break;
            case CBE_GET_APP_SECRETS_RESULT:
                // The secret is the first comma-separated field, or null when the argument is
                // empty; the handler receives it together with the status.
                String secret = extractSecrets(callbackArg, callbackEvent);
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore CBE_GET_APP_SECRETS_RESULT received status: " + sdkStatus);
                XfaMobileSdk.getImplementation().handleXfaAppSecretsCallback(sdkStatus, secret);
                break;
            default:
                break;
        }
    }

    // Standard native methods:
    public native void setLocalAvailableCreds(int credentials);
    public native void setLocalEnrolledCreds(int credentials);
    public native void setVersion(String packageName);
    public native void appInit(String privateStorageDir);
    /**
     * Call this to instruct the Router to stop processing.
     * Part of the shutdown mechanism.
     */
    private native void stop();
    public native void setNotificationId(String notification);

    public native void appResumed();

    public native void setIconSize(int nDev);
    public native void doCodeQuery(String code, boolean addAssoc);
    public native void doQueryUserState();
    public native void dbgPrint(String aString);

    // XfaMobileSDK native methods:
    public native void doAssociation (int assnType);
    public native void initNewRecording();
    public native void clearHistory();
    public native void finishRecording();
    public native String getUserInfoVal(int id);
    public native void setUserInfoVal(int id, String value);
    public native void setLocationCoords(String latitude, String longitude);

    public native void setClientSessionId(String clientSession);

    public native int getConfigMajorVersion();
    public native int getConfigMinorVersion();
    public native void setConfigName(String cfgName);
    public native boolean getConfigDebug();
    public native void toggleConfigDebug();
    public native void setConfigNewVersion();
    public native void setConfigVibrateOnNewTransaction(boolean vibrationON);
    public native boolean getConfigVibrateOnNewTransaction();
    public native void setConfigSdkHandlesMobileAuth(boolean cfgVal);
    public native void setCredentialExpiry(int minutes);
    public native int getCredentialAttempts();
    public native int getCredentialExpiry();
    public native void setDeviceCapabilities(int devCaps);
    public native String getAssociations();
    public native String getPendingOneTimeCode();
    public native String getPendingAssnName();
    /**
     * Read through getAssociationCodeIcon, which decodes the base64 text into a Bitmap.
     */
    private native String getPendingAssnIcon();
    public native void doBioEnrollment(String voicePhraseBase64Xml, boolean vibrate);
    public native void doDecryptTransaction(String transId);
    public native String getHmac(String stringToEncrypt, long timestampInSeconds);
    public native void addXfaDevice(String scanData);
    private native void handleNotificationOfDeletedAssn(String deletedRelationshipId);
    public native void setFingerprintPublicKey(String publicKey);
    public native String getNewBioPhrase();
    public native void requestNewResetCode();
    public native void doDeleteUser();
    public native boolean isTimeToUpdateSigFiles();
    public native void doSigFilesUpdate(byte[] opqObj);
    public native void doInAuthRegistration(byte[] opqObj);
    public native boolean isAuthentifierCached(int credType);
    /**
     * Reached through getSecureMessageDetails, which records the id first.
     */
    private native void getXfaTransaction(String transId);
    public native void doPublishLocalAuthentifiers();
    public native String getLicenseAgreement();
    public native void doLogin(int credentialType);
    public native void doMobileAuthFinish(String redirectData);
    public native void doTransactionCancelOnQuit(String xfaTransaction, int context);
    public native void doTransactionResponse(String xfaTransaction, int responseType, String responseData);
    public native void getSystemInfo();
    public native boolean isBiometricEnrolled();
    public native boolean isCredentialEnrolled(int credType);
    public native void doDeleteAssociation(String cancellationTag);
    public native void doDeleteDevice();
    public native void setOpaqueObject(byte[] opqData);
    private native void doResetUser(String cancelTag);
    public native void setRequiredCredentials(int type1, int type2, int type3, int type4);
    public native void sdkLog(String logStr);
    public native void unlockSdk(String logStr);
    public native String getConsentData();
    public native void setConsentData(String consentData);


    public native String getBioLanguageList();

    private native void startWithResource(String resourcesPath);
    public native void addRecordingData(ByteBuffer buffer, int remaining);
    public native void initIprString();
    public native int getFrameSize();
    public native int getHistorySize();
    public native String getHistoryItem(int ithRelativeToMostRecent);
    public native void saveUserInfo();
    private native void setInfraUrl(String szInfraUrl);

    public native void setRiskUrlContext(String riskUrlContext);
    public native void insertDataCollection(String assocIndex, String state, String coord);
    public native void startRiskSession(String contextUrl, boolean passive);
    public native void startAddDevice(String contextRelationshipId, boolean passive);

    //native calls for cloud password
    public native void setOldPwd(String oldPwd);

    public native void registerFormFieldFocus(String elementId);
    public native void registerFormFieldBlur(String elementId);
    public native void registerTouchEvent(int densityX, int densityY, String elementId);
    public native void registerKeydown();
    public native void registerDeviceMotion(int x, int y, int z);


    /**
     * Both overloads do nothing when the codec is null. Otherwise they pass the input and the
     * caller's StringBuilder straight to Base64Codec.Encode.
     */
    void base64encode(byte[] buffer, int length, StringBuilder ids){
        if (b64Codec != null){
            b64Codec.Encode(buffer, length, ids);
        }
    }

    void base64encode(String raw, StringBuilder handoff){

        if(b64Codec != null) {
            b64Codec.Encode(raw, handoff);
        }
    }

    // Converts bytes to an upper case hex string.
    public String byteArrayToString(byte[] bytes) {
        // Each byte gives two characters, high nibble first. Masking with 0xf after the shift
        // drops the sign bits. For byte 0xAB (-85), -85 >> 4 = -6 and & 0xf gives 10, "A"; then
        // -85 & 0xf gives 11, "B". A null input returns null and an empty array returns an empty
        // string.
        char[] hexChars = null;
        if (bytes != null) {
            hexChars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                int pos = i * 2;
                hexChars[pos] = "0123456789ABCDEF".charAt(bytes[i] >> 4 & 0xf);
                hexChars[pos + 1] = "0123456789ABCDEF".charAt(bytes[i] & 0xf);
            }
        }
        return hexChars == null ? null : new String(hexChars);
    }

    /**
     * Always returns true; the outcome of the login is not available from this call.
     */
    public synchronized boolean startLogin(int credentialType) {
        doLogin(credentialType);
        return true;
    }

    /**
     * Each authentifier getter parses the user info value at its index through the static
     * instance. parseInt throws NumberFormatException when the stored value is not a number.
     */
    int getPrimaryBasicAuthentifier() {
        return Integer.parseInt(instance.getUserInfoVal(USER_BASIC_CRED1));
    }

    int getSecondaryRestrictedAuthentifier() {
        return Integer.parseInt(instance.getUserInfoVal(USER_RESTRICTED_CRED2));
    }

    int getPrimaryRestrictedAuthentifier() {
        return Integer.parseInt(instance.getUserInfoVal(USER_RESTRICTED_CRED1));
    }

    /**
     * Maps a credential type to its CRED_BIT flag. Type 1 (password) gives 1 << 0 = 0x01 and type
     * 3 (pattern) gives 1 << 2 = 0x04, while type 0 gives no bit.
     */
    int getCredBitForType(int type) {
        int credBit;
        if (type == CRED_TYPE_NONE) {
            credBit = CRED_BIT_NONE;
        } else {
            credBit = 1 << (type-1);
        }
        return credBit;
    }


    /**
     * Clears the map before refilling it from the core's associations text, passing the pool and
     * the map to XfaRelationship.fromString. Relationships the app holds from an earlier load are
     * no longer in the map afterwards.
     */
    public synchronized void loadAssociations() {
        associationMap.clear();
        String assocs = getAssociations();
        XfaRelationship.fromString(assocs, associationPool, associationMap);
    }

    /**
     * Returns true whenever the tag is a key in the map, including relationships disabled after a
     * delete result.
     */
    public synchronized boolean isAssociationActive(String remove_tag) {
        boolean retval = false;
        if (associationMap != null) {
            XfaRelationship xfr = (XfaRelationship)associationMap.get(remove_tag);
            if (xfr != null) {
                retval = true;
            }
        }
        return retval;
    }

    public synchronized int getNumAssns(){
        int numAssns = associationMap.size();
        return numAssns;
    }

    public synchronized int getNumActiveAssns(){
        int numAssns = 0;
        for(XfaRelationship relationship: associationMap.values()){
            if (relationship.isEnabled())
                numAssns++;
        }
        return numAssns;
    }

    public synchronized XfaRelationship getAssociation(String relationshipTag){
        XfaRelationship relation = associationMap.get(relationshipTag);
        return relation;
    }

    /**
     * Returns the relationship at that position in the map's iteration order, which is ascending
     * id order because the map is a TreeMap. The loop runs to the end either way. A negative or
     * too large index gives null.
     */
    public synchronized XfaRelationship getAssociationAtIndex(int index){
        int j = 0;
        XfaRelationship relation = null;
        if ( this.associationMap != null ) {
            for( XfaRelationship value : associationMap.values() ) {
                if ( index == j ){
                    relation = value;
                }
                j++;
            }
        }
        return relation;
    }

    /**
     * Decodes the pending association icon from base64. A null or empty string gives null, and
     * BitmapFactory also returns null for data it cannot decode.
     */
    public synchronized Bitmap getAssociationCodeIcon(){
        Bitmap iconImg = null;
        String iconEncodedBase64 = getPendingAssnIcon();
        if (iconEncodedBase64 != null && iconEncodedBase64.length() > 0){
            byte[] decodedImgs = b64Codec.Decode(iconEncodedBase64);
            ByteArrayInputStream decodedIcons = new ByteArrayInputStream(decodedImgs);
            iconImg = BitmapFactory.decodeStream(decodedIcons);
        }
        return iconImg;
    }

    /**
     * Looks the relationship up by tag. When it is found, its name is appended to handoffName if
     * one was given, and its icon, which may be null, is returned. An unknown tag leaves
     * handoffName untouched.
     */
    public synchronized Bitmap getIconAndNameForAssociation(String assnTag, StringBuilder handoffName){
        Bitmap iconImg = null;
        XfaRelationship relationship = null;
        if (associationMap != null){
            relationship = associationMap.get(assnTag);
            if (relationship != null) {
                if (relationship.getIcon() != null) {
                    iconImg = (Bitmap) relationship.getIcon();
                }
                if (handoffName != null) {
                    handoffName.append(relationship.getName());
                }
            }
        }
        return iconImg;
    }

    // will store in the association payload
    public synchronized void setAssociationIconInfo( XfaRelationship relationship, StringBuilder base64String){
        // This StringBuilder overload is ignored when either argument is null; otherwise it
        // forwards the text.
        if (relationship != null && base64String != null) {
            setAssociationIconInfo(relationship, base64String.toString());
        }
    }
    public synchronized void setAssociationIconInfo( XfaRelationship relationship, String base64String){
        // Empty text, or text longer than 10000 characters, clears the Bitmap and returns without
        // touching the stored encoded string, so a 12000-character string leaves the relationship
        // with no icon. Otherwise the text is stored and decoded, and an undecodable image yields
        // a null Bitmap.
        if (base64String != null && (base64String.length() == 0 || base64String.length() > 10000)) {
            if (relationship != null) {
                relationship.setIconObject(null);
            }
            return;
        }
        if (relationship != null) {
            relationship.setEncodedIconStr(base64String);
            byte[] decodedImgs = b64Codec.Decode(base64String);
            InputStream decodedIcons = new ByteArrayInputStream(decodedImgs);
            Bitmap iconImg = BitmapFactory.decodeStream(decodedIcons);
            relationship.setIconObject(iconImg);
        }
    }

    /**
     * callbackDataPool hands out and takes back event objects. callbackEventQueue is touched only
     * by queueEvent and eventLoop, both synchronized on this object. associationPool and
     * associationMap hold the relationships, keyed by id.
     */
    private ProtectedDataPool<XfaCoreCallbackObject> callbackDataPool;
    private List<XfaCoreCallbackObject> callbackEventQueue;
    private DataPool<XfaRelationship> associationPool;
    private Map<String, XfaRelationship> associationMap;
    public Base64Codec b64Codec;

    /**
     * Fills a pooled event object, appends it to the queue and calls notify to wake the event-loop
     * thread. The call blocks while the event loop is processing, since both share this monitor.
     * If the pool returns null, the event is dropped and no notify is sent.
     */
    private synchronized void queueEvent(final int callbackEvent, String callbackData, final int status) {

        XfaCoreCallbackObject queuedEvent;
        queuedEvent = (XfaCoreCallbackObject) callbackDataPool.newObject(XfaCoreCallbackObject.class);
        if (queuedEvent != null) {
            queuedEvent.callbackEvent = callbackEvent;
            queuedEvent.status = status;
            if (callbackData != null) {
                queuedEvent.callbackData.append(callbackData);
            }
            if (callbackEventQueue != null) {
                callbackEventQueue.add(queuedEvent);
            }
            notify();
        }
    }
    /**
     * Runs on the thread started by onStartCommand. The device name is set before the core is
     * started with the app's files directory. eventLoop then blocks this thread until quit.
     */
    @Override
    public void run() {
        PackageInfo pinfo = null;
        try {
            pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        if (pinfo != null) {
            String _version = pinfo.versionName;
        }
        setHardwareId();
        startWithResource(this.getFilesDir().toString());
        XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::run() called startWithResource " + this.getFilesDir().toString());
        eventLoop();
    }


    /**
     * stop tells the core to stop processing. Clearing keepRunning and calling notify under the
     * monitor lets eventLoop leave its wait and end the thread.
     */
    public synchronized void quit() {
        stop();
        keepRunning = false;
        notify(); // wake the event loop so it can exit
    }

    /**
     * Does nothing when there is no SDK implementation. A null or empty URL leaves the core's
     * infrastructure URL as it was. When bEnvironmentFlag is set, the environment is applied once
     * and the flag is cleared. The app is then told the router started, with status 0.
     */
    void sendRouterStarted() {
        if (XfaMobileSdk.getImplementation() == null) {
            return;
        }
        if (infrastructureUrl != null && infrastructureUrl.isEmpty() == false) {
            setInfraUrl(infrastructureUrl);
        }
        if (XfaMobileSdk.bEnvironmentFlag) {
            int curEnv = XfaMobileSdk.getImplementation().getCurrentSyvitecEnvironment();
            XfaMobileSdk.getImplementation().changeSyvitecEnvironment(curEnv);
            XfaMobileSdk.bEnvironmentFlag = false;
        }
        XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::sendRouterStarted() infraUrl: " + " " + infrastructureUrl + " env: " + XfaMobileSdk.getImplementation().getCurrentSyvitecEnvironment());
        XfaMobileSdk.getImplementation().handleXfaRouterStartedCallback(0);
        coreStarted = true;
    }

    public boolean isStarted() {
        return coreStarted;
    }

    /**
     * Builds the device name from ANDROID_ID, a dash, the SIM serial, and sdkId when it is set,
     * with no separator between the last two. The serial is added only when READ_PHONE_STATE is
     * granted and a serial is returned. Example: id "a1", serial "s9" and sdkId "k" give "a1-s9k";
     * without the permission the result is "a1-k".
     */
    public void setHardwareId() {
        // the android id is what we'll use for the name of the device.
        String devId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "-";

        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        if (mySdk == null)
            mySdk = XfaMobileSdk.getImplementation();

        if (mySdk != null) {
            if ( mySdk.appContext != null) {
                if (ContextCompat.checkSelfPermission(mySdk.appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    String value = null;

                    if (telephonyManager != null)
                        value = telephonyManager.getSimSerialNumber();
                    if (value != null)
                        devId = devId + value;
                }
            }
        }
        if (sdkId != null)
            devId = devId + sdkId;

        XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::setHardwareId() setConfigName() " + devId);
        setConfigName(devId);
    }


    public String getRiskSessionId(){
        return riskSessionIdHolder.toString();
    }

    public String getRiskUrl(){
        return riskUrlHolder.toString();
    }

    /**
     * Returns the first non-loopback IPv4 address of the interface, in the order the interface
     * lists its addresses. It returns null when the interface is null or has no such address.
     */
    private String getV4IpAddr(NetworkInterface netIf) {

        if (netIf != null) {
            Enumeration<InetAddress> ipAddresses = netIf.getInetAddresses();
            while (ipAddresses.hasMoreElements()) {
                InetAddress inetAddr = ipAddresses.nextElement();
                if (!inetAddr.isLoopbackAddress()) {
                    if (inetAddr instanceof Inet4Address) {
                        String v4Address = inetAddr.getHostAddress().toString();
                        return v4Address;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Passes the cellular address to the core; it is an empty string when no interface qualified.
     */
    private void setLocalCellularInterface() {
        String ipAddr = getCellularV4IpAddr();
        setCellularIp(ipAddr);
    }

    /**
     * The first pass looks for interfaces whose lowercased name contains rmnet0, rmnet1 or
     * rmnet_data0, so rmnet_data0 matches and rmnet_data1 does not; the first one with a
     * non-loopback IPv4 address wins. A SocketException while listing interfaces falls through to
     * the empty-string result.
     */
    public String getCellularV4IpAddr() {
        String v4Address;

        try {
            for (Enumeration<NetworkInterface> netIfs = NetworkInterface.getNetworkInterfaces();
                 netIfs.hasMoreElements();) {
                NetworkInterface netIf = netIfs.nextElement();
                if (netIf != null) {
                    String ifName = netIf.getName();
                    if (ifName != null) {
                        if (ifName.toLowerCase().contains("rmnet0") || ifName.toLowerCase().contains("rmnet1") || ifName.toLowerCase().contains("rmnet_data0")) {
                            v4Address = getV4IpAddr(netIf);
                            if (v4Address != null) {
                                return v4Address;
                            }
                        }
                    }
                }
            }

            // None of the known cellular interfaces has an address, so take the first
            // non-loopback IPv4 address of an interface that is not wifi.
            for (Enumeration<NetworkInterface> netIfs = NetworkInterface.getNetworkInterfaces();
                 netIfs.hasMoreElements(); ) {
                NetworkInterface netIf = netIfs.nextElement();
                if (netIf != null) {
                    String ifName = netIf.getName();
                    if (ifName != null) {
                        if (!ifName.toLowerCase().contains("wlan")) {
                            v4Address = getV4IpAddr(netIf);
                            if (v4Address != null) {
                                return v4Address;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {

        }

        // No qualifying interface found; return an empty string rather than null.
        return "";
    }

    /**
     * Empties the blob and releases its buffer capacity.
     */
    public void clearInauthServerBlob() {
        inAuthServerBlob.setLength(0);
        inAuthServerBlob.trimToSize();
    }

    /**
     * Resets coreCredType, the URL and the session id first, so an empty argument leaves them
     * cleared. Field 0 then becomes the URL, field 2 the session id and field 1 the credential
     * type, which stays invalid when that field is empty. The argument needs at least three
     * fields, or the indexing throws; extractRisk calls this only for three, four or seven fields.
     * Example: "u,9,s1" gives URL "u", credential type 9 and session "s1".
     */
    public void extractRiskParams(String callbackArg){

        coreCredType = CRED_TYPE_INVALID;

        if( riskUrlHolder != null)
            riskUrlHolder.setLength(0);
        if( riskSessionIdHolder != null)
            riskSessionIdHolder.setLength(0);

        if ( callbackArg == null || callbackArg.isEmpty() )
            return;

        String [] strArray = callbackArg.split(",");
        if( riskUrlHolder != null)
            riskUrlHolder.append(strArray[PARAM_RISK_URL]);

        String sessionId =strArray[PARAM_RISK_SESSION_ID];
        if( riskSessionIdHolder != null)
            riskSessionIdHolder.append(sessionId);

        if (strArray[PARAM_CRED_TYPE].isEmpty() == false)
            coreCredType = Integer.parseInt(strArray[PARAM_CRED_TYPE]);
    }

    /**
     * The argument needs at least four fields. Field 3 is parsed as one relationship, so its text
     * cannot span commas, and an empty field 3 leaves relationship null. As in the add-association
     * result, a relationship already stored under the same id is updated in place and the new
     * pooled object is released. The stored object ends up in both the map and the relationship
     * field.
     */
    public void extractAssociationParams(String callbackArg){

        relationship = null;

        if ( callbackArg == null || callbackArg.isEmpty() ) {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractAssociationParams() callbackArg is empty");
            return;
        }

        String [] strArray = callbackArg.split(",");

        if ( !strArray[PARAM_ASSOCIAITON].isEmpty() ) {
            if( associationPool != null )
                relationship = (XfaRelationship) associationPool.newObject(XfaRelationship.class);
        } else {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractAssociationParams() association is empty");
            return;
        }

        relationship.fromString(strArray[PARAM_ASSOCIAITON]);
        XfaRelationship handoff = null;

        if( associationMap != null)
            handoff = (XfaRelationship) associationMap.remove(relationship.getRelationshipId());
        if ( handoff != null ) {
            handoff.init(relationship);
            if( associationPool != null )
                associationPool.deleteObject(relationship);
            relationship = handoff;
        }
        if( associationMap != null )
            associationMap.put(relationship.getRelationshipId(), relationship);

        setAssociationIconInfo(relationship, relationship.getEncodedIconStr());
    }

    public String getInauthServerKeys(){
        return inAuthServerKeys.toString();
    }

    public String getInauthServerBlob(){
        return inAuthServerBlob.toString();
    }

    public String getInauthAccount(){
        return inAuthAccount.toString();
    }

    public String getInauthAppId(){
        return inAuthAppId.toString();
    }

    /**
     * Accepts only the argument shapes that carry risk fields: a start-risk result with 3 or 4
     * fields, a start-risk-add-device result with 4 or 7, and a config result with 4. A config
     * argument of 3 fields, for example, is only logged, and the risk holders keep their earlier
     * values.
     */
    public void extractRisk(String callbackArg, int callbackEvent){

        if ( callbackArg == null||  callbackArg.isEmpty() )
            return;
        String [] strArray = callbackArg.split(",");

        XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractRisk() cbe: " + callbackEvent + " length of parameters; " + strArray.length);

        // only the known argument layouts of each callback carry risk parameters
        boolean isStartRisk = callbackEvent == CBE_START_RISK_RESULT
                && (strArray.length == LENGTH_OF_PARAMS_FOR_START_RISK || strArray.length == LENGTH_OF_PARAMS_FOR_START_RISK_INAUTH);
        boolean isStartRiskAddDevice = callbackEvent == CBE_START_RISK_ADD_DEVICE_RESULT
                && (strArray.length == LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE || strArray.length == LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE_INAUTH);
        boolean isConfig = callbackEvent == CBE_CONFIG_RESULT && strArray.length == LENGTH_OF_PARAMS_FOR_ENROLL_CLOUD_PWD;

        if (isStartRisk || isStartRiskAddDevice || isConfig) {
            extractRiskParams(callbackArg);
        } else {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractRisk() something unexpected: length of parameters; " + strArray.length + " String Array: " + Arrays.toString(strArray));
        }
    }

    /**
     * Parses the state from index 0 for a user-state result, and from index 3 for a config result
     * with more than three fields. Integer.valueOf throws on non-numeric text. The length checks
     * matter for odd input: "," splits into zero fields, so nothing is parsed.
     */
    public void extractUserState(String callbackArg, int callbackEvent){

        if ( callbackArg == null||  callbackArg.isEmpty() ) {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractUserState() callbackArg is empty");
            return;
        }

        if (callbackEvent == CBE_USER_STATE_RESULT) {
            String [] strArray = callbackArg.split(",");
            if ( strArray.length > 0 ) {
                String userState = new String(strArray[PARAM_USER_STATE_DURING_STATE_CHECK]);
                lastServerState = Integer.valueOf(userState);
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractUserState(CBE_USER_STATE_RESULT) user state -> " + lastServerState);
            }
        } else if (callbackEvent == CBE_CONFIG_RESULT) {
            String[] strArray = callbackArg.split(",");
            if ( strArray.length > PARAM_USER_STATE_DURING_ENROLL_PWD ) {
                String userState = new String(strArray[PARAM_USER_STATE_DURING_ENROLL_PWD]);
                lastServerState = Integer.valueOf(userState);
            }
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractUserState(CBE_CONFIG_RESULT) user state -> " + lastServerState);
        } else {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractUserState() not suppose to be handling user state in this callback");
        }
    }

    /**
     * Returns field 0 of a secrets result. It returns null for an empty argument or any other
     * event, and also for an argument of only commas, which splits into zero fields.
     */
    public String extractSecrets(String callbackArg, int callbackEvent){

        if ( callbackArg == null||  callbackArg.isEmpty() ) {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractSecrets() callbackArg is empty");
            return null;
        }

        String secrets = null;

        if (callbackEvent == CBE_GET_APP_SECRETS_RESULT) {
            String [] strArray = callbackArg.split(",");
            if ( strArray.length > 0 ) {
                secrets = new String(strArray[PARAM_APP_SECRETS]);
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractSecrets(CBE_GET_APP_SECRETS_RESULT) appSecrets extracted");
            }
        } else {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractSecrets() not suppose to be handling secrets in this callback");
        }

        return secrets;
    }

    /**
     * Clears relationship first. Seven fields, for any event, give the relationship plus the
     * base64-decoded server keys (field 4), the account id (5) and the app id (6). Four fields
     * give only the relationship, and only for a start-risk-add-device result. Other lengths are
     * logged and leave relationship null.
     */
    public void extractAssociation(String callbackArg, int callbackEvent) {

        relationship = null;

        if ( callbackArg == null || callbackArg.isEmpty() )
            return;

        String [] strArray = callbackArg.split(",");


        XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractAssociation() cbe: " + callbackEvent + " length of parameters; " + strArray.length);
        boolean b_LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE_INAUTH =  strArray.length == LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE_INAUTH;
        if (b_LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE_INAUTH) {
            extractAssociationParams(callbackArg);

            if (inAuthServerKeys != null) {
                inAuthServerKeys.setLength(0);
                // The decoded bytes become a String in the platform default charset.
                String decoded = new String(b64Codec.Decode(strArray[PARAM_INAUTH_SERVER_KEYS]));
                inAuthServerKeys.append(decoded);
            }
            if (inAuthAccount != null) {
                inAuthAccount.setLength(0);
                inAuthAccount.append(strArray[PARAM_INAUTH_ACCOUNT_ID]);
            }
            if (inAuthAppId != null) {
                inAuthAppId.setLength(0);
                inAuthAppId.append(strArray[PARAM_INAUTH_APP_ID]);
            }

        } else if (strArray.length == LENGTH_OF_PARAMS_FOR_START_RISK_ADD_DEVICE && callbackEvent == CBE_START_RISK_ADD_DEVICE_RESULT) {
            extractAssociationParams(callbackArg);
        } else {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractAssociation() risk argument length: " + strArray.length + " are not expected");
        }
    }

    /**
     * For a non-empty argument the blob is cleared first. Registration, signature-file and
     * on-device-data results store the whole argument as the blob. A user-state result with
     * exactly three fields refreshes the keys (decoded from field 1) and the account (field 2) and
     * leaves the blob empty. A start-risk result takes the blob from field 3, which needs at least
     * four fields. An add-device result changes nothing but the cleared blob.
     */
    public void extractInAuth(String callbackArg, int callbackEvent){

        if ( callbackArg == null||  callbackArg.isEmpty() ) {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractInAuth() callbackArg is empty");
            return;
        }

        if (inAuthServerBlob != null)
            inAuthServerBlob.setLength(0);

        if (callbackEvent != CBE_INAUTH_REGISTRATION_RESULT && callbackEvent != CBE_INAUTH_SIG_FILES_UPDATE_RESULT && callbackEvent != CBE_ON_DEVICE_DATA_RESULT) {
            if (callbackEvent == CBE_USER_STATE_RESULT) {
                String[] other = callbackArg.split(",");
                if (other.length == LENGTH_OF_PARAMS_FOR_STATE_CHECK) {
                    String decoded;
                    if (inAuthServerKeys != null){
                        inAuthServerKeys.setLength(0); // reset if not empty
                        inAuthServerKeys.trimToSize();
                        decoded = new String(b64Codec.Decode(other[PARAM_INAUTH_SERVER_KEYS_DURING_STATE_CHECK]));
                        inAuthServerKeys.append(decoded);
                    }
                    if (inAuthAccount != null){
                        inAuthAccount.setLength(0);
                        inAuthAccount.trimToSize();
                        inAuthAccount.append(other[PARAM_INAUTH_ACCOUNT_ID_DURING_STATE_CHECK]);
                    }
                } else {
                    XfaMobileSdk.getImplementation().debugAndroidLog("extractInAuth() CBE_USER_STATE_RESULT unexpected length of params " + other.length);
                }
            } else {
                String[] strArray = callbackArg.split(",");
                if (callbackEvent == CBE_START_RISK_RESULT) {
                    inAuthServerBlob.append(strArray[PARAM_INAUTH_SERVER_OBJECT_DURING_RISK]);
                } else if (callbackEvent == CBE_START_RISK_ADD_DEVICE_RESULT) {
                    //do nothing
                } else {
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaCore::extractInAuth() something is wrong, trying to extract inauth params during invalid callback");
                }
            }
        } else {
            if (inAuthServerBlob != null)
                inAuthServerBlob.append(callbackArg);
        }
    }

    /**
     * Returns the relationship from the last association extraction, or null when that extraction
     * found none.
     */
    public XfaRelationship getRelationship() {
        return relationship;
    }

    public int getLastServerState() {
        return lastServerState;
    }

    /**
     * Disables every relationship but keeps all entries, so getNumAssns is unchanged and
     * getNumActiveAssns drops to 0.
     */
    public synchronized void removeAllAssociations() {
        if (associationMap != null) {
            for(XfaRelationship relationship: associationMap.values()) {
                relationship.setEnabled(false);
            }
        }
    }

    /**
     * Removes the entry and returns it, or null for an unknown tag; the object is not handed back
     * to associationPool here.
     */
    public synchronized XfaRelationship removeAssociation(String relationshipTag) {

        XfaRelationship relation = null;
        if (associationMap != null) {
            relation = associationMap.remove(relationshipTag);
        }
        return relation;
    }

}
