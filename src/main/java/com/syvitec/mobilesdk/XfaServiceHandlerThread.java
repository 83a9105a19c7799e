/*
 * Runs a background thread with its own Looper that receives network-provider location updates and
 * passes each fix to XfaCore as latitude and longitude strings. run() must execute on the thread
 * itself. It prepares the Looper, subscribes this object as the listener and pushes the last known
 * fix, then blocks in Looper.loop() delivering callbacks. When neither the network nor the GPS
 * provider is still enabled, the stored coordinates are reset to "0","0".
 */
package com.syvitec.mobilesdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;

class XfaServiceHandlerThread extends Thread implements LocationListener {
    /**
     * Created lazily in run() from XfaCore.instance; onProviderDisabled() does nothing while it is
     * still null.
     */
    private android.location.LocationManager locationManager = null;
    private android.content.Context appContext = null;

    XfaServiceHandlerThread(Context theAppContext) {
        if (theAppContext != null) {
            appContext = theAppContext;
        }
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        updateLocation(location);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (locationManager != null) {
            // Only currently enabled providers are returned, and names are compared
            // case-insensitively.
            List<String> providers = locationManager.getProviders(true);
            if (providers != null) {
                boolean networkProviderPresent = false;
                boolean GPSProviderPresent = false;

                for (int idx = 0; idx < providers.size(); idx++) {
                    if (providers.get(idx).equalsIgnoreCase("network")) {
                        networkProviderPresent = true;
                    } else if (providers.get(idx).equalsIgnoreCase("gps")) {
                        GPSProviderPresent = true;
                    }
                }

                if (networkProviderPresent || GPSProviderPresent) {
                    // we can still get location coords
                } else {
                    // No enabled network or GPS provider is left, so the last coordinates are
                    // replaced with "0","0" rather than left in place.
                    if (XfaCore.instance != null) {
                        final XfaCore core = XfaCore.instance;
                        core.setLocationCoords("0", "0");
                    }
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void run() {
        // The Looper must exist before requestLocationUpdates so callbacks arrive on this thread;
        // Looper.loop() at the end blocks and dispatches them.
        Looper.prepare();

        if (locationManager == null)
            locationManager = (android.location.LocationManager) XfaCore.instance.getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) {
                // Minimum interval is 5 * 60 * 1000 = 300000 ms (five minutes) and minimum
                // distance is 0, so only time limits updates.
                locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000, 0, this);

                // Pushes the cached fix at once instead of waiting up to five minutes for the
                // first update.
                Location location = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    updateLocation(location);
                }
            }
        }
        Looper.loop();
    }

    protected void updateLocation(android.location.Location location) {
        if (location != null) {
            // Coordinates become decimal strings, e.g. 48.5 becomes "48.5".
            String latitude = String.valueOf(location.getLatitude());
            String longtitude = String.valueOf(location.getLongitude());
            String provider = location.getProvider();

            // A missing provider name only affects the debug message.
            if (null == provider) {
                provider = "null";
            }

            if (null != XfaCore.instance) {
                XfaCore.instance.dbgPrint("location changed update from " + provider);

                XfaCore.instance.setLocationCoords(latitude, longtitude);
            }
        }
    }
}
