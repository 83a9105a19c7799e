package com.syvitec.mobilesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Mobile network (vfp) thread.
 */
class XfaMobileAuthThread extends Thread {

    /*---------------------------------------
     *   FIELDS
     *---------------------------------------*/
    private String mRedirectUrl = null;
    private Context mContext = null;
    private ConnectivityManager mConnectivityManager = null;
    /**
     * run() waits at most this long for onAvailable before unregistering the callback. With only
     * WiFi on, that means 2 seconds and then an empty vfp.
     */
    static final int NETWORK_CALLBACK_SEMAPHORE_TIMEOUT = 2; // seconds to wait on the callback before unreg
    /**
     * Applies to connecting, and is also used as the read timeout on the connection.
     */
    static final int NETWORK_CONNECT_TIMEOUT = 2000; //milliseconds that network is allowed for connection

    /*---------------------------------------
     *   CONSTRUCTOR
     *---------------------------------------*/
    XfaMobileAuthThread(Context context, String redirectUrl) {
        mContext = context;
        mRedirectUrl = redirectUrl;

        // this can return NULL
        if(context != null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /*---------------------------------------
     *   inner classes
     *---------------------------------------*/

    /**
     * Requests the redirect URL over the cellular network and hands the vfp found in the response to the core.
     */
    private static class XfaMobileNetworkCallback extends ConnectivityManager.NetworkCallback {

        private final ConnectivityManager connectivityManager;
        private String requestType = null; // GET, POST etc
        private final String redirectUrl;
        private XfaNetworkUtils mNetworkUtils = null; // for reading socket data
        private volatile boolean isUnregistered = false; // read and written from different threads
        private final Semaphore semaphore;
        /**
         * Static, so shared by every callback instance. Each constructor resets it to false, and a
         * new callback clears the state of any older one still registered.
         */
        static boolean mOnAvailableFired = false;
        XfaMobileNetworkCallback(String redirectUrl, ConnectivityManager connectivityManager, String requestType, Semaphore semaphore, Context appContext) {
            this.redirectUrl = redirectUrl;
            this.connectivityManager = connectivityManager;
            this.semaphore = semaphore;
            this.requestType = requestType;
            this.mNetworkUtils = new XfaNetworkUtils(appContext);
            this.mOnAvailableFired = false;
        }

        private void findVfp(HttpURLConnection urlConnection) {
            // here we access the HTTP response content itself
            String inputLine = null;

            try {
                if (mNetworkUtils != null) {
                    // readSocketData is static. mNetworkUtils only decides whether it is called.
                    inputLine = XfaNetworkUtils.readSocketData(urlConnection.getInputStream());
                }
            } catch (Exception e) {
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread()::findVfp() exception 1 " + e.getMessage());
                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("mafrs  " + e.getMessage().substring(0, Math.min(e.getMessage().length(), 300)));
                }
            }

            String vfpValue = null;
            if (inputLine != null) {

                try {
                    // Expects a JSON object with a string field "vfp". Non-JSON or a missing field
                    // lands in the catch, leaves vfpValue null, and an empty vfp is sent.
                    vfpValue = new JSONObject(inputLine).getString("vfp");

                    if (!vfpValue.isEmpty()) {
                        XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread()::findVfp() found vfp!");
                    }
                } catch (Exception e) {
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread()::findVfp() exception 2 " + e.getMessage());
                    if (XfaCore.instance != null) {
                        XfaCore.instance.sdkLog("mafjson  " + e.getMessage().substring(0, Math.min(e.getMessage().length(), 300)));
                    }
                }
            }


            // Either way exactly one doMobileAuthFinish call is made, when a core instance exists.
            if (vfpValue == null || vfpValue.isEmpty() == true) {
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread()::findVfp() sending empty vfp to core");
                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("maevfpjp ");
                    XfaCore.instance.doMobileAuthFinish(""); // returns empty vfp to core
                }
            } else {
                // non-null and non-empty vpf returned to core
                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("mavfp ");
                    XfaCore.instance.doMobileAuthFinish(vfpValue);
                }
            }
        }

        /**
         * Reports an empty vfp if the network never became available, then unregisters this callback once.
         */

        private synchronized void unregisterNetworkCallback() {
            // Called from both onAvailable's finally block and run(), so it is synchronized. The
            // failure report only happens when onAvailable never ran, so a run that did reach
            // onAvailable does not add a second empty vfp here.
            if (mOnAvailableFired == false) // only report a send failure if this callback was never fired
            {
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::unregisterNetworkCallback() cell network was never available, sending empty vfp");
                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("maevfpnocell ");
                    XfaCore.instance.doMobileAuthFinish(""); // returns empty vfp to core
                }
            }
            // isUnregistered keeps the second caller from unregistering the same callback twice.
            if(!isUnregistered && connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(this);
                isUnregistered = true;
            }
        }

        @Override
        public void onAvailable(Network network) {
            // Set together with the isUnregistered check, under the same lock as the cleanup. A
            // callback arriving after the timeout marks the flag but then returns below. The empty
            // vfp was already sent by the cleanup.
            boolean unregistered;
            synchronized (this) {
                mOnAvailableFired = true; // if false, we report that vfp string was empty string on cleanup
                unregistered = isUnregistered;
            }

            XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onAvailable()");
            super.onAvailable(network);
            if (unregistered) {
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onAvailable() network callback is unregistered");

                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("mancunreg ");
                }

                return;
            }


            // Replaces the value passed to the constructor, so the request is always a GET.
            requestType = "GET";

            HttpURLConnection urlConnection = null;
            URL currentURL = null;

            try {
                try {
                    currentURL = new URL(redirectUrl);
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onAvailable() URL " + redirectUrl);

                } catch (MalformedURLException murle) {
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onAvailable() URL exception " + murle.getMessage());

                    if (XfaCore.instance != null) {
                        XfaCore.instance.sdkLog("maevfpmurl  " + murle.getMessage().substring(0, Math.min(murle.getMessage().length(), 300)));
                        XfaCore.instance.doMobileAuthFinish(""); // returns empty vfp to core
                    }
                    return;
                }

                try {
                    if (network != null) {
                        // Network.openConnection routes this request over the cellular network
                        // just granted, not the device's default route such as WiFi.
                        urlConnection = (HttpURLConnection) network.openConnection(currentURL);

                        if (urlConnection != null) {

                            // Redirects are not followed, so a 3xx reply counts as non-200 and
                            // yields an empty vfp.
                            urlConnection.setInstanceFollowRedirects(false);
                            urlConnection.setConnectTimeout(XfaMobileAuthThread.NETWORK_CONNECT_TIMEOUT); // milliseconds
                            urlConnection.setReadTimeout(XfaMobileAuthThread.NETWORK_CONNECT_TIMEOUT); // milliseconds
                            urlConnection.setRequestMethod(requestType);
                        }
                    }
                    else {// network object NULL
                        XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onAvailable() null network object, sending empty vfp ");
                        if (XfaCore.instance != null) {
                            XfaCore.instance.sdkLog("maevfpnno ");
                            XfaCore.instance.doMobileAuthFinish(""); // returns empty vfp to core
                        }
                    }
                }
                catch (SocketTimeoutException ste) {
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onAvailable() got socket connect timeout exception: " + ste.toString());

                    if (XfaCore.instance != null) {
                        XfaCore.instance.sdkLog("maevfpjsto  " + ste.getMessage().substring(0, Math.min(ste.getMessage().length(), 300)));
                        XfaCore.instance.doMobileAuthFinish(""); // returns empty vfp to core
                    }

                }

                if (urlConnection != null) {
                    // This performs the actual connect. Connection failures surface here as
                    // IOException and are handled by the outer catch.
                    int result = urlConnection.getResponseCode();


                    // check its a 200 OK
                    if (result == HttpURLConnection.HTTP_OK ) {

                        findVfp(urlConnection);

                    } else {
                        XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onAvailable() Got either no response or non-200, sending empty vfp");

                        if (XfaCore.instance != null) {
                            XfaCore.instance.sdkLog("maevfprc " + result);
                            XfaCore.instance.doMobileAuthFinish(""); // returns empty vfp to core
                        }
                    }
                }
                else {
                    if (XfaCore.instance != null) {
                        XfaCore.instance.sdkLog("manc ");
                    }
                }

            } catch (IOException ioe) {
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onAvailable() couldn't connect, sending empty vfp, exception " + ioe.getMessage());

                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("maevfpioe  " + ioe.getMessage().substring(0, Math.min(ioe.getMessage().length(), 300)));
                    XfaCore.instance.doMobileAuthFinish(""); // returns empty vfp to core
                }

            } finally {
                // Runs on every path out of the request: disconnect, unregister, then release.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                unregisterNetworkCallback();
                // Wakes run() before its 2-second timeout. The unregister that run() then makes
                // does nothing, because isUnregistered is already true.
                semaphore.release();
            }

        } //onAvailble

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onCapabilitiesChanged() networkCapabilities: " + networkCapabilities.toString());
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onLosing()");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::onLost() ");
        }
    } // inner class

	/*---------------------------------------
	 *   OVERRIDDEN thread METHODs
	 *---------------------------------------*/

    /**
     * Requests the cellular network; mNetworkCallback gets the endpoint's HTTP response.
     * Waits on a semaphore for the callback, then unregisters it.
     */

    public void run() {
        // Without a context no network is requested, and an empty vfp is sent at once.
        if (mContext != null) {

            //-------------------------------------
            // SEMAPHORE - 2-sec timeout prevents hang forever when user only has WiFi ON
            //------------------------------------
            Semaphore semaphore = new Semaphore(0);

            // request cellular specific network.. returns immediately, we listen for:
            // onAvailable(), onLost(), & onCapabilitiesChanged()
            NetworkRequest mRequest = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();

                /*
                    Every time the system switches to this type of network,
					onAvailable() will get called back
					AndroidManifest must have android.permission.CHANGE_NETWORK_STATE
				*/
            XfaMobileNetworkCallback mNetworkCallback = new XfaMobileNetworkCallback(mRedirectUrl, mConnectivityManager, "GET", semaphore, mContext);

            // call requestNetwork() here
            if (mConnectivityManager != null) {

                try {
                    // Returns immediately. The callbacks run on another thread while this thread
                    // waits on the semaphore.
                    mConnectivityManager.requestNetwork(mRequest, mNetworkCallback);
                } catch (SecurityException se) {

                    // thrown without the CHANGE_NETWORK_STATE permission
                    XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::run() requestNetwork() exception: " + se.toString());

                    if (XfaCore.instance != null) {
                        XfaCore.instance.sdkLog("maevfpse " + " " + se.getMessage().substring(0, Math.min(se.getMessage().length(), 300)));
                        XfaCore.instance.doMobileAuthFinish("");//always return empty vfp
                    }

                    // Returning here skips the later unregisterNetworkCallback, which would
                    // otherwise send a second empty vfp.
                    return; // skip waiting for the callback
                }

            } // call requestNetwork()
            else // no ConnectivityManager
            {
                // With no ConnectivityManager, onAvailable never fires. The wait below runs the
                // full 2 seconds, and the unregister then sends the empty vfp.
                if (XfaCore.instance != null) {
                    XfaCore.instance.sdkLog("mancm ");
                }
            }


            // This is completely blocking/waiting
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::run() calling requestNetwork()");

            try {
                // The result is ignored. A release from onAvailable or the timeout both continue
                // to the unregister.
                semaphore.tryAcquire(NETWORK_CALLBACK_SEMAPHORE_TIMEOUT, TimeUnit.SECONDS);

                // unregister after the callback finished or the timeout passed
                mNetworkCallback.unregisterNetworkCallback();
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::run() callback.unregister() 2 sec timeout fired");

            } catch (InterruptedException e) {
                // When interrupted, the callback is still unregistered here, which sends an empty
                // vfp if onAvailable never ran.
                mNetworkCallback.unregisterNetworkCallback();
                XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::run() semaphore aquire exception" + e.getMessage());

                if (XfaCore.instance != null) {
                    String exceptionMessage = String.valueOf(e.getMessage());
                    XfaCore.instance.sdkLog("masae  " + exceptionMessage.substring(0, Math.min(exceptionMessage.length(), 300)));
                }

            }



            //-------------------------------------
            // END SEMAPHORE
            //------------------------------------
        } // end of mContext is not NULL
        else {
            XfaMobileSdk.getImplementation().debugAndroidLog("XfaMobileAuthThread::run() mContext is null, sending empty vfp");

            if (XfaCore.instance != null) {

                XfaCore.instance.sdkLog("maevfpnc ");

                XfaCore.instance.doMobileAuthFinish("");//vfp FAILURE
            }
        }


    }
}
