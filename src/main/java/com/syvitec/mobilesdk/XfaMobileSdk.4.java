package com.syvitec.mobilesdk;
import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.content.b_2;
import android.util.Base64;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.x;
import com.inmobile.a_2;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Public entry point of the SDK. mCurrentSdkState decides which core callbacks are acted on: 1
 * means waiting for commands, and each handler only proceeds in the state set by the request that
 * started it (4 and 21 for code checks, 25 for app resumed, 29 for app secrets). Responses reach
 * enterpriseCallbackObject through postOnAppThread, and they are dropped when no callback object
 * is set.
 */
public class XfaMobileSdk
    implements XfaMobileSdkInterface, SpassFingerprint.IdentifyListener,
               q, x<Status>
{

  private XfaMobileSdkEventInterface enterpriseCallbackObject = null;

  private int mCurrentSdkState = 0;

  public Context appContext = null;

  private boolean mSdkInitialized = false;

  private int mEnvironmentFlag = 0;

  private boolean needCredsForAddDevice = false;

  private String lastAssnForOperation = null;

  private String lastBioPhraseStr = null;

  private String lastOneTimeCode = null;

  private boolean lastOneTimeCodeIsLogin = false;

  private XfaRelationship lastRelationship = null;

  protected static KeyStore mKeyStore = null;

  protected static KeyPairGenerator mKeyPairGenerator = null;

  protected FingerprintManager mFingerprintManager = null;

  protected boolean mAndroidFingerprintLockout = false;

  private byte[] mInAuthMalwareRootUpdateRequest = null;

  private byte[] mInAuthDeviceInfoLog = null;

  private int fingerprintStatusCode = -1;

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
      (b_2.a(appContext, Manifest.permission.USE_FINGERPRINT)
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

} // end XfaMobileSdk
