package com.syvitec.mobilesdk;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.x;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * Public entry points return an int status where 0 means the request was accepted. Codes used
 * here: 1 for a missing or empty argument, 5 when the device is not enrolled, 11 when the needed
 * credential is not enrolled, 21 when the SDK is not initialised or XfaCore.instance is null, 26
 * when no fingerprint is usable, and 30 during fingerprint lockout.
 */
public class XfaMobileSdk implements XfaMobileSdkInterface, SpassFingerprint.IdentifyListener,q,x<Status> {

  	/**
  	 * Static, so it is shared by every instance. Only the deprecated environment-flag initSdk sets
  	 * it.
  	 */
  	public static boolean bEnvironmentFlag = false;

	private XfaMobileSdkEventInterface enterpriseCallbackObject = null;

  	/**
  	 * Records the operation last started: 5 password, 6 pattern, 18 NFC, 7 voice, 24 after
  	 * fingerprint unenroll. validateFingerprintSignature only finishes a resume when this is 25.
  	 */
  	private int mCurrentSdkState = 0;
	public Context appContext = null;

	private Application parentApplication = null;

	private String mUnlockKey = null;

	private boolean mSdkInitialized = false;

	private int mEnvironmentFlag = 0;

	private boolean needCredsForAddDevice = false;

	private String lastBioPhraseStr = null;

	protected Activity mFingerprintActivity = null;
	protected String mFingerprintDialogString = null;
	private int reasonType;
	private String reasonContext;
	protected boolean mAndroidFingerprintLockout = false;
	protected long mAndroidFingerprintLockoutTimestamp = 0;

	private XfaUiListener mUiListener = null;

	/**
	 * Entries are only ever appended here and never trimmed.
	 */
	public String mTempLogs = "";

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
		if(PackageManager.PERMISSION_GRANTED == android.support.v4.content.b_2.a(appContext, Manifest.permission.READ_PHONE_STATE)) {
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
					if(PackageManager.PERMISSION_GRANTED == android.support.v4.content.b_2.a(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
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
					if(PackageManager.PERMISSION_GRANTED == android.support.v4.content.b_2.a(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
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
		if (status != null && status.d()) {
			//Intentionally empty
		} else {
			if(status != null) {
				debugAndroidLog("ResultCallback::onResult() Error: " + status.c());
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

		return initStarter(appContext,key,unlockKey,appContextCallback);
	}

	@Override
	public void onStarted() {
		//Intentionally empty
	}

	@Override
	public void onReady() {
		//Intentionally empty
	}

}
