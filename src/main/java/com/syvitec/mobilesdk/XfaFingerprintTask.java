package com.syvitec.mobilesdk;

import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.Signature;

//Initialize a signature on a background thread - will be used when scanning the fingerprint
//If the task goes well, present a CryptoObject to the Fingerprint dialog
public class XfaFingerprintTask extends AsyncTask<Void, Void, FingerprintManager.CryptoObject>
{
    /**
     * Chosen by the creator before execute: true only finishes the resume, false shows the
     * fingerprint dialog.
     */
    boolean isValidation = false;
    boolean bInitializeSignatureFailed = false;

    
    /**
     * With credential 5 enrolled, enrolled creds drop to 0 while available stays 16, and this is
     * published. Otherwise the app resume is finished with 0.
     */
    private static void completeFailedFingerprintSignatureValidation() 
    {
        // If Fingerprint is enrolled need to
        // re-generate fingerprint data and try again
        if(XfaCore.instance != null && true == XfaCore.instance.isCredentialEnrolled(5)) 
        {
            XfaCore.instance.setLocalAvailableCreds(16);
            XfaCore.instance.setLocalEnrolledCreds(0);
            XfaCore.instance.doPublishLocalAuthentifiers();
            return;
        }
        else
        {
            XfaMobileSdk implementation = XfaMobileSdk.getImplementation();
            XfaMobileSdk.instance();
            implementation.finishAppResumed(0);
        }
    }

    
    // Constructor
    XfaFingerprintTask()
    {
        
    }

    
    @Override
    protected FingerprintManager.CryptoObject doInBackground(Void... params) 
    {
        Signature signature = null;

        try 
        {
            signature = Signature.getInstance("SHA256withRSA");
        } 
        catch (NoSuchAlgorithmException e) 
        {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }

        // On failure the flag is read in onPostExecute. Below Marshmallow, or with a null
        // signature, null is returned, and the dialog path treats that as a failed validation.
        if(!XfaMobileSdk.getImplementation().initializeSignature(signature))
            bInitializeSignatureFailed = true;
        else
        {
            // FingerprintManager.CryptoObject is only available from Marshmallow on
            if ((signature != null) &&
                (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) 
            {
                // Wrap the Signature in a CryptoObject
                return new FingerprintManager.CryptoObject(signature); 
            }

        }
        
        return null;
    }

  
    /**
     * In validation mode only signature initialization matters and cryptoObject is ignored.
     * Otherwise the dialog is shown before listening starts with the CryptoObject.
     */
    @Override
    protected void onPostExecute(FingerprintManager.CryptoObject cryptoObject) 
    {
        if(isValidation)
        {
            if(bInitializeSignatureFailed)
                completeFailedFingerprintSignatureValidation();
            else
            {
                XfaMobileSdk implementation = XfaMobileSdk.getImplementation();
                XfaMobileSdk.instance();
                implementation.finishAppResumed(0);
            }
            
        }
        else
        {
            if (cryptoObject == null) 
                completeFailedFingerprintSignatureValidation();
            else
            {
                // Show our fingerprint dialog
                XfaMobileSdk.getImplementation().showAndroidFingerprintDialog();
                // Set up the crypto object for later. The object will be authenticated by use
                // of the fingerprint.
                XfaMobileSdk.getImplementation().startAndroidFingerprintListening(cryptoObject);
            }
        }
       
    }
}
