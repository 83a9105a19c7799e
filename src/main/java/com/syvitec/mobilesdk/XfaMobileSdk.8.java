package com.syvitec.mobilesdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.x;
import com.samsung.android.sdk.pass.SpassFingerprint;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gathers device, network, SIM, battery, account and app attributes, filing each under a category
 * through startDataCollectionChecker. It then hands off to XfaCore to start either a risk session
 * or an add-device session.
 */
public class XfaMobileSdk implements XfaMobileSdkInterface, SpassFingerprint.IdentifyListener, q, x<Status> {

    /**
     * Volatile because startStaticDataCollection sets it to true, and startDeviceProfiling reads
     * it to decide whether to start the session now or defer it.
     */
    public volatile boolean bFinishedOnDeviceData = false;

    public static boolean bGenerateSharedSecret = false;

    /**
     * Set when profiling is requested before static collection has finished.
     * startStaticDataCollection clears it and starts the deferred session exactly once.
     */
    private boolean bNeedToResumeRiskMoment = false;

    // Storage for deviceInfo
    private byte[] mInAuthDeviceInfoLog = null;

    public Context appContext = null;
    private int mCurrentSdkState = 0;
    private String userToken = null;
    public static StringBuilder sessionType = null;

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


        // deviceTimezoneId
        GregorianCalendar gc = new GregorianCalendar();
        TimeZone tz = gc.getTimeZone();
        if (tz != null) {
            // The raw offset ignores daylight saving. For example, UTC+5:30 is 19800000 ms, which
            // is sent as "19800".
            int timeZoneID = tz.getRawOffset();
            startDataCollectionChecker("profileSoftwareAttributes",
                    "deviceTimezoneId",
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
            if (android.support.v4.content.b_2.a(appContext,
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
    }
