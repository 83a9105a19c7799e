package com.syvitec.mobilesdk;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.ConnectionResult;
import com.inmobile.a_2;
import com.inmobile.c_2;
import com.inmobile.d_2;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.zellepay.zelle.R;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared constants for the SDK: timing values, state codes, collection keys and categories, device
 * feature codes and log tags. The class also declares the fingerprint identify listener and the
 * two callback interfaces.
 *
 * XFA implementation of the MobileSdk interface.
 *
 * @file      XfaMobileSdk.java
 * @brief     The core SDK class. Contains methods to access the xfa services.
 *
 * Public entry point of the SDK. mCurrentSdkState decides which core callbacks are acted on: 1
 * means waiting for commands, and each handler only proceeds in the state set by the request that
 * started it (4 and 21 for code checks, 25 for app resumed, 29 for app secrets). Responses reach
 * enterpriseCallbackObject through postOnAppThread, and they are dropped when no callback object
 * is set.
 *
 * Each request records what it is waiting for in mCurrentSdkState, and the core callbacks below
 * use that value to pick which response to send. Responses are posted with postOnAppThread, and
 * enterpriseCallbackObject is checked only when the Runnable runs, so clearing it between the post
 * and the run drops that response silently.
 *
 * Gathers device, network, SIM, battery, account and app attributes, filing each under a category
 * through startDataCollectionChecker. It then hands off to XfaCore to start either a risk session
 * or an add-device session.
 *
 * Public entry points return an int status where 0 means the request was accepted. Codes used
 * here: 1 for a missing or empty argument, 5 when the device is not enrolled, 11 when the needed
 * credential is not enrolled, 21 when the SDK is not initialised or XfaCore.instance is null, 26
 * when no fingerprint is usable, and 30 during fingerprint lockout.
 */
public class XfaMobileSdk implements XfaMobileSdkInterface,
        SpassFingerprint.IdentifyListener,
        GoogleApiClient.ConnectionCallbacks,
        ResultCallback<Status> {

    /**
     * These are compile-time constants, so every branch on them is fixed when the code is built,
     * not at run time.
     */
    public static final boolean PROD_BUILD = true;
    public static final boolean INAUTH_ENABLED = true;
    private static final int MILLISECONDS_IN_SECOND = 1000;
    /**
     * Unlike the intervals below, this value is not multiplied by MILLISECONDS_IN_SECOND. Convert
     * it before comparing it with a millisecond value, or an expiry check will be off by a factor
     * of 1000.
     */
    private static final int AUTHENTIFIER_CACHE_EXPIRATION_INTERVAL = 3600;
    private static final int INAUTH_MALWARE_ROOT_UPDATE_DELAY = 0;
    /**
     * 300 * 1000 = 300000, which is five minutes in milliseconds and well within int range.
     */
    private static final int INAUTH_MALWARE_ROOT_UPDATE_INTERVAL = 300 * MILLISECONDS_IN_SECOND;
    private static final int ANDROID_ON_DEVICE_DATA_DELAY = 0;
    private static final int ANDROID_ON_DEVICE_DATA_INTERVAL = 300 * MILLISECONDS_IN_SECOND;


    /**
     * State codes are not contiguous (0, 1, 2, 4, 10, ...). Test states by equality against these
     * names, never by range or ordering. A new state needs a number that none of these use.
     */
    private static final int XFA_SDK_STATE_STOPPED = 0;
    private static final int XFA_SDK_STATE_READY = 1;
    private static final int XFA_SDK_STATE_STARTING = 2;
    private static final int XFA_SDK_STATE_WAITING_FOR_CHECK_RELATIONSHIP_CODE = 4;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_PTRN = 10;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_FINGERPRINT = 12;
    private static final int XFA_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP = 15;
    private static final int XFA_SDK_STATE_WAITING_FOR_CHECK_AUTH_CACHE = 16;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_NFC = 17;
    private static final int XFA_SDK_STATE_WAITING_FOR_CHECK_LOGIN_CODE = 21;
    private static final int XFA_SDK_STATE_APP_RESUMED = 25;
    /**
     * This is the only public state, so it is the only state value code outside the class can pass
     * or compare.
     */
    public static final int XFA_SDK_STATE_APP_INIT = 29;

    public static final int XFA_SDK_DEFAULT_AUTHENTIFIER_CACHE = 10;
    public static final int XFA_ENVIRONMENT_PRODUCTION = 1;
    public static final int XFA_ENVIRONMENT_TEST = 0;
    /**
     * -1 is a sentinel outside both real environments. Check for it before using an environment
     * value.
     */
    public static final int XFA_ENVIRONMENT_INVALID = -1;

    /**
     * Reason codes skip 5 and 6. Keep the existing numbers, because callers hold them as plain
     * ints.
     */
    public static final int XFA_AUTHENTIFIER_REASON_SECURE_MSG = 1;
    public static final int XFA_AUTHENTIFIER_REASON_LOGIN = 2;
    public static final int XFA_AUTHENTIFIER_REASON_ADD_RELATIONSHIP = 3;
    public static final int XFA_AUTHENTIFIER_REASON_ADD_XFA_DEVICE = 4;
    public static final int XFA_AUTHENTIFIER_REASON_RISK = 7;

    /**
     * Password length bounds are 4 and 64. MIN must stay at or below MAX.
     */
    public static final int XFA_SDK_MIN_PASSWORD_LENGTH = 4;
    public static final int XFA_SDK_MAX_PASSWORD_LENGTH = 64;
    /**
     * The key is the string value, not the constant name. Several names differ from their values
     * (PHONE_TYPE is "telephonyType", ANDROID_SDK_API_LEVEL is "sdkInt", GSM_CID is "gsmCellId"),
     * so search by value when tracing a key. Values must stay distinct, or two readings would
     * share one key.
     */
    public static final String XFA_COLLECTION_KEY_OS_NAME = "osName";
    public static final String XFA_COLLECTION_KEY_OS_VERSION = "osVersion";
    public static final String XFA_COLLECTION_KEY_ISO_COUNTRY_CODE = "isoCountryCode";
    public static final String XFA_COLLECTION_KEY_APP_PACKAGE_VERSION = "packageVersion";
    public static final String XFA_COLLECTION_KEY_APP_PACKAGE_NAME = "appPackageName";
    public static final String XFA_COLLECTION_KEY_APP_PACKAGE_VERSION_CODE = "packageVersionCode";

    public static final String XFA_COLLECTION_KEY_DEVICE_TIMEZONE = "deviceTimezone";
    public static final String XFA_COLLECTION_KEY_DEVICE_LANGUAGE = "deviceLanguage";
    public static final String XFA_COLLECTION_KEY_ANDROID_SDK_API_LEVEL = "sdkInt";
    public static final String XFA_COLLECTION_KEY_IMEI = "imei";
    public static final String XFA_COLLECTION_KEY_WIFI_MAC = "wifiMac";
    public static final String XFA_COLLECTION_KEY_ANDROID_ID = "androidId";
    public static final String XFA_COLLECTION_KEY_BOARD = "board";
    public static final String XFA_COLLECTION_KEY_BOOTLOADER = "bootloader";
    public static final String XFA_COLLECTION_KEY_BRAND = "brand";
    public static final String XFA_COLLECTION_KEY_MANUFACTURER = "manufacturer";
    public static final String XFA_COLLECTION_KEY_DEVICE = "device";
    public static final String XFA_COLLECTION_KEY_FINGERPRINT = "fingerprint";
    public static final String XFA_COLLECTION_KEY_HARDWARE = "hardware";
    public static final String XFA_COLLECTION_KEY_HARDWARE_SERIAL = "hardwareSerial";
    public static final String XFA_COLLECTION_KEY_MODEL = "model";
    public static final String XFA_COLLECTION_KEY_PRODUCT = "product";
    public static final String XFA_COLLECTION_KEY_RADIO_VERSION = "radioVersion";
    public static final String XFA_COLLECTION_KEY_DEVICE_NAME = "deviceName";
    public static final String XFA_COLLECTION_KEY_RAM = "ram";
    public static final String XFA_COLLECTION_KEY_CPU_COUNT = "cpuCount";
    public static final String XFA_COLLECTION_KEY_KERNEL_VERSION = "kernelVersion";
    public static final String XFA_COLLECTION_KEY_BASE_OS = "baseOS";
    public static final String XFA_COLLECTION_KEY_BUILD_ID = "buildId";
    public static final String XFA_COLLECTION_KEY_DISPLAY_BUILD_ID = "displayBuildId";
    public static final String XFA_COLLECTION_KEY_GOOGLE_PLAY_ACCOUNT = "googlePlayAccount";
    public static final String XFA_COLLECTION_KEY_GOOGLE_PLAY_ACCOUNT_TYPE = "googlePlayAccountType";
    public static final String XFA_COLLECTION_KEY_CARRIER_NAME = "carrierName";
    public static final String XFA_COLLECTION_KEY_CDMA_BASE_STATION_ID = "cdmaBaseStationId";
    public static final String XFA_COLLECTION_KEY_CDMA_NETWORK_ID = "cdmaNetworkId";
    public static final String XFA_COLLECTION_KEY_CDMA_SYSTEM_ID = "cdmaSystemId";
    public static final String XFA_COLLECTION_KEY_DATA_PROTOCOL = "dataProtocol";
    public static final String XFA_COLLECTION_KEY_GSM_CID = "gsmCellId";
    public static final String XFA_COLLECTION_KEY_GSM_LAC = "gsmLocationAreaCode";
    public static final String XFA_COLLECTION_KEY_GSM_PSC = "gsmPsc";
    public static final String XFA_COLLECTION_KEY_IS_AIRPLANE_MODE = "isAirplaneMode";
    public static final String XFA_COLLECTION_KEY_CONTACTS_COUNT = "contactsCount";
    public static final String XFA_COLLECTION_KEY_SONGS_COUNT = "songsCount";
    public static final String XFA_COLLECTION_KEY_PHONE_NUMBER = "phoneNumber";
    public static final String XFA_COLLECTION_KEY_PHONE_TYPE = "telephonyType";
    public static final String XFA_COLLECTION_KEY_SIM_COUNTRY_ISO = "simCountryIso";
    public static final String XFA_COLLECTION_KEY_SIM_OPERATOR = "simOperator";
    public static final String XFA_COLLECTION_KEY_SIM_OPERATOR_NAME = "simOperatorName";
    public static final String XFA_COLLECTION_KEY_SIM_SERIAL_NUMBER = "simSerialNumber";
    public static final String XFA_COLLECTION_KEY_SUBSCRIBER_ID = "subscriberId";
    public static final String XFA_COLLECTION_KEY_EXTERNAL_STORAGE_STATE = "externalStorageState";
    public static final String XFA_COLLECTION_KEY_FREE_DISK_SPACE = "freeDiskSpace";
    public static final String XFA_COLLECTION_KEY_TOTAL_DISK_SPACE = "totalDiskSpace";
    public static final String XFA_COLLECTION_KEY_FREE_SD_MEMORY = "freeSdMemory";
    public static final String XFA_COLLECTION_KEY_TOTAL_SD_MEMORY = "totalSdMemory";
    public static final String XFA_COLLECTION_KEY_APPS_COUNT = "appsCount";
    public static final String XFA_COLLECTION_KEY_RUNNING_APPS_COUNT = "runningAppsCount";
    public static final String XFA_COLLECTION_KEY_RUNNING_APP_NAME = "runningAppName";
    public static final String XFA_COLLECTION_KEY_ACCELEROMETER_COORDINATES = "accelerometerCoordinates";
    public static final String XFA_COLLECTION_KEY_BATTERY_LEVEL = "deviceBatteryLevel";
    public static final String XFA_COLLECTION_KEY_BATTERY_STATUS = "deviceBatteryStatus";
    public static final String XFA_COLLECTION_KEY_BATTERY_HEALTH = "batteryHealth";
    public static final String XFA_COLLECTION_KEY_BATTERY_TEMPERATURE = "batteryTemperature";
    public static final String XFA_COLLECTION_KEY_DEVICE_TIMEZONE_OFFSET = "deviceTimezoneOffset";
    public static final String XFA_COLLECTION_KEY_DEVICE_TIMEZONE_ID = "deviceTimezoneId";
    public static final String XFA_COLLECTION_KEY_MALWARE_APP_LIST = "malwareAppList";
    public static final String XFA_COLLECTION_KEY_MALWARE_STATUS = "malwareStatus";
    public static final String XFA_COLLECTION_KEY_ROOT_APP_LIST = "rootAppList";
    public static final String XFA_COLLECTION_KEY_ROOT_STATUS = "rootStatus";
    public static final String XFA_COLLECTION_KEY_GCM_TOKEN = "gcmToken";
    public static final String XFA_COLLECTION_KEY_NETWORK_OPERATOR = "networkOperator";
    public static final String XFA_COLLECTION_KEY_ADVERTISING_ID = "advertisingId";
    public static final String XFA_COLLECTION_KEY_PRIVATE_KEY = "privateKey";
    public static final String XFA_COLLECTION_KEY_HEIGHT_PIXELS = "heightPixels";
    public static final String XFA_COLLECTION_KEY_WIDTH_PIXELS = "widthPixels";
    public static final String XFA_COLLECTION_KEY_LOCATION_LATITUDE = "locationLatitude";
    public static final String XFA_COLLECTION_KEY_LOCATION_LONGITUDE = "locationLongitude";

    public static final String XFA_COLLECTION_KEY_IS_LOCATION_MOCKED = "isLocationMocked";
    public static final String XFA_COLLECTION_KEY_IS_EMULATOR = "isEmulator";
    public static final String XFA_COLLECTION_KEY_DEVICE_ORIENTATION = "deviceOrientation";

    public static final String XFA_COLLECTION_KEY_LOCATION_PROVIDER = "locationProvider";
    public static final String XFA_COLLECTION_KEY_MOCK_LOCATION_PERMISSION = "mockLocationPermission";
    public static final String XFA_COLLECTION_KEY_ACCELEROMETER_ACTIVITY_TYPE = "accelerometerActivityType";
    public static final String XFA_COLLECTION_KEY_ACCELEROMETER_ACTIVITY_CONFIDENCE = "accelerometerActivityConfidence";
    public static final String XFA_COLLECTION_KEY_BSSID = "bssid";
    public static final String XFA_COLLECTION_KEY_SSID = "ssid";

    //xfa collection categories
    public static final String XFA_COLLECTION_CATEGORY = "invalid";
    public static final String XFA_COLLECTION_CATEGORY_PROFILE_MODEL = "profileModel";
    public static final String XFA_COLLECTION_CATEGORY_PROFILE_MEDIA_COUNTS = "profileMediaCounts";
    public static final String XFA_COLLECTION_CATEGORY_PROFILE_HARDWARE_ATTRIBUTES = "profileHardwareAttributes";
    public static final String XFA_COLLECTION_CATEGORY_PROFILE_FIRMWARE_ATTRIBUTES = "profileFirmwareAttributes";
    public static final String XFA_COLLECTION_CATEGORY_PROFILE_SOFTWARE_ATTRIBUTES = "profileSoftwareAttributes";
    public static final String XFA_COLLECTION_CATEGORY_LOCATION = "location";
    public static final String XFA_COLLECTION_CATEGORY_PRIMARY_IDENTIFIERS = "primaryIdentifiers";
    public static final String XFA_COLLECTION_CATEGORY_SECONDARY_IDENTIFIERS = "secondaryIdentifiers";
    public static final String XFA_COLLECTION_CATEGORY_MALWARE_ROOT_DETECTION = "malwareRootDetection";
    public static final String XFA_COLLECTION_CATEGORY_TAGS = "deviceTags";
    public static final String XFA_COLLECTION_CATEGORY_DEVICE_SIGNALS = "deviceSignals";
    /**
     * These two values carry no "deviceSignals" prefix. They belong to that group only through
     * their constant names.
     */
    public static final String XFA_COLLECTION_CATEGORY_DEVICE_SIGNALS_SIM_CARD = "simCard";
    public static final String XFA_COLLECTION_CATEGORY_DEVICE_SIGNALS_MNO_NETWORK = "mnoNetwork";

    /**
     * The feature codes are short strings used as they stand. Keep each value unchanged and
     * distinct from the others. XFA_COLLECTION_KEY_DEVICE_FEATURES sits among them but is named as
     * a collection key.
     */
    public static final String XFA_DEVICE_FRONT_CAMERA = "mhcf";
    public static final String XFA_DEVICE_NFC = "mhnfc";
    public static final String XFA_DEVICE_GPS = "mhgps";
    public static final String XFA_DEVICE_COMPASS = "mhmc";
    public static final String XFA_DEVICE_TELEPHONY_RADIO = "mhra";
    public static final String XFA_DEVICE_GSM = "mhgsm";
    public static final String XFA_DEVICE_CDMA = "mhcdma";
    public static final String XFA_DEVICE_LIGHT_SENSOR = "mhls";
    public static final String XFA_DEVICE_ACCELEROMETER = "mhac";
    public static final String XFA_DEVICE_BAROMETER = "mhbp";
    public static final String XFA_DEVICE_GYROSCOPE = "mhgy";
    public static final String XFA_DEVICE_TEMPERATURE_SENSOR = "mhtp";
    public static final String XFA_DEVICE_BLUETOOTH = "mhbt";
    public static final String XFA_DEVICE_WIFI = "mhwi";
    public static final String XFA_DEVICE_TOUCH_SCREEN_EMULATION = "mhtse";
    public static final String XFA_DEVICE_LOW_LATENCY_AUDIO = "mhla";
    public static final String XFA_DEVICE_MICROPHONE = "mhar";
    public static final String XFA_DEVICE_REAR_CAMERA = "mhcr";
    public static final String XFA_DEVICE_CAMERA_FLASH = "mhcfl";
    public static final String XFA_COLLECTION_KEY_DEVICE_FEATURES = "mhs";
    public static final String XFA_DEVICE_HIGH_FIDELITY_SENSOR = "mhhs";
    public static final String XFA_DEVICE_MULTITASKING = "mimt";
    public static final String XFA_DEVICE_PROXIMITY_MONITORING = "mipm";


    /**
     * Read as milliseconds, like the intervals above, 60000 is one minute. With a minimum distance
     * of 0, no movement threshold is set.
     */
    public static final int ANDROID_LOCATION_UPDATE_INTERVAL = 60000;
    public static final int ANDROID_LOCATION_MINIMUM_DISTANCE = 0;
    private static final int ANDROID_ACTIVITY_UPDATE_INTERVAL = 3000;
    /**
     * This value is not scaled by MILLISECONDS_IN_SECOND, so its unit differs from the millisecond
     * intervals above.
     */
    private static final int ANDROID_FINGERPRINT_LOCKOUT_PERIOD = 30;

    // Fingerprint acquisition and error codes reported by the OS
    private static final int ANDROID_OS_FINGERPRINT_ACQUIRED_GOOD = 0;
    /**
     * These numbers must match what the platform reports, or callbacks will be misread.
     */
    private static final int ANDROID_OS_FINGERPRINT_ACQUIRED_PARTIAL = 1;
    private static final int ANDROID_OS_FINGERPRINT_ACQUIRED_INSUFFICIENT = 2;
    private static final int ANDROID_OS_FINGERPRINT_ACQUIRED_IMAGER_DIRTY = 3;
    private static final int ANDROID_OS_FINGERPRINT_ACQUIRED_TOO_SLOW = 4;
    private static final int ANDROID_OS_FINGERPRINT_ACQUIRED_TOO_FAST = 5;
    /**
     * Error codes reuse the numbers 1 to 5 from the acquisition codes above, so judge a value only
     * against the list for the callback that delivered it. No constant here holds 6, and 7 is the
     * lockout code.
     */
    private static final int ANDROID_OS_FINGERPRINT_ERROR_HW_UNAVAILABLE = 1;
    private static final int ANDROID_OS_FINGERPRINT_ERROR_UNABLE_TO_PROCESS = 2;
    private static final int ANDROID_OS_FINGERPRINT_ERROR_TIMEOUT = 3;
    private static final int ANDROID_OS_FINGERPRINT_ERROR_NO_SPACE = 4;
    private static final int ANDROID_OS_FINGERPRINT_ERROR_CANCELED = 5;
    private static final int ANDROID_OS_FINGERPRINT_ERROR_LOCKOUT = 7;

    /**
     * A fixed alias. Changing it breaks the match with anything already stored under the old
     * string.
     */
    protected static final String KEY_NAME = "SYVITEC_XFA_FINGERPRINT_KEY";
    /**
     * START must stay at or below END. As set, the range runs from 0 to 300.
     */
    public static final int INAUTH_EXCEPTION_START = 0;
    public static final int INAUTH_EXCEPTION_END = 300;

    /**
     * Android returns this fixed address when an app cannot read the real Wi-Fi hardware address.
     * A reading equal to it identifies no device and should be treated as unavailable.
     */
    public static final String DEFAULT_WIFI_MAC = "02:00:00:00:00:00";


    /**
     * Log tags end in a trailing space so detail text can follow directly. Keep each tag distinct
     * so a log line traces back to one cause.
     */
    public final static String XFA_SDK_LOG_MOBILE_AUTH_FAILED_TO_READ_SOCKET = "mafrs ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_CLOSE_SOCKET_EXCEPTION = "macse ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_READ_SOCKET_EXCEPTION = "marse ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_FAILED_TO_GET_JSON = "mafjson ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_THREAD_NOT_STARTED = "matns ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_FOUND_VFP = "mavfp ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_STATUS = "maevfps ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_STATE = "maevfpstate ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_RESPONSE_CODE = "maevfprc ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_SECURITY_EXCEPTION = "maevfpse ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_IO_EXCEPTION = "maevfpioe ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_NULL_CONTEXT = "maevfpnc ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_JAVA_SOCKET_TIMEOUT = "maevfpjsto ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_FAILED_JSON_PARSING = "maevfpjp ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_NULL_NETWORK_OBJECT = "maevfpnno ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_CELL_NETWORK_NOT_AVAILABLE = "maevfpnocell ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_EMPTY_VFP_DUE_TO_MALFORMED_URL = "maevfpmurl ";


    public final static String XFA_SDK_LOG_MOBILE_AUTH_SEMAPHORE_ACQUIRE_EXCEPTION = "masae ";

    public final static String XFA_SDK_LOG_MOBILE_AUTH_NO_CONNECTION = "manc ";
    public final static String XFA_SDK_LOG_MOBILE_AUTH_NO_CONNECTIVITY_MANAGER = "mancm ";

    public final static String XFA_SDK_LOG_INAUTH_INIT_SUCCESS = "iis ";
    public final static String XFA_SDK_LOG_INAUTH_INIT_ERROR = "iie ";
    public static final String XFA_SDK_LOG_INAUTH_REGISTRATION_SUCCESS = "iregs ";
    public static final String XFA_SDK_LOG_INAUTH_REGISTRATION_ERROR = "irege ";
    public static final String XFA_SDK_LOG_INAUTH_UNREGISTRAION_SUCCESS = "iunregs ";
    public static final String XFA_SDK_LOG_INAUTH_UNREGISTRAION_ERROR = "iunrege ";
    public static final String XFA_SDK_LOG_INAUTH_REGISTRATION_LOAD_SUCCESS = "irls";
    public static final String XFA_SDK_LOG_INAUTH_REGISTRATION_LOAD_ERROR = "iregle ";
    public static final String XFA_SDK_LOG_INAUTH_UPDATE_REQUEST_SUCCESS = "iups ";
    public static final String XFA_SDK_LOG_INAUTH_UPDATE_ERROR = "iupe ";
    public static final String XFA_SDK_LOG_INAUTH_ISREGISTERED_SUCCESS = "iisregs ";
    public static final String XFA_SDK_LOG_INAUTH_ISREGISTERED_ERROR = "iisrege ";
    public static final String XFA_SDK_LOG_INAUTH_COLLECT_MALWARE_AND_ROOT_SUCCESS = "icm&rs ";
    public static final String XFA_SDK_LOG_INAUTH_COLLECT_ERROR = "icm&re ";
    public static final String XFA_SDK_LOG_INAUTH_DEVICE_LOG_REQUEST_SUCCESS = "idlogs ";
    public static final String XFA_SDK_LOG_INAUTH_DEVICE_LOG_ERROR = "idloge ";
    public static final String XFA_SDK_LOG_INAUTH_UPDATE_LOAD_ERROR = "iuple ";


    public static final String XFA_SDK_LOG_MOBILE_AUTH_NETWORK_CALLBACK_IS_UNREGISTERED = "mancunreg ";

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
    /**
     * 1 is ready and 2 is starting. 15, 16, 25, 27, 28 and 29 mark a pending core request whose
     * callback branches on this value.
     *
     * Records the operation last started: 5 password, 6 pattern, 18 NFC, 7 voice, 24 after
     * fingerprint unenroll. validateFingerprintSignature only finishes a resume when this is 25.
     */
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
    /**
     * Static, so it is shared by every instance. Only the deprecated environment-flag initSdk sets
     * it.
     */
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
    // Samsung Pass fingerprint reader, if any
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
    /**
     * Milliseconds, set only on the first lockout error.
     */
    protected long mAndroidFingerprintLockoutTimestamp = 0;

    private Handler mOnDeviceDataTimerHandler = new Handler();

    /**
     * Shared by every instance because it is static. It is emptied in place with setLength(0)
     * rather than replaced, so anyone holding this same builder sees it emptied.
     *
     * Static and shared. It is cleared when a risk session finishes, and null-checked because it
     * may never have been set.
     */
    public static StringBuilder sessionType;


    private SensorManager mSensorManager = null;
    private XfaLocationThread mLocationThread = null;
    // Google API client used to request activity recognition updates
    private GoogleApiClient mGoogleApiClient = null;


    private Handler mInAuthMalwareRootUpdateHandler = new Handler();
    private byte[] mInAuthMalwareRootUpdateRequest = null;
    // Storage for deviceInfo
    private byte[] mInAuthDeviceInfoLog = null;
    private int fingerprintStatusCode = -1;
    /**
     * Set when profiling is requested before static collection has finished.
     * startStaticDataCollection clears it and starts the deferred session exactly once.
     */
    private boolean bNeedToResumeRiskMoment = false;

    private String userToken = null;

    private XfaUiListener mUiListener = null;
    /**
     * Volatile because startStaticDataCollection sets it to true, and startDeviceProfiling reads
     * it to decide whether to start the session now or defer it.
     */
    public volatile boolean bFinishedOnDeviceData = false;
    /**
     * Holds log text until the core is running. It is flushed and cleared in
     * handleXfaRouterStartedCallback.
     *
     * Entries are only ever appended here and never trimmed.
     */
    public String mTempLogs = emptyStr;
    private ComponentName mComponentName = null;
    private ServiceConnection mXfaCoreConnection = null;
    private Boolean mXfaCoreBound = false;

    //Used to get accelerometer data from device
    private final SensorEventListener accelerometerListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0]; // x axis from accelerometer
            float y = event.values[1]; // y axis from accelerometer
            float z = event.values[2]; // z axis from accelerometer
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
    private final GoogleApiClient.OnConnectionFailedListener googleApiListener = new GoogleApiClient.OnConnectionFailedListener() {

        public void onConnectionFailed(ConnectionResult connectionResult) {
            if (connectionResult != null){
                debugAndroidLog("GoogleApiClient Connection failed. Error: " + connectionResult.getErrorCode());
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
                if(bTemp.equals("SUCCESS")) {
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
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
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

            if(probRiskLevel.equals("NO_MALWARE_FOUND")){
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

           if(probRiskLevel.equals("DEVICE_NOT_ROOTED")){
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
            GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(appContext);
            apiClientBuilder.addConnectionCallbacks(this);
            apiClientBuilder.addOnConnectionFailedListener(googleApiListener);
            apiClientBuilder.addApi((Api) com.google.android.gms.location.ActivityRecognition.API);
            mGoogleApiClient = apiClientBuilder.build();

            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } else {
            debugAndroidLog("XfaMobileSdk::startActivityUpdates() couldn't start appContext is null or the updates are already started");
        }
    }

    private void startInAuthUpdateTimer() {
        debugAndroidLog("startInAuthUpdateTimer() ");

        stopInAuthUpdateTimer();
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
            if (mLocationThread != null) {
                mLocationThread.stopLocationUpdates();
            }
            mLocationThread = new XfaLocationThread(appContext);
            if(mLocationThread != null){
                mLocationThread.start();
            }
        } else {
            return;
        }
    }

    private void startOnDeviceDataTimer(){

        stopOnDeviceDataTimer();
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

        // Convert the signature to Base64 encoding (the nonce is appended afterwards)
        byte [] output = Base64.encode(sigBuf, Base64.DEFAULT);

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



        /**
         * Two-step flow: a code not seen before is stored and queried, and a repeat call with the
         * same code performs the association. Inputs shorter than 4 characters are rejected before
         * any SDK check.
         */
        @Override
        public int addRelationship(String oneTimeCodeOrQR) {

            if (oneTimeCodeOrQR == null || oneTimeCodeOrQR.length() < 4) {
                return 1;
            }

            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                // The cleaned token is checked for null below, so a null result always takes the
                // query branch.
                oneTimeCodeOrQR = getCleanToken(oneTimeCodeOrQR);
                if (lastOneTimeCode != null && oneTimeCodeOrQR != null && oneTimeCodeOrQR.compareTo(this.lastOneTimeCode) == 0) {
                    // same code as last time: add the association
                    if (lastOneTimeCodeIsLogin) {
                        // A code remembered as a login code cannot be used to add a relationship.
                        return 1;
                    } else if (XfaCore.instance != null) {
                        this.mCurrentSdkState = 3;
                        XfaCore.instance.doAssociation(0);
                    } else {
                        return 21;
                    }
                }
                else {
                    // The code is stored before the query so that the next call with the same code
                    // takes the association branch.
                    this.lastOneTimeCode = oneTimeCodeOrQR;
                    if (XfaCore.instance != null) {
                        this.mCurrentSdkState = 4;
                        XfaCore.instance.doCodeQuery(oneTimeCodeOrQR, false);
                    }
                    else {
                        return 21;
                    }
                }
            }

            return retval;

        }

        @Override
        public void addVoiceSample(ByteBuffer voiceData, boolean isAutoEnroll) {
            int result = doSdkStatusChecks();

            if(result == 0) {
                if(XfaCore.instance != null) {
                    // Auto-enroll starts a new recording first. Otherwise the data is appended to
                    // the current recording.
                    if(isAutoEnroll)
                        XfaCore.instance.initNewRecording();
                    XfaCore.instance.addRecordingData(voiceData,0);
                }
            }
        }


        @Override
        public int appInit(Context ctx, XfaMobileSdkEventInterface activity) {

            if (ctx == null) {
                return 1;
            }

            // The context is kept before the callback is checked, so a null callback still leaves
            // appContext set.
            this.appContext = ctx;


            if (activity == null) {
                return 1;
            }
            // The state is set only once both arguments have passed.
            this.mCurrentSdkState = 29;
            this.enterpriseCallbackObject = activity;

            Intent intent = new Intent(appContext, XfaCore.class);
            // The returned component name is kept. completeInitSDK checks it before binding on
            // Android O and later.
            mComponentName = appContext.startService(intent);
            debugAndroidLog("mComponentName: " + mComponentName.toString());
            return 0;
        }


        @Override
        public int appResumed() {

            // Only the SDK status is checked here, not the full set of standard checks.
            int iRetVal = doSdkStatusChecks();
            if (iRetVal != 0) {
                return iRetVal;
            }

            if (XfaCore.instance != null) {
                this.mCurrentSdkState = 25;
                XfaCore.instance.appResumed();
                XfaCore.instance.doQueryUserState();
                return 0;
            }
            return 21;
        }

        @Override
        public int assignAuthentifierCacheExpiration(int timeInSeconds) {

            // Accepted range is 0 to 3600 seconds inclusive.
            if (timeInSeconds < 0 || timeInSeconds > 3600) {
                return 1;
            }

            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                if (XfaCore.instance != null) {
                    XfaCore.instance.setCredentialExpiry(timeInSeconds);
                    this.mCurrentSdkState = 13;
                    XfaCore.instance.saveUserInfo();
                }
                else {
                    retval = 21;
                }
            }

            return retval;
        }



        @Override
        public int assignBiometricLanguage(String languageId) {
            int retval = doStandardFunctionChecks();
            if (retval == 0) {

                // The null check comes after the standard checks, so a status error is returned
                // ahead of a bad argument. Slot 12 is later read by enrollCloudVoiceSignature.
                if (languageId == null) {
                    return 1;
                }

                if (XfaCore.instance != null) {
                    XfaCore.instance.setUserInfoVal(12, languageId);
                    this.mCurrentSdkState = 19;
                    XfaCore.instance.saveUserInfo();
                }
                else {
                    retval = 21;
                }
            }

            return retval;
        }

        /**
         * Hex-encodes two uppercase characters per byte. For example, bytes {0x0A, 0xFF} give
         * "0AFF".
         */
        public String byteArrayToString(byte[] bytes) {

            char[] hexChars = null;

            if (bytes != null) {
                hexChars = new char[bytes.length * 2];
                for ( int j = 0; j < bytes.length; j++ ) {
                    // Masking with 0xFF stops sign extension. Without it, byte 0xFF would give -1,
                    // and -1 >> 4 would index the digit string at -1.
                    int v = bytes[j] & 0xFF;
                    hexChars[j * 2] = "0123456789ABCDEF".charAt(v >> 4);
                    hexChars[j * 2 + 1] = "0123456789ABCDEF".charAt(v & 0x0F);
                }
            }

            return new String( hexChars );
        }


        @Override
        public int cancelAuthentication(int authMode, String tokenOrQrCode) {

            // The state is overwritten even when the checks below fail.
            this.mCurrentSdkState = 1;
            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                if (XfaCore.instance == null) {
                    return 21;
                }

                // requires core to update and run
                switch(authMode) {
                    case 1:
                        this.mCurrentSdkState = 23;
                        XfaCore.instance.doTransactionCancelOnQuit(tokenOrQrCode, 37);
                        break;
                    case 2:
                        this.mCurrentSdkState = 21;
                        XfaCore.instance.doLogin(37);
                        break;
                    case 3:
                        this.mCurrentSdkState = 4;
                        XfaCore.instance.doAssociation(37);
                        break;
                    default:
                }
            }

            return retval;
        }


        @Deprecated
        public int changeSyvitecEnvironment(int environment) {
            debugAndroidLog("changeSyvitecEnv() environment: " + environment + " boolean: " + bEnvironmentFlag);

            // Only 0 and 1 are accepted.
            if (environment != 1 && environment != 0) {
                return 1;
            }

            if (XfaCore.instance != null) {
                boolean debugFlag = XfaCore.instance.getConfigDebug();

                if (environment == 1 && false == debugFlag) {
                    return 1;
                }
                else if (environment == 0 && debugFlag) {
                    return 1;
                }

                if (XfaCore.instance != null) {
                    XfaCore.instance.toggleConfigDebug();
                }
                else {
                    return 21;
                }
            }
            else {
                return 21;
            }
            return 0;
        }


    public boolean checkCellularConnection() {

        String cellNetworkIpv4Addr = null;

        if( XfaCore.instance != null )
        {
            cellNetworkIpv4Addr = XfaCore.instance.getCellularV4IpAddr();
        }

        debugAndroidLog("checkCellularConnection() cellular ip " + cellNetworkIpv4Addr);

        if ( cellNetworkIpv4Addr != null && cellNetworkIpv4Addr.isEmpty() )
        {
            return false;
        }

        return true;
    }

    /**
     * The platform fingerprint is preferred. The samsungFingerprint reader is used only when no
     * platform fingerprint is registered and the reader object exists.
     */
    public void checkFingerprint( Context mContext ) {
        // if an Android fingerprint is available run it

        if (true == this.isAndroidFingerprintRegistered()) {
            final XfaFingerprintTask myFingerprintTask = new XfaFingerprintTask();
            myFingerprintTask.isValidation = false;
            myFingerprintTask.execute();
        }
        // or run the samsung implementation
        else if( true== isSamsungFingerprintRegistered() )
        {
            if( null != samsungFingerprint ) {
                samsungFingerprint.startIdentifyWithDialog( mContext, this, false );
            }
        }
    }

        /**
         * Consent is recorded only when the core reports an empty consent string. A null value (no
         * core) or a non-empty one leaves it as is.
         */
        public void checkMnoConsent() {

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();

            String consentId = UUID.randomUUID().toString();

            String consentName = null;

            String consentDate = null;
            if (XfaCore.instance != null) {
                consentDate = XfaCore.instance.getConsentData();
            } else {
                debugAndroidLog("checkMnoConsent() XfaCore.instance is null");
            }

            try {
                PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);

                // For version "1.2" and package "com.example.app" the name is "Electronic Service
                // Agreement v1.2 - com.example.app". With an empty version it becomes "Electronic
                // Service Agreement vcom.example.app".
                consentName = "Electronic Service Agreement v";
                String version = pInfo.versionName;

                if (version.isEmpty() == false) {
                    consentName = consentName + version;
                    consentName = consentName + " - ";
                }
                consentName = consentName + pInfo.packageName;

            } catch (PackageManager.NameNotFoundException ex) {
            }


            // If the package lookup failed, consentName is still null when it is passed here.
            if (consentDate != null && consentDate.isEmpty() == true) {

                setConsentData(dateFormat.format(date), consentId, consentName);
            } else {

                debugAndroidLog("checkMnoConsent() consentData from core: " + consentDate);
            }

        }

    /**
     * Returns true only when there is a context, an active network, that network is connected, and
     * its type is Wi-Fi.
     */
    public boolean checkWiFiConnection() {
        boolean wifiConnectionFlag = false;

        ConnectivityManager connManager = null;

        if( null != appContext ) {
            connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if ( null != connManager) {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiConnectionFlag = true;
                    }
                }
            }
        }

        debugAndroidLog("checkWiFiConnection() WiFi is " + wifiConnectionFlag);

        return wifiConnectionFlag;
    }

    public void collectInAuthMalwareAndRoot(){


        // A non-zero init result ends the collection without logging.
        if( initInAuthLibrary() != 0 ) {
            return;
        }

        try {

            // Data is sent only when this returns true. The log below treats false as the device
            // not being registered.
            if( a_2.b().e() ) {

                // Malware data is sent before root data.
                sendMalwareOnDeviceData( a_2.b().c() );

                sendRootOnDeviceData( a_2.b().d() );
            }
            else  {
                debugAndroidLog(" collectInAuthMalwareAndRoot() device not registered...");
            }
        }
        catch( Exception e ) {

            // InAuth error, log it
            debugAndroidLog(" collectInAuthMalwareAndRoot() inauth exception... "+e.getMessage());
            // The message is cut to at most 300 characters before it goes to the SDK log.
            String exceptionMessage = String.valueOf(e.getMessage());
            String errorMessage = " " + exceptionMessage.substring(0, Math.min(exceptionMessage.length(), 300));
            if(XfaCore.instance != null )
                XfaCore.instance.sdkLog("icm&re " + errorMessage);
        }
    }

    public void completeInAuthRegistration()
    {


        if( XfaCore.instance != null )
        {
            // The blob is read and cleared before decoding, so it is consumed once even if
            // decoding or parsing throws.
            byte[] serverResponse = XfaCore.instance.getInauthServerBlob().getBytes();
            XfaCore.instance.clearInauthServerBlob();
            try
            {
                // Flag 0 is Base64.DEFAULT. The decoded bytes become a String with the platform
                // default charset and are turned back into bytes below.
                byte[] decodedBytes = Base64.decode(serverResponse, 0 );
                String cleanResponse = new String(decodedBytes );

                if( serverResponse != null && serverResponse.length > 0   )
                {

                    // Device data is sent only when this result is non-null.
                    Map mapResp = a_2.b().a(cleanResponse.getBytes());
                    XfaCore.instance.sdkLog("irls");
                    debugAndroidLog("completeInAuthRegistration() Registration Map: " + mapResp);

                    if( mapResp != null ) {

                        sendMalwareOnDeviceData( a_2.b().c() );

                        sendRootOnDeviceData( a_2.b().d() );
                    }
                }
                else {
                    XfaCore.instance.sdkLog("iregle  length0 ");
                    // inauth returned an empty response blob
                    debugAndroidLog("completeInAuthRegistration() Registration server response is empty");
                }

            }
            catch(Exception e)
            {
                debugAndroidLog(" completeInAuthRegistration() exception " + e.toString());
                String exceptionMessage = String.valueOf(e.getMessage());
                String errorMessage = " " + exceptionMessage.substring(0, Math.min(exceptionMessage.length(), 300));

                XfaCore.instance.sdkLog("iregle " + errorMessage);
            }

        }


    }

    public void completeInAuthUpdate()
    {

        if( XfaCore.instance != null )
        {
            try
            {
                // Same read, clear and decode order as in completeInAuthRegistration. Here the
                // device data is sent whether or not the map is null.
                byte[] serverResponse = XfaCore.instance.getInauthServerBlob().getBytes();
                XfaCore.instance.clearInauthServerBlob();
                byte[] decodedBytes = Base64.decode(serverResponse, 0 );
                String cleanResponse = new String(decodedBytes );

                if( serverResponse != null && serverResponse.length > 0 ) {

                    Map mapResp = a_2.b().a(cleanResponse.getBytes());

                    debugAndroidLog("completeInAuthUpdate() Update Map: " + mapResp);
                    XfaCore.instance.dbgPrint("completeInAuthUpdate() Update Map: " + mapResp);
                    sendMalwareOnDeviceData( a_2.b().c() );

                    sendRootOnDeviceData( a_2.b().d() );
                }
                else {

                    debugAndroidLog("completeInAuthUpdate() server response was empty.");
                    XfaCore.instance.sdkLog("iuple  server response empty ");
                }

            }
            catch(Exception e)
            {
                debugAndroidLog("completeInAuthUpdate() exception "+ e.toString());
                String exceptionMessage = String.valueOf(e.getMessage());
                String errorMessage = " " + exceptionMessage.substring(0, Math.min(exceptionMessage.length(), 300));
                XfaCore.instance.sdkLog("iuple "+errorMessage);
            }

        }
    }

    /**
     * The SDK is marked initialized and the state reset to 1 before binding and before the
     * callback.
     */
    public void completeInitSDK() {
        mSdkInitialized = true;
        mCurrentSdkState = 1;

        if( XfaCore.instance != null )
        {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
            {

                if( mComponentName != null && false == mComponentName.toString().isEmpty() )
                {
                    Intent intent = new Intent(appContext, XfaCore.class);
                    debugAndroidLog("completeInitSDK() calling bindService(XfaCoreConnection)");
                    // bindService is skipped while mXfaCoreBound is true, so the service is bound
                    // at most once.
                    if( false == mXfaCoreBound )
                        appContext.bindService(intent, mXfaCoreConnection, Context.BIND_AUTO_CREATE);
                }
            }
        }

        if( null!= XfaCore.instance ) {
            // When credential 5 is enrolled, the fingerprint signature is validated before the
            // init response is posted.
            if( XfaCore.instance.isCredentialEnrolled( 5 ) ) {
                validateFingerprintSignature();
            }
        }

        // The callback runs on the app thread and is skipped if no callback object is set.
        postOnAppThread(new Runnable() {
            @Override
            public void run() {
                if( enterpriseCallbackObject != null) {
                    enterpriseCallbackObject.initSdkRsp(getDeviceStatus());
                }
            }
        });
    }

        @Override
        public int confirmLogin(String oneTimeCodeOrQR) {

            if (oneTimeCodeOrQR == null || oneTimeCodeOrQR.length() < 4) {
                return 1;
            }

            int retval = doStandardFunctionChecks();
            if (retval == 0) {

                // The "xfa:" prefix is removed, so "xfa:1234" becomes "1234". The length check
                // runs before stripping, so "xfa:" alone passes and becomes an empty code.
                if( startsWith(oneTimeCodeOrQR,"xfa:") ){
                    oneTimeCodeOrQR = oneTimeCodeOrQR.substring(4,oneTimeCodeOrQR.length() );
                }

                // the last one time code and the current one time code should match

                if (this.lastOneTimeCode != null && oneTimeCodeOrQR.compareTo(this.lastOneTimeCode) == 0) {
                    // same code as last time: confirm the login
                    if (!lastOneTimeCodeIsLogin) {
                        // A code remembered as non-login cannot confirm a login.
                        return 1;
                    } else if (XfaCore.instance != null) {
                        this.mCurrentSdkState = 3;
                        XfaCore.instance.doLogin(0);
                    } else {
                        return 21;
                    }
                } else {
                    // As in addRelationship, the code is stored before the query so the repeat
                    // call confirms the login.
                    this.lastOneTimeCode = oneTimeCodeOrQR;
                    if (XfaCore.instance != null) {
                        this.mCurrentSdkState = 21;
                        XfaCore.instance.doCodeQuery(oneTimeCodeOrQR, false);
                    } else {
                        return 21;
                    }
                }
            }

            return retval;

        }

        /**
         * Returns null for a null key. DEFAULT Base64 wraps lines at 76 characters and ends with a
         * newline, so the END marker starts on its own line.
         */
        public String convertKeyToPem(PublicKey pkey) {
            String retVal = null;

            if (pkey != null) {
                retVal = "-----BEGIN PUBLIC KEY-----\n";
                retVal += new String(android.util.Base64.encode(pkey.getEncoded(), android.util.Base64.DEFAULT));
                retVal += "-----END PUBLIC KEY-----";
            }

            return retVal;
        }

        @Override
        public int deleteDevice() {

            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                if (XfaCore.instance != null) {
                    this.mCurrentSdkState = 3;
                    XfaCore.instance.doDeleteDevice();
                }
                else {
                    retval = 21;
                }
            }

            return retval;
        }

        /**
         * The key store must be loaded before entries can be deleted. A null store does nothing,
         * and every failure is ignored.
         */
        public void deleteKey() {
            try {
                if(mKeyStore != null) {
                    mKeyStore.load(null);
                    // This alias must match the one used when the fingerprint key is created.
                    mKeyStore.deleteEntry("SYVITEC_XFA_FINGERPRINT_KEY");
                }
            }  catch (KeyStoreException ex) {
            } catch (CertificateException ex) {
            } catch (IOException ex) {
            } catch (NoSuchAlgorithmException ex) {
            }
        }

        @Override
        public int deleteRelationship(String relId) {

            // An empty id is rejected before any SDK check.
            if (relId == null || relId.length() == 0) {
                return 1;
            }

            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                if (XfaCore.instance != null) {
                    this.mCurrentSdkState = 3;
                    XfaCore.instance.doDeleteAssociation(relId);
                }
                else {
                    retval = 21;
                }
            }

            return retval;
        }


        @Override
        public int deleteUser() {
            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                if (XfaCore.instance != null) {
                    this.mCurrentSdkState = 3;
                    XfaCore.instance.doDeleteUser();
                }
                else {
                    retval = 21;
                }
            }

            return retval;
        }


        @Override
        public int enableContacts() {
            int retVal = doSdkStatusChecks();
            if (retVal != 0) {
                return retVal;
            }

            // Returns 31 when contacts permission is missing. Without a context it returns 0.
            if (appContext != null && ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                return 31;
            }

            return 0;
        }


        @Override
        public int enableLocation() {
            int retval = doSdkStatusChecks();
            if (retval != 0) {
                return retval;
            }

            if( appContext != null )
            {
                // The location service starts only with fine location permission. Denial returns
                // 29, and no context returns 0.
                if ( ContextCompat.checkSelfPermission( appContext, Manifest.permission.ACCESS_FINE_LOCATION  ) == PackageManager.PERMISSION_GRANTED ) {

                    if( XfaCore.instance != null )
                    {
                        XfaCore.instance.enableLocationService(appContext);
                    }

                    return 0;

                } else {
                    return 29;
                }
            }

            return 0;
        }

        @Override
        public int enrollCloudPassword(String password, String oldPassword, String fri) {

            // Null or empty is rejected before the standard checks. The 4 to 64 length range is
            // checked after them.
            if (password == null || password.isEmpty()) {
                return 1;
            }

            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                if (password.length() < 4 || password.length() > 64) {
                    return 1;
                }

                if (XfaCore.instance != null) {
                    XfaCore.instance.setUserInfoVal(1, password);
                    XfaCore.instance.setOldPwd(oldPassword);

                    // An empty fri leaves the client session id unchanged.
                    if (false == fri.isEmpty()) {
                        XfaCore.instance.setClientSessionId(fri);
                    }

                    this.mCurrentSdkState = 9;
                    XfaCore.instance.saveUserInfo();
                }
                else {
                    retval = 21;
                }
            }

            return retval;
        }

        @Override
        public int enrollCloudPattern(String pattern) {
            // The pattern must be 4 to 9 characters inclusive.
            if (pattern == null || pattern.length() < 4 || pattern.length() > 9) {
                return 1;
            }

            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                if (XfaCore.instance != null) {
                    this.mCurrentSdkState = 10;
                    XfaCore.instance.setUserInfoVal(8, pattern);
                    XfaCore.instance.saveUserInfo();
                }
                else {
                    retval = 21;
                }
            }

            return retval;
        }

        @Override
        public int enrollCloudStaticNfc(String nfcTagId, String nfcTagNote) {
            // The tag id must be 20 to 2000 characters. The note is optional and may be at most
            // 48.
            if (nfcTagId == null || nfcTagId.length() < 20 || nfcTagId.length() > 2000) {
                return 1;
            }

            // check nfc tag note length
            if (nfcTagNote != null && nfcTagNote.length() > 48) {
                return 1;
            }

            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                // save the nfc tag note into the UserInfo settings
                if( nfcTagNote != null && nfcTagNote.length() > 0 )
                {
                    if(XfaCore.instance != null) {
                        XfaCore.instance.setUserInfoVal(11,nfcTagNote);
                    }
                }

                if (XfaCore.instance != null) {
                    XfaCore.instance.setUserInfoVal(10, nfcTagId);
                    this.mCurrentSdkState = 17;
                    XfaCore.instance.saveUserInfo();
                }
                else {
                    retval = 21;
                }
            }

            return retval;
        }

        @Override
        public int enrollCloudVoiceSignature( boolean enrollType) {
            int retval = doStandardFunctionChecks();
            if (retval == 0) {
                String bioPhrase =null;
                if (XfaCore.instance != null) {
                    bioPhrase = XfaCore.instance.getUserInfoVal(12);
                }
                // Slot 12 holds the value set by assignBiometricLanguage. The enrollment type is
                // remembered, and slot 2 written, only when it is non-empty.
                if (bioPhrase != null && !bioPhrase.isEmpty()) {
                    // a biometric language is assigned: keep the enrollment type and store the last phrase
                    lastVbEnrollmentType = enrollType;

                    if (XfaCore.instance != null) {
                        XfaCore.instance.setUserInfoVal(2, lastBioPhraseStr);
                    }
                }

                // Enrollment is requested whether or not a biometric language is set.
                if (XfaCore.instance != null) {
                    this.mCurrentSdkState = 11;
                    XfaCore.instance.doBioEnrollment(lastBioPhraseStr, enrollType);
                }
                else {
                    retval = 21;
                }

            }

            return retval;

        }

  // Enroll the fingerprint credential, Android fingerprint first, then Samsung
  @Override
  public int enrollFingerPrint()
  {
    int rtnCode = doStandardFunctionChecks();

    // Lockout is checked before registration, so a locked-out device gets 30 even without enrolled
    // fingerprints. When both kinds are registered, Android is used and keys are generated in the
    // background task; Samsung only publishes the credential flags.
    if (rtnCode == 0) {

      checkFingerprintLockout();
      if (mAndroidFingerprintLockout) {
        return 30;
      }

      // check if fingerprint is an available biometric
      if (isAndroidFingerprintRegistered()
        || isSamsungFingerprintRegistered()) {

        if (isAndroidFingerprintRegistered()) {
          if (XfaCore.instance != null) {
            mCurrentSdkState = 12;

            new XfaFingerprintGenerateKeysTask().execute();
          } else {
            rtnCode = 21;
          }
        } else if (isSamsungFingerprintRegistered()) {
          if (XfaCore.instance != null) {
            // 16 is the Samsung fingerprint credential
            XfaCore.instance.setLocalAvailableCreds(16);
            XfaCore.instance.setLocalEnrolledCreds(16);
            mCurrentSdkState = 12;
            XfaCore.instance.doPublishLocalAuthentifiers();
          } else {
            rtnCode = 21;
          }
        }
      } else { // end of if fingerprint available on device
        rtnCode = 26;
      }
    } // end of standard checks

    return rtnCode;
  } // end of enrollFingerPrint

  public boolean fingerprintChecked(String authentifierAssociationId,
      int credentialType, String cryptoForJava)
  {

    XfaCore core = XfaCore.instance;
    if (core != null) {
      // checking the fingerprint with the service
      mCurrentSdkState = 8;
      // State 8 is set only when the core exists, but true is returned either way.
      core.checkCredentials(5, authentifierAssociationId,
        credentialType, cryptoForJava);
    }

    // always reports true
    return true;
  }

  public void finishAppResumed(int rspStatus)
  {

    if (mCurrentSdkState == 25) {

      // move state back to waiting for commands
      mCurrentSdkState = 1;

      // Passed to the posted callback unchanged.
      int storeStatus = rspStatus;

      postOnAppThread(() -> {
        if (enterpriseCallbackObject != null) {
          enterpriseCallbackObject.appResumedRsp(storeStatus);
        }
      });

    } // end if right state
  } // end finishAppResumed

  // creating the fingerprint signing keys
  public PublicKey generateFingerKeys()
  {
    PublicKey publicKey = null;

    // Every failure, runtime errors included, is swallowed here. Callers get null for "no key",
    // the same as below API 23 or without USE_FINGERPRINT.
    try {
      // Load the key store.
      if (mKeyStore != null) {
        // A KeyStore has to be loaded before getCertificate works, otherwise it throws
        // KeyStoreException. The load happens even when the permission check below then returns
        // null.
        mKeyStore.load(null);
      }
      // Only check for fingerprints if user has allowed their use
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
      (ContextCompat.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT)
                    != PackageManager.PERMISSION_GRANTED)) {
        return publicKey;
      }

      Certificate fingerPrintKeyCert = null;

      if (mKeyStore != null) {
        fingerPrintKeyCert =
        mKeyStore.getCertificate("SYVITEC_XFA_FINGERPRINT_KEY");
      }

      if (fingerPrintKeyCert != null) {
        PublicKey storePublicKey = fingerPrintKeyCert.getPublicKey();
        if (storePublicKey != null) {
            // Assign when found and not null
            publicKey = storePublicKey;
          }
      } else {
        // A key pair is only generated when no certificate exists under the alias and a
        // fingerprint is enrolled, so an existing key is reused on every later call.
        if (mFingerprintManager != null &&
            mFingerprintManager.hasEnrolledFingerprints() &&
            (mKeyPairGenerator != null)) {
          // Set the alias of the entry in Android KeyStore where the key will
          // appear
          // and the constrains (purposes) in the constructor of the Builder
          mKeyPairGenerator.initialize(new KeyGenParameterSpec.Builder(
              "SYVITEC_XFA_FINGERPRINT_KEY", KeyProperties.PURPOSE_SIGN)
                  .setDigests(KeyProperties.DIGEST_SHA256)
                  .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                  .setUserAuthenticationRequired(true).build());
          // The key requires user authentication, so signing with it needs the user to
          // authenticate first. The pair is stored under the alias, which is why the certificate
          // is read back to get the public key.
          mKeyPairGenerator.generateKeyPair();

          // now try to get the public key
          if (mKeyStore != null) {
            fingerPrintKeyCert = mKeyStore.getCertificate(
              "SYVITEC_XFA_FINGERPRINT_KEY");
            if (fingerPrintKeyCert != null) {
              publicKey = fingerPrintKeyCert.getPublicKey();
            }
          } // end if key store not null second time
        } // end manager and key generator not null
      } // end if key NOT found in store
    } catch (KeyStoreException | NoSuchAlgorithmException
            | InvalidAlgorithmParameterException | CertificateException
            | IOException | RuntimeException e) {
    }
    return publicKey;
  } // generateFingerKeys

  public synchronized void generateInAuthDeviceFingerprint()
  {
    if (initInAuthLibrary() != 0) {
      return;
    }

    try {
      if (a_2.b().e()) {
        List<String> logTypes = new ArrayList<>();
        logTypes.add("device_info_logs");
        mInAuthDeviceInfoLog = a_2.b().a(logTypes, null, "");
        // An empty log is reported but still stored, and a null result also replaces the previous
        // log. The getters are synchronized with this method, so they never see a half-finished
        // update.
        if ((mInAuthDeviceInfoLog != null) && (mInAuthDeviceInfoLog.length == 0)) {
          debugAndroidLog("generateInAuthDeviceFingerprint() empty inauth device info object");
          if (XfaCore.instance != null) {
            XfaCore.instance.dbgPrint("generateInAuthDeviceFingerprint() empty inauth device info object");
            XfaCore.instance.sdkLog("idloge  length0 ");
          }
        }
      } else {
        debugAndroidLog(" generateInAuthDeviceFingerprint() InAuth SDK not registered yet");
        if (XfaCore.instance != null) {
          XfaCore.instance.sdkLog("idloge  not registered ");
        }
      }
    } catch (Exception e) {
      debugAndroidLog("generateInAuthDeviceFingerprint() Error: " + e.getMessage());
      // String.valueOf turns a null message into "null", so the substring below cannot fail.
      String errMsg = String.valueOf(e.getMessage());
      // log at most 300 characters of the error
      String logStr = " " + errMsg.substring(0, Math.min(errMsg.length(), 300));
      if (XfaCore.instance != null) {
        XfaCore.instance.sdkLog("idloge " + logStr);
      }
    }
  } // generateInAuthDeviceFingerprint

  public synchronized void generateInAuthMalwareAndRootUpdate()
  {
    if (initInAuthLibrary() != 0) {
      return;
    }

    try {
      if (a_2.b().e()) {
        List<String> logTypes = new ArrayList<>();
        logTypes.add("malware_info_logs");
        logTypes.add("root_check_logs");
        mInAuthMalwareRootUpdateRequest = a_2.b().a(logTypes, null, "");
        if ((mInAuthMalwareRootUpdateRequest != null)
            && (mInAuthMalwareRootUpdateRequest.length == 0)) {
          debugAndroidLog("generateInAuthMalwareAndRoot() empty inauth root and malware object");
          if (XfaCore.instance != null) {
            XfaCore.instance.dbgPrint("generateAuthMalwareAndRoot() empty inauth root and malware object");
            XfaCore.instance.sdkLog("iupe  length0 ");
          }
        } else if (XfaCore.instance != null) {
          XfaCore.instance.sdkLog("iups ");
        }
      } else {
        debugAndroidLog("generateInAuthMalwareAndRoot() InAuth SDK not registered yet");
      }
    } catch (Exception e) {
      debugAndroidLog("generateInAuthMalwareAndRoot() Error with Malware and Root updates: " + e.getMessage());
      String errMsg = String.valueOf(e.getMessage());
      // log at most 300 characters of the error
      String logStr = " " + errMsg.substring(0, Math.min(errMsg.length(), 300));
      if (XfaCore.instance != null) {
        XfaCore.instance.sdkLog("iupe " + logStr);
      }
    }
  } // generateInAuthMalwareAndRootUpdate

  public String generateNonce()
  {
    return UUID.randomUUID().toString();
  }

  // OPERATIONAL FUNCTIONS
  // Get the expiration of the authentication methods.
  // Returns 10 when the core is not available.
  @Override
  public int getAuthentifierCacheExpiration()
  {
    // Returns -1 when the standard checks fail.
    int rtnInt = -1;
    int stdCheckStatus = doStandardFunctionChecks();

    if (stdCheckStatus != 0) {
      return rtnInt;
    }

    if (XfaCore.instance != null) {
      rtnInt = XfaCore.instance.getCredentialExpiry();
    } else {
      // return default
      rtnInt = 10;
    }
    return rtnInt;
  } // getAuthentifierCacheExpiration

  /*
   * Deprecated.
   * Returns 0 when the core is configured for debug, 1 otherwise,
   * and -1 when the status checks fail or the core is not available.
   */
  @Deprecated
  public int getSyvitecEnvironment()
  {
    // Stays -1 when the checks pass but the core is missing.
    int rspState = -1;
    int rtnStatus = doSdkStatusChecks();
    if (rtnStatus == 0) {
      if (XfaCore.instance != null) {
        if (XfaCore.instance.getConfigDebug() == true) {
          rspState = 0;
        } else {
          rspState = 1;
        }
      } // end if xfa core object not null
    } // end if sdk status passed checks (not locked, etc)
    return rspState;
  } // END GETAUTHENTIFYENVIRONMENT

  @Override
  public int getAvailableBiometricLanguages()
  {
    // Returns the check status on failure, 21 when the core is missing and 0 once the system info
    // request is made.
    int retErr = 21;
    int stdCheckStatus = doStandardFunctionChecks();
    if (stdCheckStatus != 0) {
      return stdCheckStatus;
    } else {
      if (XfaCore.instance != null) {
        mCurrentSdkState = 20;
        XfaCore.instance.getSystemInfo();
        retErr = 0;
      }
    }
    return retErr;
  } // getAvailableBiometricLanguages

  @Override
  public String getCloudStaticNfcAlias()
  {
    int rtnStatus = doStandardFunctionChecks();
    if (rtnStatus != 0) {
      return null;
    }

    String cloudAlias = null;
    if (XfaCore.instance != null) {
      // 11 is the NFC cloud key alias
      cloudAlias =
      XfaCore.instance.getUserInfoVal(11);
    }

    return cloudAlias;
  } // getCloudStaticNfcAlias

  @Override
  public String getConfiguredBiometricLanguage()
  {
    int rtnStatus = doSdkStatusChecks();
    if (rtnStatus != 0) {
      return null;
    }
    String bioLang = null;
    if (XfaCore.instance != null) {
      // 12 is the preferred language
      bioLang =
          XfaCore.instance.getUserInfoVal(12);
    }
    return bioLang;
  } // getConfiguredBiometricLanguage

  @Override
  public int getCurrentSyvitecEnvironment()
  {
    return mEnvironmentFlag;
  }

  @Override
  public int getCurrentFailedCredentialCount()
  {
    int rspVal = -1;

    int initStatus = doSdkStatusChecks();
    if (initStatus != 0) {
      return rspVal;
    }

    rspVal = 0;

    if (XfaCore.instance != null) {
      // get current failed credential count
      rspVal = XfaCore.instance.getCredentialAttempts();
    }

    return rspVal;
  } // getCurrentFailedCredentialCount

  public int getCurrentSdkState()
  {
       return mCurrentSdkState;
  }

  public String getFacetId(Context theContext)
  {
    // Stays 0 when the context is null or the package lookup fails, and that uid is then queried.
    int appInfoUid = 0;
    try {
      ApplicationInfo ai = null;

      if (theContext != null) {
        ai = theContext.getPackageManager().getApplicationInfo(
            theContext.getPackageName(), PackageManager.GET_META_DATA);
      }

      if (ai != null) {
        appInfoUid = ai.uid;
      }

    } catch (PackageManager.NameNotFoundException e) {
      String debugStr = "getFacetId() e: " + e.toString();
      debugAndroidLog(debugStr);
    }

    String debugUidStr = "getFacetid() appInfoUid: " + appInfoUid;
    debugAndroidLog(debugUidStr);

    String[] packagesFromUid = null;

    if (theContext != null) {
      packagesFromUid = theContext.getPackageManager().getPackagesForUid(appInfoUid);
    }

    if (packagesFromUid == null) {
      return null;
    }

    // Returns null when no package is found for the uid, and an empty string when the certificate
    // cannot be parsed or hashed.
    String facetId = "";

    try {

      PackageInfo info = null;

      if (theContext != null) {
        // Only the first package sharing the uid and its first signature are used.
        info = theContext.getPackageManager().getPackageInfo(packagesFromUid[0],
            PackageManager.GET_SIGNATURES);
      }

      if ((info != null) && (info.signatures[0] != null)) {
        byte[] signature = info.signatures[0].toByteArray();
        if (signature != null) {
          // use a certificate factory
          InputStream input = new ByteArrayInputStream(signature);
          CertificateFactory certFactory =
              CertificateFactory.getInstance("X509");
          if (certFactory != null) {
            // parse a certificate from the factory
            X509Certificate signCert = (X509Certificate) certFactory
                .generateCertificate(input);
            if (signCert != null) {

              MessageDigest md = MessageDigest.getInstance("SHA1");
              if (md != null) {
                // The SHA-1 covers the whole encoded certificate, not just its public key. Its 20
                // bytes give 27 Base64 characters with the padding dropped and no line breaks.
                byte[] publicKey = md.digest(signCert.getEncoded());
                facetId = Base64.encodeToString(publicKey, Base64.NO_PADDING
                    | Base64.NO_WRAP);
              }
            }
          }
        }
      } // end if can retrieve cert
    } catch (PackageManager.NameNotFoundException e) {
      String debugStr = "getFacetId() e: " + e.toString();
      debugAndroidLog(debugStr);
    } catch (CertificateException e) {
      String debugStr = "getFacetId() e: " + e.toString();
      debugAndroidLog(debugStr);
    } catch (NoSuchAlgorithmException e) {
      String debugStr = "getFacetId() e: " + e.toString();
      debugAndroidLog(debugStr);
    }
    return facetId;
  } // getFacetId

  @Override
  public int getFingerprintSupportStatus()
  {
    // The result of the status checks is kept only when none of the fingerprint branches below
    // applies. A lockout returns 30 before anything else. When Android has a sensor without
    // enrolled fingers, a registered Samsung fingerprint still gives 34.
    fingerprintStatusCode = doSdkStatusChecks();

    // the order of checks is important

    checkFingerprintLockout();
    if (mAndroidFingerprintLockout) {
      return 30;
    }

    if (!isAndroidFingerprintAvailable() && !isSamsungFingerprintAvailable()) {
      fingerprintStatusCode = 35;
    } else if (isAndroidFingerprintAvailableNotEnrolled() && !isSamsungFingerprintRegistered()) {
      fingerprintStatusCode = 36;
    } else if (isAndroidFingerprintRegistered()) {
      fingerprintStatusCode = 34;
    } else if (isSamsungFingerprintRegistered()) {
      fingerprintStatusCode = 34;
    }

    return fingerprintStatusCode;
  }

  public synchronized byte[] getInAuthDeviceInfoLog() {
    return mInAuthDeviceInfoLog;
  }

  public synchronized byte[] getInAuthMalwareRootUpdateRequest() {
    return mInAuthMalwareRootUpdateRequest;
  }

  @Override
  public String getNewVoiceBioPhrase()
  {
    String bioPhrase = null;

    int initStatus = doSdkStatusChecks();
    if (initStatus != 0) {
      return bioPhrase;
    }

    if (XfaCore.instance != null) {
      bioPhrase = XfaCore.instance.getNewBioPhrase();
    }

    if (bioPhrase != null) {
      // keep the phrase without spaces
      lastBioPhraseStr = bioPhrase.replace(" ", "");
    }

    return bioPhrase;
  } // end getNewVoiceBioPhrase

  @Override
  public int getNumberOfRelationships()
  {
    int retInt = 0;
    if (XfaCore.instance != null) {
      retInt = XfaCore.instance.getNumAssns();
    }
    return retInt;
  }

  @Override
  public XfaRelationship getRelationship(String assnID)
  {
    XfaRelationship rtnVal = null;

    // Null and empty ids return null without asking the core.
    if ((assnID == null) || (assnID.length() == 0)) {
      return rtnVal;
    }

    XfaCore core = XfaCore.instance;
    if (core != null) {
      if (core != null) {
        rtnVal = core.getAssociation(assnID);
      }
    } // end if xfa core object not null
    return rtnVal;
  } // End getRelationship

  @Override
  public XfaRelationship getRelationshipAtIndex(int index)
  {
    XfaRelationship rtnData = null;
    if (XfaCore.instance != null) {
      rtnData = XfaCore.instance.getAssociationAtIndex(index);
    }
    return rtnData;
  }

  // SDK CALLBACK FUNCTIONS FROM Core here

  public void handleXfaAddDeviceCallback(final int serverStatus,
      final int credsMask, final XfaRelationship assnObj)
  {

    // The SDK counts as initialized after any add-device response, success or not.
    mSdkInitialized = true;
    String userValStr = "";
    if (XfaCore.instance != null) {
      userValStr = XfaCore.instance
          .getUserInfoVal(0);
    }

    // The device state is set only on success with a non-empty user value 0.
    if ((serverStatus == 0) && (userValStr != null)
        && (userValStr.length() != 0)) {
      if (XfaCore.instance != null) {
        XfaCore.instance
            .setDeviceState(0);
      }
    }

    // set state back waiting
    mCurrentSdkState = 1;

    // Status 6 means credentials are needed. Any other failure leaves needCredsForAddDevice as it
    // was, and lastRelationship only changes on success.
    if (serverStatus == 0) {
      needCredsForAddDevice = false;
      lastRelationship = assnObj;
    } else if (serverStatus == 6) {
      needCredsForAddDevice = true;
    }

    // use the handler to post on the main thread
    postOnAppThread(() -> {
      if (enterpriseCallbackObject != null) {
        enterpriseCallbackObject.addDeviceRsp(serverStatus, credsMask,
            assnObj);
      }
    });

  } // end handleXfaAddDeviceCallback

  public void handleXfaAddRelationshipCallback(final int serverStatus,
      final int credsMask, final XfaRelationship assnObj)
  {

    // the callback is ignored in state 23
    if (23 == mCurrentSdkState) {
      return;
    }
    // set state back waiting
    mCurrentSdkState = 1;

    // use the handler to post on the main thread
    postOnAppThread(() -> {
      if (enterpriseCallbackObject != null) {
        enterpriseCallbackObject.addRelationshipRsp(serverStatus, credsMask,
            assnObj);
      }
    }); // end post
  } // end handleXfaAddRelationshipCallback

  public void handleXfaAppSecretsCallback(final int results,
      final String appSecrets)
  {

    // Can only process if we're in the correct state, so reject the command
    if (29 != mCurrentSdkState) {
      return;
    }

    // Falls back to state 0 rather than 1 when no add-device response has marked the SDK
    // initialized.
    if (mSdkInitialized) {
      mCurrentSdkState = 1;
    } else {
      mCurrentSdkState = 0;
    }

    // use the handler to post on the main thread
    postOnAppThread(() -> {
      if (enterpriseCallbackObject != null) {
        enterpriseCallbackObject.appInitRsp(results, appSecrets);
      }
    }); // end post

    // Logged after the post, so the state shown is the new one.
    String debugStr =
        "handleXfaAppSecretsCallback() mCurrentSdkState: " + mCurrentSdkState;
    debugAndroidLog(debugStr);
  } // end handleXfaAppSecretsCallback

  /**
   * The association id is recorded before the state check, so it is kept even when the callback is
   * ignored. State 4 continues into an association and state 21 into a login. Both move to state 3
   * only when the core exists; otherwise the state stays as it was and nothing is reported.
   */
  public void handleXfaCodeCheckCallback(final int serverStatus,
      final String assnId, final int credType)
  {

    lastAssnForOperation = assnId;

    if (4 == mCurrentSdkState) {

      if (serverStatus == 0) {
        // continue processing
        lastOneTimeCodeIsLogin = false;
        XfaCore core = XfaCore.instance;
        if (core != null) {
          mCurrentSdkState = 3;
          core.doAssociation(0);
        }
      } else {
        // credential check failed, send info to developer
        lastOneTimeCode = null;
        mCurrentSdkState = 1;

        // use the handler to post on the main thread
        postOnAppThread(() -> {
          if (enterpriseCallbackObject != null) {
            enterpriseCallbackObject.addRelationshipRsp(serverStatus, credType,
                null);
          }
        }); // end post
      }

    } else if (21 == mCurrentSdkState) {

      if (serverStatus == 0) {
        // continue processing
        lastOneTimeCodeIsLogin = true;
        XfaCore core = XfaCore.instance;
        if (core != null) {
          mCurrentSdkState = 3;
          core.doLogin(0);
        }
      } else {
        // credential check failed, send info to developer
        lastOneTimeCode = null;
        mCurrentSdkState = 1;

        // use the handler to post on the main thread
        postOnAppThread(() -> {
          if (enterpriseCallbackObject != null) {
            enterpriseCallbackObject.confirmLoginRsp(serverStatus, credType,
                    null);
          }
        }); // end post

      } // end if successful auth check

    }

  } // end handleXfaCodeCheckCallback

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
                            enterpriseCallbackObject.assignAuthentifierCacheExpirationRsp(getAuthentifierCacheExpiration());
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
     * Only success moves the core's device state to 1 and reloads the relationships that the core
     * still holds. A response is posted for every status.
     */
    public void handleXfaDelDeviceCallback(final int status) {

        mCurrentSdkState = 1;

        if (status == 0)
        {
            if (XfaCore.instance != null)
            {
                XfaCore.instance.setDeviceState(1);
                XfaCore.instance.loadAssociations();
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
                XfaCore.instance.loadAssociations();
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
            if ((appHash != null) && (appHash.isEmpty() == false) && (XfaCore.instance != null)) {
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
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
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
                if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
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
                if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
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

    public boolean isAndroidFingerprintRegistered() {
        boolean bHasFingerprints = false;
        if (appContext != null) {
            if (isAndroidFingerprintAvailable()) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // Enrollment is queried only on API 23+ with USE_FINGERPRINT granted.
                    // Otherwise the result stays false.
                    if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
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
            if (mGoogleApiClient.isConnected()) {
                // 3000 ms between activity detections. The static flag is set only after the
                // request is issued.
                com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mGoogleApiClient, 3000L /* detectionIntervalMillis */, getActivityDetectionPendingIntent());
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
            mGoogleApiClient.connect();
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
            if (mGoogleApiClient.isConnected()) {
                com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mGoogleApiClient, getActivityDetectionPendingIntent()).setResultCallback(this);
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
            if (mGoogleApiClient.isConnected()) {
                removeActivityUpdates();
                debugAndroidLog("shutdownSdk() removed activity updates");
                mGoogleApiClient.disconnect();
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
            mXfaCoreBound = false;
        }

        mSdkInitialized = false;
        mCurrentSdkState = 0;

        return 0;
    }

    @Override
    public String signPayload(String payload, long counter) {
        // Returns null when there is no core instance.
        if (XfaCore.instance != null)
            return XfaCore.instance.getHmac(payload, TimeUnit.MILLISECONDS.toSeconds(counter));
        return null;
    }

    /*
     * Start DeviceProfiling
     */
    @Override
    public int startDeviceProfiling(String rsaSessionType, boolean bGenerateSharedSecret) {
        debugAndroidLog("startDeviceProfiling type: " + rsaSessionType);
        // Shared checks run before anything else, and any non-zero code is returned unchanged.
        int returnValue = doStandardFunctionChecks();
        if (0 != returnValue)
            return returnValue;

        // If a session type is missing.
        // Ignore the call.
        if (rsaSessionType.isEmpty())
            return 1;

        // The static buffer is only updated if it already exists. startStaticDataCollection reads
        // it to choose which deferred session to start.
        if (sessionType != null) {
            sessionType.setLength(0);
            sessionType.append(rsaSessionType);
        }

        // The parameter shadows the static field, so this writes the class-wide value that
        // startStaticDataCollection later passes to XfaCore.
        this.bGenerateSharedSecret = bGenerateSharedSecret;

        if (mInAuthDeviceInfoLog != null) {
            if (XfaCore.instance != null) {
                XfaCore.instance.setOpaqueObject(mInAuthDeviceInfoLog);
                XfaCore.instance.dbgPrint("startDeviceProfiling()  mInAuthDeviceInfoLog is set");
            }
            debugAndroidLog("startDeviceProfiling()  mInAuthDeviceInfoLog is set");
        } else {
            if (XfaCore.instance != null) {
                XfaCore.instance.dbgPrint("startDeviceProfiling()  mInAuthDeviceInfoLog is null");
            }
            debugAndroidLog("startDeviceProfiling() mInAuthDeviceInfoLog is null");
        }

        // Passing false keeps collection running. Only the internal path stops it, after handing
        // the log over a second time.
        startDynamicDataCollection(false);

        // Static data is already complete, so the risk session starts now. Without a core instance
        // the call returns 21 and no session starts.
        if (bFinishedOnDeviceData == true) {
            if (XfaCore.instance != null) {
                mCurrentSdkState = 27;
                XfaCore.instance.startRiskSession(rsaSessionType, bGenerateSharedSecret);
            } else {
                return 21;
            }
        } else {
            // Static collection is still running; it resumes the risk session when done
            bNeedToResumeRiskMoment = true;
            return 0;
        }

        return 0;
    }

    /**
     * Collects values that can change between sessions, such as wifi, carrier, SIM, battery,
     * locale and accounts. Any source that is unavailable is skipped or logged rather than failing
     * the call.
     */
    public void startDynamicDataCollection(boolean bStopDataCollectionInternally) {
        debugAndroidLog("startDynamicDataCollection()");

        String deviceAttribute = null;

        WifiInfo wifiInfo = null;
        TelephonyManager telephonyManager = null;
        if (appContext != null) {
            final WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
            telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        } else {
            debugAndroidLog("startDataCollection() appContext is null");
        }


        if (appContext != null) {
            if (wifiInfo != null) {
                if (wifiInfo.getMacAddress() != null && wifiInfo.getMacAddress().equals("02:00:00:00:00:00")) {
                    try {
                        // The placeholder MAC is reported; read the hardware address from the network interfaces instead
                        for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                            NetworkInterface networkInterface = interfaces.nextElement();
                            if (networkInterface != null) {
                                String interfaceName = networkInterface.getName();
                                if ((interfaceName != null && interfaceName.toLowerCase().contains("rmnet0")
                                        || interfaceName.toLowerCase().contains("rmnet1")
                                        || interfaceName.toLowerCase().contains("rmnet_data0")
                                        || interfaceName.toLowerCase().contains("wlan"))
                                        && networkInterface.getHardwareAddress() != null) {

                                    String strmac = null;
                                    if (XfaCore.instance != null) {
                                        strmac = XfaCore.instance.byteArrayToString(networkInterface.getHardwareAddress());
                                    }
                                    StringBuilder buf = new StringBuilder(strmac);
                                    int addrLength = strmac.length();
                                    // Put a colon between each pair of hex digits
                                    for (int i = 0; i < addrLength / 2 - 1; i++) buf.insert((i + 1) * 2 + i, ':');
                                    strmac = buf.toString();
                                    // Every matching interface that has a hardware address is
                                    // recorded, so several wifiMac values may be sent.
                                    startDataCollectionChecker("primaryIdentifiers",
                                            "wifiMac",
                                            strmac);
                                }
                            }
                        }
                    } catch (SocketException ex) {

                    }

                } else {
                    startDataCollectionChecker("primaryIdentifiers",
                            "wifiMac",
                            wifiInfo.getMacAddress());
                }
            }

            if (wifiInfo != null) {
                deviceAttribute = wifiInfo.getSSID();
                if (deviceAttribute != null && !deviceAttribute.isEmpty()) {
                    // Android wraps UTF-8 SSIDs in double quotes. For example, "\"HomeNet\"" is
                    // reduced to HomeNet before it is recorded.
                    Pattern doubleQuotesPattern = Pattern.compile("\"");
                    if (doubleQuotesPattern != null) {
                        Matcher doubleQuotesMatcher = doubleQuotesPattern.matcher(deviceAttribute);
                        if (doubleQuotesMatcher != null)
                            deviceAttribute = doubleQuotesMatcher.replaceAll("");
                    }
                    startDataCollectionChecker("secondaryIdentifiers",
                            "ssid",
                            deviceAttribute);
                } else
                    debugAndroidLog("ssid is empty");

                // BSSID is recorded even when the SSID is empty or null.
                startDataCollectionChecker("secondaryIdentifiers",
                        "bssid",
                        wifiInfo.getBSSID());
            }
        }

        // Device Name  // bluetooth device
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            deviceAttribute = bluetoothAdapter.getName();
            if (deviceAttribute != null) {
                startDataCollectionChecker("profileModel",
                        "deviceName",
                        deviceAttribute);

            } else {
                debugAndroidLog("startDataCollection() device name is null");
            }
        } else {
            debugAndroidLog("startDataCollection() bluetooth adapter is null");
        }


        // deviceTimezoneOffset
        GregorianCalendar gc = new GregorianCalendar();
        TimeZone tz = gc.getTimeZone();
        if (tz != null) {
            // The raw offset ignores daylight saving. For example, UTC+5:30 is 19800000 ms, which
            // is sent as "19800".
            int timeZoneID = tz.getRawOffset();
            startDataCollectionChecker("profileSoftwareAttributes",
                    "deviceTimezoneOffset",
                    Long.toString(TimeUnit.SECONDS.convert(timeZoneID, TimeUnit.MILLISECONDS)));

        }


        // For example, locale "en_US" becomes "en-us".
        startDataCollectionChecker("profileSoftwareAttributes",
                "deviceLanguage",
                Locale.getDefault().toString().toLowerCase().replace("_", "-"));


        // get phone's own number
        if (telephonyManager != null) {
            // If reading the number throws SecurityException, nothing at all is recorded for
            // phoneNumber. The fields below fall back to "unknown" instead.
            try {
                deviceAttribute = telephonyManager.getLine1Number();
                startDataCollectionChecker("secondaryIdentifiers",
                        "phoneNumber",
                        deviceAttribute);
            } catch (SecurityException e) {
            }
        }

        if (telephonyManager != null) {
            // "unknown" is used only when the getter throws. A null return value is passed through
            // as null.
            deviceAttribute = "unknown";
                try {
                    deviceAttribute = telephonyManager.getNetworkOperatorName();
                } catch (Exception ex) {
                }
            startDataCollectionChecker("mnoNetwork",
                    "carrierName",
                    deviceAttribute);

            deviceAttribute = "unknown";
                try {
                    deviceAttribute = telephonyManager.getNetworkOperator();
                } catch (Exception ex) {
                }
            startDataCollectionChecker("mnoNetwork",
                    "networkOperator",
                    deviceAttribute);


            deviceAttribute = "unknown";
                try {

                    deviceAttribute = telephonyManager.getSubscriberId();
                } catch (SecurityException e) {
                }
            startDataCollectionChecker("mnoNetwork",
                    "subscriberId",
                    deviceAttribute);

            deviceAttribute = "unknown";
                try {
                    deviceAttribute = telephonyManager.getNetworkCountryIso();
                } catch (Exception ex) {
                }
            startDataCollectionChecker("mnoNetwork",
                    "isoCountryCode",
                    deviceAttribute);


            deviceAttribute = "unknown";
                try {
                    deviceAttribute = telephonyManager.getSimSerialNumber();
                } catch (SecurityException e) {
                }
            startDataCollectionChecker("simCard",
                    "simSerialNumber",
                    deviceAttribute);

            deviceAttribute = "unknown";
                try {
                    deviceAttribute = telephonyManager.getSimCountryIso();
                } catch (Exception ex) {
                }
            startDataCollectionChecker("simCard",
                    "simCountryIso",
                    deviceAttribute);

            deviceAttribute = "unknown";
                try {
                    deviceAttribute = telephonyManager.getSimOperatorName();
                } catch (Exception ex) {
                }
            startDataCollectionChecker("simCard",
                    "simOperatorName",
                    deviceAttribute);// SIM operator name

            deviceAttribute = "unknown";
                try {
                    deviceAttribute = telephonyManager.getSimOperator();
                } catch (Exception ex) {
                }
            startDataCollectionChecker("mnoNetwork",
                    "simOperator",
                    deviceAttribute); // Mobile Country Code + MNC
        }


        // Registering a null receiver for this sticky broadcast returns the last battery intent
        // without registering anything.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = null;
        if (appContext != null) {
            batteryStatus = appContext.registerReceiver(null, ifilter);
        }
        if (batteryStatus != null) {
            // Each extra falls back to -1 when the intent lacks it.
            deviceAttribute = String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
            startDataCollectionChecker("deviceSignals",
                    "deviceBatteryLevel",
                    deviceAttribute);

            deviceAttribute = String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
            startDataCollectionChecker("deviceSignals",
                    "deviceBatteryStatus",
                    deviceAttribute);

            deviceAttribute = String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
            startDataCollectionChecker("deviceSignals",
                    "batteryHealth",
                    deviceAttribute);

            // BatteryManager reports temperature in tenths of a degree Celsius. For example, 285
            // means 28.5 °C.
            deviceAttribute = String.valueOf(batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
            startDataCollectionChecker("deviceSignals",
                    "batteryTemperature",
                    deviceAttribute);
        }


        // Google Accounts
        AccountManager accountManager = null;
        if (appContext != null) {
            accountManager = (AccountManager) appContext.getSystemService(Context.ACCOUNT_SERVICE);
        }

        if (accountManager != null) {
            int permissionState = PackageManager.PERMISSION_GRANTED;

            // Accounts are read only when GET_ACCOUNTS is granted. Otherwise this category is
            // skipped entirely.
            if (ContextCompat.checkSelfPermission(appContext,
                    android.Manifest.permission.GET_ACCOUNTS)
                    != PackageManager.PERMISSION_GRANTED) {
                debugAndroidLog("startDataCollection() GET_ACCOUNTS permission is not granted but needed to call getAccountsByType()");
                permissionState = PackageManager.PERMISSION_DENIED;
            }
            if (permissionState == PackageManager.PERMISSION_GRANTED) {

                // reading device account for things like gmail
                Account[] gmailAccount = accountManager.getAccountsByType("com.google");
                if (gmailAccount != null && gmailAccount.length > 0) {
                    // Type and name are recorded once per Google account, so several pairs may be
                    // sent.
                    for (Account account : gmailAccount) {
                        startDataCollectionChecker("secondaryIdentifiers",
                                "googlePlayAccountType",
                                account.type);
                        startDataCollectionChecker("secondaryIdentifiers",
                                "googlePlayAccount",
                                account.name);
                    }
                }
            }
        }

        // On the internal path, the stored device log is handed to the core again before
        // collection stops.
        if (bStopDataCollectionInternally == true) {
            if (mInAuthDeviceInfoLog != null) {
                if (XfaCore.instance != null) {
                    XfaCore.instance.setOpaqueObject(mInAuthDeviceInfoLog);
                    XfaCore.instance.dbgPrint("startDataCollection()  mInAuthDeviceInfoLog is set");
                }
                debugAndroidLog("startDataCollection()  mInAuthDeviceInfoLog is set");
            } else {
                if (XfaCore.instance != null) {
                    XfaCore.instance.dbgPrint("startDataCollection()  mInAuthDeviceInfoLog is null");
                }
                debugAndroidLog("startDataCollection() mInAuthDeviceInfoLog is null");
            }
            stopDataCollection();
        }

        debugAndroidLog("startDynamicDataCollection() end");
    }

    /*
     * Start InAuth EndPoint Detection
     */
    public int startInAuth() {
        debugAndroidLog("startInAuth()");
        return initInAuthData();
    }

    /**
     * Collects mostly fixed hardware, firmware and app attributes. Collection skips anything that
     * needs appContext when the context is null.
     */
    public void startPhoneProfileCollection() {
        String phoneMgr_networkOp = null;

        Display display = null;
        ActivityManager activityManager = null;
        ActivityManager.MemoryInfo memoryInfo = null;
        PackageInfo pInfo = null;
        if (appContext != null) {
            display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();

            try {
                pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
        } else {
            debugAndroidLog("startPhoneProfileCollection() appContext is null");
        }

        // /////////// On Device Data Collection
        if (appContext != null) {
            startDataCollectionChecker("deviceTags",
                    "androidId",
                    Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));

        }

        startDataCollectionChecker("profileModel",
                "model",
                Build.MODEL);

        startDataCollectionChecker("profileModel",
                "manufacturer",
                Build.MANUFACTURER);

        startDataCollectionChecker("profileModel",
                "product",
                Build.PRODUCT);

        startDataCollectionChecker("profileModel",
                "device",
                Build.DEVICE);

        startDataCollectionChecker("profileModel",
                "brand",
                Build.BRAND);


        startDataCollectionChecker("profileHardwareAttributes",
                "hardware",
                Build.HARDWARE);

        startDataCollectionChecker("profileHardwareAttributes",
                "hardwareSerial",
                Build.SERIAL);

        startDataCollectionChecker("profileHardwareAttributes",
                "board",
                Build.BOARD);


        startDataCollectionChecker("profileHardwareAttributes",
                "fingerprint",
                Build.FINGERPRINT);


        // width and heights
        if (appContext != null) {
            startDataCollectionChecker("profileHardwareAttributes",
                    "widthPixels",
                    Integer.toString(appContext.getResources().getDisplayMetrics().widthPixels));

            startDataCollectionChecker("profileHardwareAttributes",
                    "heightPixels",
                    Integer.toString(appContext.getResources().getDisplayMetrics().heightPixels));

        }
        if (activityManager != null) {

            activityManager.getMemoryInfo(memoryInfo);
            startDataCollectionChecker("profileHardwareAttributes",
                    "ram",
                    Long.toString((memoryInfo != null) ? memoryInfo.totalMem : 0));

        }

        // The long-valued StatFs getters need API 18, so disk sizes are omitted below it. For
        // example, total is 4096-byte blocks × 1,000,000 blocks = 4096000000.
        if (Build.VERSION.SDK_INT >= 18) {
            StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());


            startDataCollectionChecker("profileHardwareAttributes",
                    "totalDiskSpace",
                    Long.toString(statFs.getBlockSizeLong() * statFs.getBlockCountLong()));
            startDataCollectionChecker("profileHardwareAttributes",
                    "freeDiskSpace",
                    Long.toString(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong()));


            startDataCollectionChecker("profileHardwareAttributes",
                    "externalStorageState",
                    Environment.getExternalStorageState());


            // StatFs throws IllegalArgumentException when the external path cannot be queried. In
            // that case both SD values are left out.
            try {
                statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                startDataCollectionChecker("profileHardwareAttributes",
                        "totalSdMemory",
                        Long.toString(statFs.getBlockSizeLong() * statFs.getBlockCountLong()));
                startDataCollectionChecker("profileHardwareAttributes",
                        "freeSdMemory",
                        Long.toString(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong()));
            } catch (IllegalArgumentException e) {
                debugAndroidLog("startPhoneProfileCollection() getExternalStorageDirectory() exception");
            }
        }

        // CPU count deviceProcessorCount
        startDataCollectionChecker("profileHardwareAttributes",
                "cpuCount",
                Integer.toString(Runtime.getRuntime().availableProcessors()));

        // Emulator detection by network operator name and model
        if (appContext != null) {
            TelephonyManager phoneMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneMgr != null) {
                phoneMgr_networkOp = phoneMgr.getNetworkOperatorName();
            }
            if (phoneMgr_networkOp != null) {
                // The device counts as an emulator only when the operator name is "android" (any
                // case) and the model carries the SDK build prefix. A null operator or missing
                // context records "".
                if ((phoneMgr_networkOp.equalsIgnoreCase("android")) && Build.MODEL.contains("Android SDK built for ")) {
                    startDataCollectionChecker("profileModel",
                            "isEmulator",
                            "true");
                    debugAndroidLog("startDataCollection() isEmulator is true");

                } else {
                    startDataCollectionChecker("profileModel",
                            "isEmulator",
                            "false");
                }
            } else {
                startDataCollectionChecker("profileModel",
                        "isEmulator",
                        "");
            }
        } else {
            startDataCollectionChecker("profileModel",
                    "isEmulator",
                    "");
        }

        // Airplane mode
        if (android.os.Build.VERSION.SDK_INT < 17) {
            startDataCollectionChecker("profileModel",
                    "isAirplaneMode",
                    String.valueOf(((appContext != null) ? Settings.System.getInt(appContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) : 0) != 0));
        } else {
            startDataCollectionChecker("profileModel",
                    "isAirplaneMode",
                    String.valueOf(((appContext != null) ? Settings.Global.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) : 0) != 0));
        }


        // buildId <build android:id>
        startDataCollectionChecker("profileFirmwareAttributes",
                "buildId",
                Build.ID);


        // displayBuildId <build android:display>
        startDataCollectionChecker("profileFirmwareAttributes",
                "displayBuildId",
                Build.DISPLAY);


        startDataCollectionChecker("profileFirmwareAttributes",
                "bootloader",
                Build.BOOTLOADER);

        startDataCollectionChecker("profileFirmwareAttributes",
                "radioVersion",
                Build.getRadioVersion());

        startDataCollectionChecker("profileFirmwareAttributes",
                "kernelVersion",
                System.getProperty("os.version"));

        startDataCollectionChecker("profileFirmwareAttributes",
                "sdkInt",
                Integer.valueOf(Build.VERSION.SDK_INT).toString());

        // BASE_OS exists from API 23, so osVersion and baseOS are only sent from that level.
        if (Build.VERSION.SDK_INT >= 23) {
            startDataCollectionChecker("profileFirmwareAttributes",
                    "osVersion",
                    Build.VERSION.RELEASE);
            startDataCollectionChecker("profileFirmwareAttributes",
                    "baseOS",
                    Build.VERSION.BASE_OS);
        }

        // OS names indexed by SDK level - 1
        String[] oSerionsDecoder = new String[]{"ANDROID BASE", "ANDROID BASE 1.1", "CUPCAKE", "DONUT", "ECLAIR", "ECLAIR_0_1", "ECLAIR_MR1",
                "FROYO", "GINGERBREAD", "GINGERBREAD_MR1", "HONEYCOMB", "HONEYCOMB_MR1", "HONEYCOMB_MR2",
                "ICE_CREAM_SANDWICH", "ICE_CREAM_SANDWICH_MR1", "JELLY_BEAN", "JELLY_BEAN_MR1", "JELLY_BEAN_MR2",
                "KITKAT", "KITKAT_WATCH", "LOLLIPOP", "LOLLIPOP_MR1", "M", "N", "N_MR1", "O", "O_MR1", "P", "GREATER THAN P"};
        // Indexed by SDK level minus one. For example, SDK 28 gives index 27, "P", and SDK 29
        // gives "GREATER THAN P". SDK 30 and above fall outside the array and report
        // "UNKNOWN_VERSION".
        int header = Build.VERSION.SDK_INT;
        startDataCollectionChecker("profileFirmwareAttributes",
                "osName",
                (header - 1 < oSerionsDecoder.length) ? oSerionsDecoder[header - 1] :
                        "UNKNOWN_VERSION");

        // ////// App Profile Data Collection

        // application's package name
        if (pInfo != null) {
            startDataCollectionChecker("profileSoftwareAttributes",
                    "appPackageName",
                    pInfo.packageName);


            // version number <manifest android:versionName>
            startDataCollectionChecker("profileSoftwareAttributes",
                    "packageVersion",
                    pInfo.versionName);

        }
        // <manifest android:versionCode>
        if (pInfo != null) {
            startDataCollectionChecker("profileSoftwareAttributes",
                    "packageVersionCode",
                    Integer.toString(pInfo.versionCode));

        }

        // deviceOrientation
        if (display != null) {
            startDataCollectionChecker("deviceSignals",
                    "deviceOrientation",
                    String.valueOf(display.getRotation()));
        }
    }


    /*
     * Start Static Data Collection.
     */
    public synchronized void startStaticDataCollection() {

                // Order matters. bFinishedOnDeviceData becomes true only after all four
                // collections return, so startDeviceProfiling defers until then.
                XfaMobileSdk.getImplementation().startAdvertisingIdCollection();
                XfaMobileSdk.getImplementation().startTelephonyCollection();
                XfaMobileSdk.getImplementation().startPhoneProfileCollection();
                XfaMobileSdk.getImplementation().startDeviceFeatureCollection();
                XfaMobileSdk.getImplementation().bFinishedOnDeviceData = true;

                // Handles a startDeviceProfiling call that arrived before static data was
                // complete.
                if (bNeedToResumeRiskMoment == true) {
                    // Cleared before starting so the deferred session is started only once.
                    bNeedToResumeRiskMoment = false;
                    // "adddevice" is matched ignoring case and starts the add-device flow with the
                    // stored user token. Any other non-empty type starts a risk session.
                    if (sessionType != null && sessionType.toString().toLowerCase().equals("adddevice")) {
                        debugAndroidLog("startStaticDataCollection() starting sessionType: "+ sessionType.toString());
                        if (XfaCore.instance != null) {
                            mCurrentSdkState = 28;
                            XfaCore.instance.startAddDevice(userToken, bGenerateSharedSecret);
                  }
                    } else if (sessionType != null && sessionType.length() > 0) {
                        debugAndroidLog("startStaticDataCollection() starting sessionType: "+ sessionType.toString());

                        if (XfaCore.instance != null) {
                            mCurrentSdkState = 27;
                            XfaCore.instance.startRiskSession(sessionType.toString(), bGenerateSharedSecret);
                        }
                    } else {
                        // The flag was set but the session type is empty, so nothing is started.
                        debugAndroidLog("startStaticDataCollection()");
                    }
                } else {
                    debugAndroidLog("startStaticDataCollection() no session type");
                }
            }

	public void debugAndroidLog(String message) {
	}

	/**
	 * Does nothing until initSdk has set appContext. Each identifier needs its own permission, but
	 * phone type and network type are collected without one.
	 */
	public void startTelephonyCollection() {

		if(appContext == null) {
			return;
		}

		TelephonyManager tm = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);

		// getDeviceId needs READ_PHONE_STATE, so the IMEI is skipped rather than risking a
		// SecurityException.
		if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
			if ( tm != null ) {
				startDataCollectionChecker("primaryIdentifiers", "imei", tm.getDeviceId());
			}
		}

		if ( tm != null
				) {
			// The cell location cast has to match the phone type, so each branch casts to its own
			// class.
			switch (tm.getPhoneType()) {

				case TelephonyManager.PHONE_TYPE_GSM: {
					if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						GsmCellLocation cellLocation = (GsmCellLocation) tm.getCellLocation();
						if (  cellLocation != null
								) {
							startDataCollectionChecker("secondaryIdentifiers", "gsmCellId", Integer.toString(cellLocation.getCid()));
							startDataCollectionChecker("secondaryIdentifiers", "gsmLocationAreaCode", Integer.toString(cellLocation.getLac()));
							startDataCollectionChecker("secondaryIdentifiers", "gsmPsc", Integer.toString(cellLocation.getPsc()));
						} else {
							debugAndroidLog("startDataCollection() no GSM Cell Location data as permission to coarse location is not granted");
						}
					}

					break;
				}
				case TelephonyManager.PHONE_TYPE_CDMA: {
					if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						CdmaCellLocation cellLocation = (CdmaCellLocation) tm.getCellLocation();
						if(cellLocation != null){
							startDataCollectionChecker("secondaryIdentifiers", "cdmaBaseStationId", Integer.toString(cellLocation.getBaseStationId()));
							startDataCollectionChecker("secondaryIdentifiers", "cdmaNetworkId", Integer.toString(cellLocation.getNetworkId()));
							startDataCollectionChecker("secondaryIdentifiers", "cdmaSystemId", Integer.toString(cellLocation.getSystemId()));
						}
					} else {
						debugAndroidLog("startDataCollection() no CDMA Cell Location data as permission to coarse location is not granted");
					}
					break;
				}

				default: {
					break;
				}

			}


				// Recorded even when location permission is denied. NONE and unlisted types both
				// map to an empty string.
				switch (tm.getPhoneType()) {
					case TelephonyManager.PHONE_TYPE_CDMA:
						startDataCollectionChecker("profileHardwareAttributes", "telephonyType", "cdma");
						break;
					case TelephonyManager.PHONE_TYPE_GSM:
						startDataCollectionChecker("profileHardwareAttributes", "telephonyType", "gsm");
						break;
					case TelephonyManager.PHONE_TYPE_SIP:
						startDataCollectionChecker("profileHardwareAttributes", "telephonyType", "sip");
						break;
					case TelephonyManager.PHONE_TYPE_NONE:
						startDataCollectionChecker("profileHardwareAttributes", "telephonyType", "");
						break;
					default:
						startDataCollectionChecker("profileHardwareAttributes", "telephonyType", "");
						break;
				}

				String cellularNetworkType = "";
				// An UNKNOWN network reports "unknown", while a type not listed here reports an
				// empty string.
				switch (tm.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						cellularNetworkType = "1xRTT";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						cellularNetworkType = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						cellularNetworkType = "EDGE";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						cellularNetworkType = "EVDO_0";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						cellularNetworkType = "EVDO_A";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						cellularNetworkType = "GPRS";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						cellularNetworkType = "HSDPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						cellularNetworkType = "HSPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						cellularNetworkType = "HSUPA";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						cellularNetworkType = "IDEN";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						cellularNetworkType = "UMTS";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						cellularNetworkType = "EVDO_B";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						cellularNetworkType = "LTE";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						cellularNetworkType = "eHRPD";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						cellularNetworkType = "HSPAP";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						cellularNetworkType = "unknown";
						break;
					default:
						cellularNetworkType = "";
						break;
				}
				startDataCollectionChecker("profileHardwareAttributes", "dataProtocol", cellularNetworkType);

		}

		return;
	}

	// @todo Should this be void as there are no error conditions?
	public boolean stopDataCollection() {

		XfaCore xfaCore = XfaCore.instance;
		if ( null != xfaCore) {
			xfaCore.sendOnDeviceData(xfaCore.getRiskSessionId(), 7);
		}

		return true;
	}

	@Override
	public int unEnrollFingerPrint() {

		int retval;

		retval = doStandardFunctionChecks();
		if(retval != 0){
			return retval;
		}

		if(!isAndroidFingerprintRegistered() && !isSamsungFingerprintRegistered()) {
			return 26;
		}

		// The key is deleted before the core is checked, so a 21 result still leaves the key
		// removed.
		deleteKey();

		XfaCore xfaCore = XfaCore.instance;
		if ( null != xfaCore) {
			// Marks credential 16 as available with none enrolled, then publishes that state.
			xfaCore.setLocalAvailableCreds(16);
			XfaCore.instance.setLocalEnrolledCreds(0);
			mCurrentSdkState = 24;
			XfaCore.instance.doPublishLocalAuthentifiers();
		}else{
			retval = 21;
		}

		return retval;
	}

	@Override
	public int unregisterUiListener() {

		int retval = 0;

		if(mSdkInitialized) {
			if ( null != mUiListener) {
				retval = mUiListener.unregisterUiListener();
				mUiListener = null;
			}
		} else {
			debugAndroidLog("unregisterUiListener() msdk not initialized");
			XfaCore xfaCore = XfaCore.instance;
			if (xfaCore != null) {
				xfaCore.sdkLog("ipr-error-unregisterFocusListener-sdkNotInit");
			} else {
				writeTempLog("ipr-error-unregisterFocusListener-coreNotStarted");
			}
			retval = 21;
		}
		return retval;
	}

	/**
	 * Android is tested before Samsung, so when both are registered the Android task runs.
	 */
	public void validateFingerprintSignature() {

		if(!isAndroidFingerprintAvailable() && !isSamsungFingerprintAvailable() ) {
			if (mCurrentSdkState == 25) {
				finishAppResumed(0);
			}

			return;
		} else {
			if(!isAndroidFingerprintRegistered() && !isSamsungFingerprintRegistered()){
				XfaCore xfaCore = XfaCore.instance;
				if ( null != xfaCore) {
					xfaCore.setLocalAvailableCreds(16);
					XfaCore.instance.setLocalEnrolledCreds(0);
					debugAndroidLog("validateFingerprintSignature() setting android finger available but not enrolled");
					XfaCore.instance.doPublishLocalAuthentifiers();
				}
				return;
			} else if(true == isAndroidFingerprintRegistered()) {
				XfaFingerprintTask xfaFpTask = new XfaFingerprintTask();
				xfaFpTask.isValidation = true;
				xfaFpTask.execute();
			}
			else if(true == isSamsungFingerprintRegistered()){
				XfaCore xfaCore = XfaCore.instance;
				// A missing core is treated the same as credential 5 not being enrolled, and
				// finishes with 11.
				if ( null == xfaCore || !(xfaCore.isCredentialEnrolled(5))) {
					if (mCurrentSdkState == 25) {
						finishAppResumed(11);
					}
				}
				else{
					if (mCurrentSdkState == 25) {
						finishAppResumed(0);
					}
				}
			}
		}
		return;
	}

	@Override
	public int verifyCloudPassword(String password, int authenType, String verifierToken) {

		int retval;

		// Empty input is rejected before the SDK status checks, so 1 comes back even when the SDK
		// is not ready.
		if((null == password) || (password.length() == 0))
		{
			return 1;
		}

		retval = doSdkStatusChecks();
		if (retval != 0) {
			return retval;
		}

		// When needCredsForAddDevice is set, verification may run on a device that is not enrolled
		// yet.
		if(!needCredsForAddDevice){
			if(!isDeviceEnrolled()){
				return 5;
			}
		}

		if(!isAuthentifierEnrolled(1)) {	//no need to read the actual credential.
			return 11;
		}

		verifierToken = getCleanToken(verifierToken);

		XfaCore xfaCore = XfaCore.instance;
		if ( null != xfaCore) {
			// The state is set only after every check has passed, right before the request goes
			// out.
			mCurrentSdkState = 5;
			xfaCore.checkCredentials(1, password, authenType, verifierToken);
		}else{
			retval = 21;
		}

		return retval;
	}

	@Override
	public int verifyCloudPattern(String pattern, int authenType, String verifierToken) {

		int retval;

		if((null == pattern) || (pattern.length() == 0))
		{
			return 1;
		}

		retval = doSdkStatusChecks();
		if (retval != 0) {
			return retval;
		}

		if(!needCredsForAddDevice){
			if(!isDeviceEnrolled()){
				return 5;
			}
		}

		if(!isAuthentifierEnrolled(3)) {	//no need to read the actual credential.
			return 11;
		}

		verifierToken = getCleanToken(verifierToken);

		XfaCore xfaCore = XfaCore.instance;
		if ( null != xfaCore) {
			mCurrentSdkState = 6;
			xfaCore.checkCredentials(3, pattern, authenType, verifierToken);
		}else{
			retval = 21;
		}

		return retval;
	}

	@Override
	public int verifyCloudStaticNfc(String nfcHashData, int authenType, String verifierToken) {

		int retval;

		if((null == nfcHashData) || (nfcHashData.length() == 0))
		{
			return 1;
		}

		retval = doSdkStatusChecks();
		if (retval != 0) {
			return retval;
		}

		if(!needCredsForAddDevice){
			if(!isDeviceEnrolled()){
				return 5;
			}
		}

		if(!isAuthentifierEnrolled(7)) {	//no need to read the actual credential.
			return 11;
		}

		verifierToken = getCleanToken(verifierToken);

		XfaCore xfaCore = XfaCore.instance;
		if ( null != xfaCore) {
			mCurrentSdkState = 18;
			xfaCore.checkCredentials(7, nfcHashData, authenType, verifierToken);
		}else{
			retval = 21;
		}

		return retval;
	}

	@Override
	public int verifyCloudVoiceSignature(int authenType, String verifierToken) {

		int retval;

		retval = doSdkStatusChecks();
		if (retval != 0) {
			return retval;
		}

		if(!needCredsForAddDevice){
			if(!isDeviceEnrolled()){
				return 5;
			}
		}

		if(!isAuthentifierEnrolled(2)) {	//no need to read the actual credential.
			return 11;
		}

		verifierToken = getCleanToken(verifierToken);

		String curVal = null;

		XfaCore xfaCore = XfaCore.instance;
		if ( null != xfaCore) {
			curVal = xfaCore.getUserInfoVal(12);
		}

		// With no user info 12 an empty phrase is sent. Otherwise lastBioPhraseStr is sent.
		if ((null == curVal) || (curVal.isEmpty())) {
			xfaCore = XfaCore.instance;
			if (( null != xfaCore) ) {
				mCurrentSdkState = 7;
				xfaCore.checkCredentials(2, "", authenType, verifierToken);
			}else{
				retval = 21;
			}
		} else {
			xfaCore = XfaCore.instance;
			if (( null != xfaCore) ) {
				mCurrentSdkState = 7;
				xfaCore.checkCredentials(2, lastBioPhraseStr, authenType, verifierToken);
			}
			else{
				retval = 21;
			}
		}

		return retval;
	}

	@Override
	public int verifyFingerPrint(Activity mainActivity, String dialogString, int reason, String context) {

		int retval;

		retval = doStandardFunctionChecks();
		if (retval != 0) {
			return retval;
		}

		//Error checking for application facing params.
		if(mainActivity != null) {
			// Stored before the later checks, so a call that then fails still replaces the
			// activity.
			mFingerprintActivity = mainActivity;
		}else{
			return 1;
		}

		if(dialogString.isEmpty()){
			return 1;
		}else{
			mFingerprintDialogString = dialogString;
		}

		// Reason and context are updated only together, and only when context is non-null.
		if(context != null) {
			reasonContext = context;
			reasonType = reason;
		}

		// The lockout is lifted once more than 30 seconds have passed since it was set.
		if(isAndroidFingerprintRegistered()){
			// Compared in whole seconds. For example, a lockout at 1000900 ms becomes 1000 s, and
			// at 1031 s the gap is 31, so the lockout clears.
			long currentTimeStamp = System.currentTimeMillis()/1000;
			if((currentTimeStamp - (mAndroidFingerprintLockoutTimestamp/1000)) > 30)
				mAndroidFingerprintLockout = false;
		}

		// Checked before availability, so during lockout 30 is returned instead of 26.
		if(mAndroidFingerprintLockout == true)
			return 30;

		if(!isAndroidFingerprintAvailable() && !isSamsungFingerprintAvailable() ) {
			return 26;
		}

		XfaCore xfaCore = XfaCore.instance;
		// Skipped entirely when the core is null.
		if ( null != xfaCore && !(xfaCore.isCredentialEnrolled(5))) {
			return 11;
		}

		if (!isFingerprintTokenAvailable() && !isSamsungFingerprintAvailable()) {
			return 11;
		}

		checkFingerprint(appContext);

		return retval;
	}

	/**
	 * Appends "text <unix seconds>;", for example "abc 1234;".
	 */
	public void writeTempLog(String text){
		long currentUnixTimestamp = System.currentTimeMillis()/1000;
		text = text + " " + Long.valueOf(currentUnixTimestamp).toString() + ";";
		mTempLogs = mTempLogs + text;
	}

	@Override
	public void onResult(Status status) {

		// Only failures are logged. A null status is ignored.
		if (status != null && status.isSuccess()) {
			//Intentionally empty
		} else {
			if(status != null) {
				debugAndroidLog("ResultCallback::onResult() Error: " + status.getStatusMessage());
			}
		}
	}

	@Override
	public int registerUiListener(Activity mainActivity, int flags) {
		int retval;

		// Code split, see XfaUiListener.java
		if(mSdkInitialized) {
			// An existing listener is reused, so repeated registration does not create a new one.
			if(mUiListener == null){
				mUiListener = new XfaUiListener();
			}
			retval = mUiListener.registerUiListener(mainActivity,flags);
		} else {
			debugAndroidLog("registerUiListener() msdk not initialized");
			XfaCore xfaCore = XfaCore.instance;
			if (xfaCore != null) {
				xfaCore.sdkLog("ipr-error-registerUiListener-sdkNotInit");
			} else {
				writeTempLog("ipr-error-registerUiListener-coreNotStarted");
			}
			retval = 21;
		}

		return retval;
	}

	@Override
	public int initSdk(Application sdkParent, String key, XfaMobileSdkEventInterface appContextCallback) {

		// Delegates with an empty key.
		return initSdk(sdkParent, key, "", appContextCallback);
	}

	@Override
	public int initSdk(Application sdkParent, String unlockKey, String key, XfaMobileSdkEventInterface appContextCallback) {

		mUnlockKey = unlockKey;
		enterpriseCallbackObject = appContextCallback;
		// sdkParent is dereferenced directly, so it must not be null.
		appContext = sdkParent.getApplicationContext();
		parentApplication = sdkParent;

		debugAndroidLog("initSDK() " + sdkParent.getPackageName());

		return initStarter(appContext,unlockKey,key,appContextCallback);
	}
	
    @Override
    @Deprecated
    public int initSdk(Activity mainActivity, String key, XfaMobileSdkEventInterface appContextCallback) {

		return initSdk(mainActivity, key, "", appContextCallback);
    }

	@Override
	@Deprecated
	public int initSdk(Activity mainActivity, String unlockKey, int environmentFlag, XfaMobileSdkEventInterface appContextCallback){
		// Only 0 and 1 are accepted. Any other value returns 1 and nothing is stored.
		if((environmentFlag == 1) || (environmentFlag == 0)){
			mEnvironmentFlag = environmentFlag;
			bEnvironmentFlag = true;
			return initSdk(mainActivity, unlockKey, appContextCallback);
		}
		return 1;
	}

	@Override
	@Deprecated
	public int initSdk(Activity mainActivity, String unlockKey, String key, XfaMobileSdkEventInterface appContextCallback) {

		mUnlockKey = unlockKey;
		enterpriseCallbackObject = appContextCallback;
		appContext = mainActivity.getApplicationContext();
		parentApplication = mainActivity.getApplication();

		debugAndroidLog("initSDK() " + key);

		return initStarter(appContext,unlockKey,key,appContextCallback);
	}

	@Override
	public void onStarted() {
		//Intentionally empty
	}

	@Override
	public void onReady() {
		//Intentionally empty
	}
} // end XfaMobileSdk
