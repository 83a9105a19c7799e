package com.syvitec.mobilesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

/**
 * Public SDK surface. Many calls have a like-named *Rsp method in XfaMobileSdkEventInterface,
 * which reports the outcome to the registered listener.
 */
public interface XfaMobileSdkInterface
{
    int                 initSdk( Application application, String appKey, String serverUrl, XfaMobileSdkEventInterface eventListener );

    /**
     * The Activity overloads are deprecated. Use the Application overloads instead.
     */
    @Deprecated
    int                 initSdk( Activity activity, String appKey, String serverUrl, XfaMobileSdkEventInterface eventListener );

    int                 initSdk( Application application, String appKey, XfaMobileSdkEventInterface eventListener );

    @Deprecated
    int                 initSdk( Activity activity, String appKey, XfaMobileSdkEventInterface eventListener );

    int                 initSdk( Application application, String appKey, int customEnv, XfaMobileSdkEventInterface eventListener );

    @Deprecated
    int                 initSdk( Activity activity, String appKey, int customEnv, XfaMobileSdkEventInterface eventListener );

    int                 getCurrentSyvitecEnvironment();

    int                 appInit( Context appContext, XfaMobileSdkEventInterface eventListener );

    // allows setting any global ("application" scope) consent data
    int                 setConsentData( String consentContext, String consentDocId, String consentDocVersion );
    int                 setPushId( String msgText );


    int                 appResumed();
    /**
     * deviceListenerFlags takes a mask built from the XFA_SDK_*_LISTENER bits below.
     */
    int                 registerUiListener( Activity activity, int deviceListenerFlags );
    int                 registerUiListener( Activity activity );
    int                 unregisterUiListener();

    int                 registerFocusListener( View view, View.OnFocusChangeListener listener );
    int                 enableContacts();
    int                 enableLocation();

    // status codes reported by the SDK
    @IntDef(flag = false, value = {
            XFA_SDK_STATUS_SUCCESS ,
            XFA_SDK_STATUS_INVALID_PARAMETERS,
            XFA_SDK_STATUS_SDK_BUSY,
            XFA_SDK_STATUS_NETWORK_ERROR,
            XFA_SDK_STATUS_DEVICE_ENROLLED,
            XFA_SDK_STATUS_DEVICE_NOT_ENROLLED,
            XFA_SDK_STATUS_NEED_MORE_CREDS,
            XFA_SDK_STATUS_BIO_ENROLL_CONTINUE,
            XFA_SDK_STATUS_BIO_ENROLLED,
            XFA_SDK_STATUS_UNKNOWN_ONE_TIME_CODE,
            XFA_SDK_STATUS_AUTHENTIFIER_MATCH_ERROR,
            XFA_SDK_STATUS_AUTHENTIFIER_NOT_ENROLLED,
            XFA_SDK_STATUS_BIO_ENROLL_FAILED,
            XFA_SDK_STATUS_BIO_SPEECH_TOO_SHORT,
            XFA_SDK_STATUS_BIO_SPEECH_TOO_LONG,
            XFA_SDK_STATUS_BIO_SPEECH_TOO_NOISY,
            XFA_SDK_STATUS_BIO_SPEECH_TOO_SOFT,
            XFA_SDK_STATUS_BIO_SPEECH_TOO_LOUD,
            XFA_SDK_STATUS_BIO_SPEECH_TRUNCATED,
            XFA_SDK_STATUS_BIO_SPEECH_INCONSISTENT,
            XFA_SDK_STATUS_GENERIC_ERROR,
            XFA_SDK_STATUS_NOT_INITIALIZED,
            XFA_SDK_STATUS_INVALID_SDK_CODE,
            XFA_SDK_STATUS_SDK_CODE_MISMATCH,
            XFA_SDK_STATUS_BIO_SPEECH_DIGITS_MISMATCH,
            XFA_SDK_STATUS_CREDENTIAL_CANCELLED,
            XFA_SDK_STATUS_AUTHENTIFIER_NOT_AVAILABLE,

            XFA_SDK_STATUS_PERMISSION_FAILURE_PHONE_STATE,
            XFA_SDK_STATUS_PERMISSION_FAILURE_STORAGE,
            XFA_SDK_STATUS_PERMISSION_FAILURE_LOCATION,
            XFA_SDK_STATUS_FINGERPRINT_LOCKOUT,

            XFA_SDK_STATUS_PERMISSION_FAILURE_CONTACTS,

            XFA_SDK_STATUS_ENVIRONMENT_SWITCHED,

            XFA_SDK_STATUS_INVALID_RISK_MOMENT,

            XFA_SDK_STATUS_FINGERPRINT_AVAILABLE,

            XFA_SDK_STATUS_FINGERPRINT_NOT_AVAILABLE,
            XFA_SDK_STATUS_FINGERPRINT_NOT_ENROLLED_ON_DEVICE,
            XFA_SDK_STATUS_PWD_TOO_MANY_ATTEMPTS,

            XFA_SDK_STATUS_NEED_RISK,
            XFA_SDK_STATUS_INCOMPATIBLE_VERSION,

    })
    @Retention(RetentionPolicy.SOURCE)
    @interface XfaMobileSdkStatus {}
    int XFA_SDK_STATUS_INVALID               = -1;
    int XFA_SDK_STATUS_SUCCESS               = 0;
    int XFA_SDK_STATUS_INVALID_PARAMETERS    = 1;
    int XFA_SDK_STATUS_SDK_BUSY              = 2;
    int XFA_SDK_STATUS_NETWORK_ERROR         = 3;
    int XFA_SDK_STATUS_DEVICE_ENROLLED       = 4;
    int XFA_SDK_STATUS_DEVICE_NOT_ENROLLED   = 5;
    int XFA_SDK_STATUS_NEED_MORE_CREDS       = 6;
    int XFA_SDK_STATUS_BIO_ENROLL_CONTINUE   = 7;
    int XFA_SDK_STATUS_BIO_ENROLLED          = 8;
    int XFA_SDK_STATUS_UNKNOWN_ONE_TIME_CODE = 9;
    int XFA_SDK_STATUS_AUTHENTIFIER_MATCH_ERROR = 10;
    int XFA_SDK_STATUS_AUTHENTIFIER_NOT_ENROLLED = 11;
    int XFA_SDK_STATUS_BIO_ENROLL_FAILED     = 12;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_SHORT  = 13;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_LONG   = 14;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_NOISY  = 15;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_SOFT   = 16;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_LOUD   = 17;
    int XFA_SDK_STATUS_BIO_SPEECH_TRUNCATED  = 18;
    int XFA_SDK_STATUS_BIO_SPEECH_INCONSISTENT = 19;
    int XFA_SDK_STATUS_GENERIC_ERROR         = 20;
    int XFA_SDK_STATUS_NOT_INITIALIZED       = 21;
    int XFA_SDK_STATUS_INVALID_SDK_CODE      = 22;
    int XFA_SDK_STATUS_SDK_CODE_MISMATCH     = 23;
    int XFA_SDK_STATUS_BIO_SPEECH_DIGITS_MISMATCH = 24;
    int XFA_SDK_STATUS_CREDENTIAL_CANCELLED = 25;
    int XFA_SDK_STATUS_AUTHENTIFIER_NOT_AVAILABLE = 26;

    int XFA_SDK_STATUS_PERMISSION_FAILURE_PHONE_STATE = 27;
    int XFA_SDK_STATUS_PERMISSION_FAILURE_STORAGE = 28;
    int XFA_SDK_STATUS_PERMISSION_FAILURE_LOCATION = 29;

    /**
     * Declaration order differs from numeric order. 30 is FINGERPRINT_LOCKOUT further down, and
     * INVALID_RISK_MOMENT (32) is declared after ENVIRONMENT_SWITCHED (33). Check every value
     * before adding one. The next unused code is 40.
     */
    int XFA_SDK_STATUS_PERMISSION_FAILURE_CONTACTS = 31;

    int XFA_SDK_STATUS_ENVIRONMENT_SWITCHED = 33;

    int XFA_SDK_STATUS_INVALID_RISK_MOMENT = 32;

    int XFA_SDK_STATUS_FINGERPRINT_AVAILABLE = 34;
    int XFA_SDK_STATUS_FINGERPRINT_NOT_AVAILABLE = 35;
    int XFA_SDK_STATUS_FINGERPRINT_NOT_ENROLLED_ON_DEVICE = 36;

    /**
     * Fills the gap between 29 and 31.
     */
    int XFA_SDK_STATUS_FINGERPRINT_LOCKOUT = 30;

    int XFA_SDK_STATUS_PWD_TOO_MANY_ATTEMPTS = 37;

    int XFA_SDK_STATUS_NEED_RISK = 38;

    int XFA_SDK_STATUS_INCOMPATIBLE_VERSION = 39;

    int shutdownSdk();

    XfaRelationship     getRelationship( String portalName );                                // returns details about the portal specified as argument
    XfaRelationship     getRelationshipAtIndex( int portalIndex );                           // returns info about the portal located at the index in Syvitec's relationship list
    int                 getNumberOfRelationships();                                             // returns number of device relationships that have been established
    /**
     * authentifierType takes an XFA_AUTHENTIFIER_TYPE_* value.
     */
    boolean             isAuthentifierEnrolled( int authentifierType );                         // returns true if the authentifier is currently enrolled on the device
    boolean             isDeviceEnrolled();                                                     // returns true if the device is currently enrolled with Syvitec

    // dynamic authentifier methods
    int                 enrollCloudPassword( String password, String confirmPassword, String otc );
    int                 verifyCloudPassword( String password, int authentifierType, String otc );

    int                 enrollCloudPattern( String pattern );
    int                 verifyCloudPattern( String pattern, int authentifierType, String otc );

    int                 enrollCloudStaticNfc( String nfcContact, String otc );
    int                 verifyCloudStaticNfc( String nfcContact, int authentifierType, String otc );
    String              getCloudStaticNfcAlias();

    int                 enrollCloudVoiceSignature( boolean replaceExisting );
    String              getNewVoiceBioPhrase();
    /**
     * Returns nothing, so the caller gets no status for a rejected sample.
     */
    void                addVoiceSample( ByteBuffer data, boolean isPassword );
    int                 verifyCloudVoiceSignature( int authentifierType, String otc );

    // fingerprint authentifier methods
    int                 enrollFingerPrint();
    int                 unEnrollFingerPrint();
    /**
     * callingComponent and cancelPrompt are strings passed through to the fingerprint request.
     * bypassCachingOption is an int option, not a boolean.
     */
    int                 verifyFingerPrint( Activity activity, String callingComponent, int bypassCachingOption, String cancelPrompt );

    int                 startDeviceProfiling( String profilingAlias, boolean useTimer );
    int                 getFingerprintSupportStatus();

    // device association methods
    int                 startAddDevice( String deviceName, boolean isActiveRelationship );
    int                 addDevice( String deviceId );
    int                 deleteDevice();
    int                 deleteUser();
    int                 addRelationship( String deviceId );
    int                 deleteRelationship( String deviceId );

    // method for obtaining current challenge from Web portal
    int                 confirmLogin( String authValue );

    // method for signature on payload
    String              signPayload( String payload, long currentTimeInMillis );

    // Authentication Cache methods
    int                 assignAuthentifierCacheExpiration( int cacheWindowInMinutes );          // sets how long authentifiers stay cached after their initial use
    /**
     * Returns an int status here. The boolean answer comes through isAuthentifierCachedRsp.
     */
    int                 isAuthentifierCached( int authentifierType );                                    // returns an indication if the specified authentifier has not yet expired (i.e. if entered is not required)
    int                 getAuthentifierCacheExpiration();
    int                 getCurrentFailedCredentialCount();

    // language specific voice biometric methods
    int                 getAvailableBiometricLanguages();                                       // requests the list of languages that the device can support
    int                 assignBiometricLanguage( String languageText );                         // allows the voice-based language model to be hardcoded to the specified language code (eg: "en_us")
    String              getConfiguredBiometricLanguage();                                       // returns the current language setting

    int                 retrieveSecureMessage( String otc );                                               // method to obtain a secure message matching the context of the one-time-code request
    int                 sendSecureMessageResult( XfaSecureMessage xfaSecureMessage );            // method to return UI confirmation of secure message to Syvitec cloud

    /**
     * The given status and message are what the cancellation reports.
     */
    int                 cancelAuthentication( int sdkStatus, String errorMsg);                  // method to cancel any in-process Syvitec activity

    // event handler registration methods
    void                setCallbackHandler( Handler callbackHandler);

    // constants for authentifier/challenge types
    int XFA_AUTHENTIFIER_NONE             = 0;
    int XFA_AUTHENTIFIER_TYPE_CLOUD_PASSWORD    = 1;  // Syvitec static password
    int XFA_AUTHENTIFIER_TYPE_CLOUD_VOICE_BIO   = 2;  // Syvitec voice password
    int XFA_AUTHENTIFIER_TYPE_CLOUD_PATTERN    = 3;  // Syvitec pattern password
    int XFA_AUTHENTIFIER_TYPE_RESERVED    = 4;  // Syvitec reserved type
    int XFA_AUTHENTIFIER_TYPE_ANDROID_FINGERPRINT    = 5;  // Android fingerprint
    int XFA_AUTHENTIFIER_TYPE_IOS_FINGERPRINT    = 6;  // iOS fingerprint
    int XFA_AUTHENTIFIER_TYPE_CLOUD_STATIC_NFC    = 7;  // Syvitec static NFC data contact
    /**
     * Type values are not contiguous: 8 is unassigned and 4 is reserved. The iOS value exists so
     * type codes match across platforms.
     */
    int XFA_AUTHENTIFIER_TYPE_MOBILE_AUTH         = 9;

    // weak fingerprint factors definitions
    int XFA_SDK_KEYDOWN_LISTENER                         = 0x0010;   // Enables Keydown checking
    int XFA_SDK_TOUCH_LISTENER                           = 0x0001;   // Enables touch checking
    int XFA_SDK_DEVICE_MOTION_LISTENER                   = 0x0100;   // Enables Device Motion checking

    // valid values for XfaRelationship.status
    int XFA_RELATIONSHIP_STATUS_INVALID                      = -1;
    int XFA_RELATIONSHIP_STATUS_ACTIVE                       = 0;
    int XFA_RELATIONSHIP_STATUS_EXPIRED                      = 1;
    int XFA_RELATIONSHIP_STATUS_DELETED_BY_USER              = 2;
    int XFA_RELATIONSHIP_STATUS_DELETED_BY_ENTERPRISE        = 3;
}
