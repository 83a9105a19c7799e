/*
 * Runs the SDK's static on-device data collection on an AsyncTask background thread. It logs the
 * implementation's bFinishedOnDeviceData flag before and after the call.
 */
package com.syvitec.mobilesdk;

import android.os.AsyncTask;

public class XfaOnDeviceDataTask extends AsyncTask<Void, Void, Void>
{
    XfaOnDeviceDataTask()
    {

    }

    @Override
    protected Void doInBackground( Void... params )
    {
        // start the on-device data collection process
        XfaMobileSdk.getImplementation().debugAndroidLog("startBackgroundOnDeviceData().." + XfaMobileSdk.getImplementation().bFinishedOnDeviceData );

        XfaMobileSdk.getImplementation().startStaticDataCollection();

        // This runs only after startStaticDataCollection returns, so it shows the flag as that
        // call left it.
        XfaMobileSdk.getImplementation().debugAndroidLog("startBackgroundOnDeviceData() end " + XfaMobileSdk.getImplementation().bFinishedOnDeviceData );

        return(null);
    }

    protected void onPostExecute()
    {

    }
}
