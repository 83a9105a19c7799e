/*
 * Creates the fingerprint key pair on a background thread, then on the UI thread stores the PEM
 * form of the public key in XfaCore. It sets both credential values to 16, publishes the local
 * authentifiers and initializes the fingerprint callback. A null key does nothing.
 */
package com.syvitec.mobilesdk;

import android.os.AsyncTask;

import java.security.PublicKey;

// Generate keys on a background thread so we don't hold up the main UI thread
public class XfaFingerprintGenerateKeysTask extends AsyncTask<Void, Void, PublicKey> 
{

    @Override
    protected PublicKey doInBackground(Void... params) 
    {
        return XfaMobileSdk.getImplementation().generateFingerKeys();
    }

  
    @Override
    protected void onPostExecute(PublicKey publicKey) 
    {
        if(publicKey != null) 
        {
            String pemPublicKeyStr = XfaMobileSdk.getImplementation().convertKeyToPem(publicKey);
            
            if(XfaCore.instance != null) 
            {
                XfaCore.instance.setFingerprintPublicKey(pemPublicKeyStr);
                XfaCore.instance.setLocalAvailableCreds(16);
                XfaCore.instance.setLocalEnrolledCreds(16);
                XfaCore.instance.doPublishLocalAuthentifiers();
            }
            // Runs whenever a key was made, even when XfaCore is absent.
            XfaMobileSdk.getImplementation().initializeFingerprintCallback();
        }
       
    }
}
