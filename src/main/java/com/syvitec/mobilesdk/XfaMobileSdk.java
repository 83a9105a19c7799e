package com.syvitec.mobilesdk;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.x;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * Shared constants for the SDK: timing values, state codes, collection keys and categories, device
 * feature codes and log tags. The class also declares the fingerprint identify listener and the
 * two callback interfaces.
 */
public class XfaMobileSdk implements XfaMobileSdkInterface,
        SpassFingerprint.IdentifyListener,
        q,
        x<Status> {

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

}
