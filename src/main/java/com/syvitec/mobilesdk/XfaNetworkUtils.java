/*
 * Answers connectivity questions from Android system settings and ConnectivityManager, and drains
 * an InputStream into a String. Three of the checks read the static Context set by the
 * constructor, so an instance must be built before isAirplaneModeOn, isInternetConnection or
 * isWiFiConnected is called. isMobileConnected takes its own Context instead. Read failures in
 * readSocketData are logged through XfaCore and XfaMobileSdk rather than thrown.
 */
package com.syvitec.mobilesdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class XfaNetworkUtils
{
    /**
     * Because this is static, each new instance replaces the Context that every static check uses.
     */
    static Context       mContext;

    XfaNetworkUtils( Context appContext )
    {
        mContext = appContext;
    }


    // Checks airplane mode using the stored application context
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn()
    {
        // Airplane mode is a Settings.Global value from API 17 on and a Settings.System value
        // below that. In both cases a missing value defaults to 0, which gives false.
        if(android.os.Build.VERSION.SDK_INT < 17)
        {
            return android.provider.Settings.System.getInt(mContext.getContentResolver(),
                    android.provider.Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
        else // 17 and above
        {
            return android.provider.Settings.Global.getInt(mContext.getContentResolver(),
                    android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }


    public static boolean isInternetConnection()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;

        if(cm != null)
        {
            activeNetwork = cm.getActiveNetworkInfo();
        }

        // A network that is still connecting counts here, while isWiFiConnected needs a finished
        // connection.
        return(activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    public static boolean isMobileConnected( Context context )
    {
        if(android.os.Build.VERSION.SDK_INT >= 21)
        {
            boolean interfaceUp = false;

            // On API 21 and up only the "mobile_data" setting is read, with a default of 1, so a
            // device lacking it reports true and no live network state is checked.
            int interfaceStatus = android.provider.Settings.Global.getInt(context.getContentResolver(),
                    "mobile_data", 1);

            if(interfaceStatus == 1)
            {
                interfaceUp = true;
            }

            return interfaceUp;
        }
        else
        {
            // Below API 21 the answer is whether any active network, of whatever type, is
            // connected or connecting.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = null;

            if(cm != null)
            {
                activeNetwork = cm.getActiveNetworkInfo();
            }

            boolean mobileInterfaceUp = false;

            mobileInterfaceUp = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());

            XfaMobileSdk.getImplementation().debugAndroidLog("XfaNetworkUtils::isMobileConnected() mobile network availability = " + mobileInterfaceUp);

            return(mobileInterfaceUp);
        }
    }

    public static boolean isWiFiConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;

        if(cm != null)
        {
            // This asks for the Wi-Fi network only, so a connected cellular network still gives
            // false.
            activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI );
        }

        if(activeNetwork != null)
        {
            return (activeNetwork.isConnected());
        }

        else
            return(false);
    }

    public static String            readSocketData( InputStream is )
    {
        BufferedReader reader = null;
        String result = "";

        StringBuilder sb = new StringBuilder();

         reader = new BufferedReader(new InputStreamReader(is));

        String line;

        try
        {
            while((line = reader.readLine()) != null)
            {
                // readLine strips line terminators, so '\n' is added back after every line. For
                // example, "a\r\nb" becomes "a\nb\n", and an empty stream gives "".
                sb.append(line).append('\n');
            }
        }

        catch(IOException e)
        {
            // A read error ends the loop, and the text gathered so far is still returned; the
            // logged message is cut to 300 characters.
            String marseMsg = " " + e.getMessage().substring(0, Math.min(e.getMessage().length(), 300));

            if(XfaCore.instance != null)
                XfaCore.instance.sdkLog("marse " + marseMsg);

            XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread()::readSocketData() exception 1" + e.getMessage());

        }

        finally
        {
            try
            {
                // The stream is closed whether or not reading failed, so callers cannot reuse it.
                is.close();
            }

            catch(IOException e)
            {
                String msg = " " + e.getMessage().substring(0, Math.min(e.getMessage().length(), 300));

                if(XfaCore.instance != null)
                    XfaCore.instance.sdkLog("macse " + msg);

                XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread()::readSocketData() exception 2 " + e.getMessage());
            }
        }

        result = sb.toString();

        return(result);
    }

}
