package com.syvitec.mobilesdk;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.x;
import com.inmobile.a_2;
import com.samsung.android.sdk.pass.SpassFingerprint;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

//
//  @file      XfaMobileSdk.java
//  @brief     The core SDK class. Contains methods to access the xfa services.
//


public class XfaMobileSdk implements XfaMobileSdkInterface, q,
                                     x<Status>, SpassFingerprint.IdentifyListener {


        public static boolean bEnvironmentFlag;
        protected static KeyStore mKeyStore;

        private XfaMobileSdkEventInterface enterpriseCallbackObject = null;
        private int mCurrentSdkState = 0;
        public Context appContext = null;

        private boolean mSdkInitialized = false;
        private boolean lastVbEnrollmentType = false;
        private String lastBioPhraseStr = null;
        private String lastOneTimeCode = null;
        private boolean lastOneTimeCodeIsLogin = false;


        // Samsung Pass fingerprint reader, if any
        protected SpassFingerprint samsungFingerprint = null;


        private ComponentName mComponentName = null;
        private ServiceConnection mXfaCoreConnection = null;
        private Boolean mXfaCoreBound = false;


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

            // The state is set before validation, so it changes even when the call fails.
            this.mCurrentSdkState = 29;
            if (ctx == null) {
                return 1;
            }

            // The context is kept before the callback is checked, so a null callback still leaves
            // appContext set.
            this.appContext = ctx;


            if (activity == null) {
                return 1;
            }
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
            String errorMessage = " " + e.getMessage().substring(0, Math.min(e.getMessage().length(), 300));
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
            // Flag 0 is Base64.DEFAULT. The decoded bytes become a String with the platform
            // default charset and are turned back into bytes below.
            byte[] decodedBytes = Base64.decode(serverResponse, 0 );
            String cleanResponse = new String(decodedBytes );
            try
            {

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
                String errorMessage = " " + e.getMessage().substring(0, Math.min(e.getMessage().length(), 300));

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
                String errorMessage = " " + e.getMessage().substring(0, Math.min(e.getMessage().length(), 300));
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

                if( false == mComponentName.toString().isEmpty() )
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
            if (appContext != null && android.support.v4.content.b_2.a(appContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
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
                if ( android.support.v4.content.b_2.a( appContext, Manifest.permission.ACCESS_FINE_LOCATION  ) == PackageManager.PERMISSION_GRANTED ) {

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



    }
