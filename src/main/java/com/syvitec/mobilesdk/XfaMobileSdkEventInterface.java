/*
 * Callback contract for the SDK's asynchronous results, which an app implements and passes to
 * initSdk or appInit in XfaMobileSdkInterface. Most methods pair by name with a request there,
 * such as enrollCloudPassword with enrollCloudPasswordRsp. Every method except
 * assignAuthentifierCacheExpirationRsp takes an int status first, and that status's named values
 * are the XFA_SDK_STATUS constants, for example 0 for success.
 */
package com.syvitec.mobilesdk;

public interface XfaMobileSdkEventInterface
{
    public void                 initSdkRsp(int xfaSdkStatus);
    public void                 appInitRsp(int xfaSdkStatus, String errorMsg);
    public void                 appResumedRsp(int xfaSdkStatus);
    public void                 enrollCloudPasswordRsp(int xfaSdkStatus, String password);
    /**
     * The second int is an authentifier type, named by the XFA_AUTHENTIFIER_TYPE constants; for
     * example, 1 is the cloud password.
     */
    public void                 verifyCloudPasswordRsp(int xfaSdkStatus, int xfaAuthentifierType);

    public void                 enrollCloudPatternRsp(int xfaSdkStatus);
    public void                 verifyCloudPatternRsp(int xfaSdkStatus, int xfaAuthentifierType);

    public void                 enrollCloudStaticNfcRsp(int xfaSdkStatus);
    public void                 verifyCloudStaticNfcRsp(int xfaSdkStatus, int xfaAuthentifierType);

    public void                 enrollCloudVoiceSignatureRsp(int xfaSdkStatus);
    public void                 verifyCloudVoiceSignatureRsp(int xfaSdkStatus, int xfaAuthentifierType);

    public void                 enrollFingerPrintRsp(int xfaSdkStatus);
    public void                 unEnrollFingerPrintRsp(int xfaSdkStatus);
    public void                 verifyFingerPrintRsp(int xfaSdkStatus, int exceptionCode);

    /**
     * Unlike addDeviceRsp, this carries an otc String with the relationship and has no count of
     * successful authentifiers.
     */
    public void                 startAddDeviceRsp(int xfaSdkStatus, XfaRelationship xfaRelationship, String otc);
    /**
     * numOfSuccessfulAuthentifiers is a plain int count; addRelationshipRsp,
     * retrieveSecureMessageRsp and confirmLoginRsp take the same argument.
     */
    public void                 addDeviceRsp(int xfaSdkStatus, int numOfSuccessfulAuthentifiers, XfaRelationship xfaRelationship);
    public void                 deleteDeviceRsp(int xfaSdkStatus);
    public void                 deleteUserRsp(int xfaSdkStatus);
    public void                 addRelationshipRsp(int xfaSdkStatus, int numOfSuccessfulAuthentifiers, XfaRelationship xfaRelationship);
    public void                 delRelationshipRsp(int xfaSdkStatus);
    /**
     * This is the only callback with no status; its one argument is the cache window in minutes,
     * the same unit assignAuthentifierCacheExpiration takes.
     */
    public void                 assignAuthentifierCacheExpirationRsp(int authentifierCacheExpirationInMins);
    public void                 isAuthentifierCachedRsp(int xfaSdkStatus, boolean cached);
    public void                 getAvailableBiometricLanguagesRsp(int xfaSdkStatus, String[] availableBiometricLanguages);
    public void                 assignBiometricLanguageRsp(int xfaSdkStatus);

    public void                 retrieveSecureMessageRsp(int xfaSdkStatus, int numOfSuccessfulAuthentifiers, XfaSecureMessage secureMessage);
    public void                 sendSecureMessageResultRsp(int xfaSdkStatus);

    public void                 confirmLoginRsp(int xfaSdkStatus, int numOfSuccessfulAuthentifiers, XfaRelationship xfaRelationship);

    public void                 startDeviceProfilingRsp(int xfaSdkStatus, String newDeviceId);
}
