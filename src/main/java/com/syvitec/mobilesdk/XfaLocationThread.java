/*
 * Runs a looper thread that reads the device location and passes the provider name, longitude,
 * latitude and a mock flag to the SDK's data collection. run() prepares a Looper and gets the
 * LocationManager. If fine-location permission is granted, it sets locationUpdatesStarted before
 * choosing a provider, since startLocationUpdates only registers for updates while that flag is
 * true. The listener callbacks then report each new fix and pick a provider again whenever one is
 * enabled or disabled. stopLocationUpdates removes the listener and clears the flag.
 */
package com.syvitec.mobilesdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

class XfaLocationThread extends Thread implements LocationListener {
	private LocationManager mLocationManager = null;
	/**
	 * Holds the provider constant last passed to startLocationUpdates, or the network provider
	 * that run() sets when none was chosen. The callbacks map it to the reported names
	 * "NetWork/WiFi" or "GPS".
	 */
	private String mProvider;
	private Context appContext = null;
	/**
	 * Gates startLocationUpdates: it stays false until run() confirms permission, so calls made
	 * before that only record the provider and request no updates.
	 */
	private Boolean  locationUpdatesStarted = false;
	XfaLocationThread(Context context) {
		if(context != null)
			appContext = context;
	}


	public Boolean getUpdatesStarted()
	{
			return locationUpdatesStarted;
	}

	public void onLocationChanged(Location location) {
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		String provider = null;
		// Any provider other than network or GPS leaves the reported name null here, while run()
		// reports an empty string in that case.
		if(mProvider == LocationManager.NETWORK_PROVIDER) {
			provider = "NetWork/WiFi";
		}
		else if (mProvider == LocationManager.GPS_PROVIDER) {
			provider = "GPS";
		}

		// Each fix sends three values through the data collection checker; the mock flag is only
		// computed once, in run().
		XfaMobileSdk.getImplementation().startDataCollectionChecker("location", "locationProvider", provider);
		XfaMobileSdk.getImplementation().startDataCollectionChecker("location", "locationLongitude", String.valueOf(longitude));
		XfaMobileSdk.getImplementation().startDataCollectionChecker("location", "locationLatitude", String.valueOf(latitude));
	}

	public void onProviderDisabled(String provider) {
		XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::onProviderDisabled() setting ODD x&y coords to (,), provider to empty");
		// Tries the other enabled provider first, then blanks the stored provider and coordinates
		// through the core. The blanking is skipped when XfaCore.instance is null.
		startBestLocationUpdates();// try again for a different provider

		if(XfaCore.instance != null) {
			XfaCore.instance.insertDataCollection("location", "locationProvider", "");
			XfaCore.instance.insertDataCollection("location", "locationLongitude", "");//when provider disabled...
			XfaCore.instance.insertDataCollection("location", "locationLatitude", "");//set x & y to empty string
		}
	}

	public void onProviderEnabled(String provider) {
		XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::onProviderEnabled() provider " + provider);
		startBestLocationUpdates();
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::onStatusChanged() status " + status + " provider " + provider);
	}

	public void run() {
		// a Looper is needed so location updates are delivered on this thread
		Looper.prepare();

		if(appContext != null) {
			mLocationManager = (LocationManager)appContext.getSystemService(Context.LOCATION_SERVICE);
		}
		else {
			XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::run() can't get LocationManager due to empty appContext");
		}

		if(mLocationManager != null) {//we still need location permissions
			Location location = null;

			if(appContext != null) {
				if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// Must be set before the call below, because startLocationUpdates skips
					// requestLocationUpdates while this flag is false.
					locationUpdatesStarted = true;// inform app that getUpdatesStarted() can now return true and relayed to user
					XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::run() locationUpdatesStarted: " + locationUpdatesStarted);
					startBestLocationUpdates();// might not get any immediate callback
					// The last known network fix gives a value before any callback. mProvider is
					// set to network here only when no provider was selected just above.
					location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if(mProvider == null)
						mProvider = LocationManager.NETWORK_PROVIDER;
				} else {
					XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::run() location permission not granted.");
				}
			}

			// init LXX reported provider to empty string
			String provider = "";
			// Unlike the callbacks, an unknown or missing provider is reported here as an empty
			// string rather than null.
			if(mProvider == LocationManager.NETWORK_PROVIDER) {
				provider = "NetWork/WiFi";
			}
			else if (mProvider == LocationManager.GPS_PROVIDER) {
				provider = "GPS";
			}

			XfaCore.instance.insertDataCollection("location", "locationProvider", provider);
			XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::run() provider " + mProvider);

			if(location != null)
			{
				XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::run() got a location updating long and lat...");
				XfaMobileSdk.getImplementation().startDataCollectionChecker("location", "locationLongitude", String.valueOf(location.getLongitude()));
				XfaMobileSdk.getImplementation().startDataCollectionChecker("location", "locationLatitude", String.valueOf(location.getLatitude()));

				boolean isMocked = false;

				//now add in isLocationMocked
				if (Build.VERSION.SDK_INT >= 18) {
					isMocked = location.isFromMockProvider();
				} else {
					if(appContext != null) {
						isMocked = !Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
					}
				}

				XfaMobileSdk.getImplementation().startDataCollectionChecker("location", "isLocationMocked", Boolean.toString(isMocked));
			}
			else { // location is NULL
				XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::run() location is null");
			}
		}
		else {// mLocationManager IS NULL
			XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::run() mLocationManager is null");
		}

		XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::run() Looper.loop()");
		Looper.loop(); // blocks until the looper quits

	}//end of thread::run()

	/**
	 * Prefers the network provider over GPS. If the manager is null or neither provider is
	 * enabled, nothing is registered and mProvider keeps its previous value.
	 */
	public void startBestLocationUpdates() {
		XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::startBestLocationUpdates()");

		if(mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			startLocationUpdates(LocationManager.NETWORK_PROVIDER);
		}
		else if (mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			startLocationUpdates(LocationManager.GPS_PROVIDER);
		}
	}

	/**
	 * Always targets the network provider, without checking whether it is enabled.
	 */
	public void startLocationUpdates() {
		startLocationUpdates(LocationManager.NETWORK_PROVIDER );
	}

	/**
	 * Updates are removed and the flag cleared only when permission is still granted. Otherwise
	 * the flag stays true and the listener stays registered.
	 */
	public void stopLocationUpdates() {
		if(mLocationManager != null) {
			if(appContext != null) {
				if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					mLocationManager.removeUpdates(this);
					locationUpdatesStarted = false;
					XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::stopLocationUpdates() calling removeLocationUpdates() + bool " + locationUpdatesStarted);
				}
				else
				{
					XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::stopLocationUpdates() location permission not granted");
				}
			}
			else {
				XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::stopLocationUpdates() appContext is null");
			}
		}
		else {
			XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::stopLocationUpdates() location manager is null");
		}
	}

	/**
	 * Records mProvider and sends its reported name to the checker even when the flag is false and
	 * no request is made. The request therefore only happens after run() has granted the flag.
	 */
	public void startLocationUpdates(String provider) {
		if (mLocationManager != null) {

			if(appContext != null) {
				if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

					mProvider = provider;

					// map provider to the LXX reported name
					String providerLxx = null;
					if(mProvider == LocationManager.NETWORK_PROVIDER) {
						providerLxx = "NetWork/WiFi";
					}
					else if (mProvider == LocationManager.GPS_PROVIDER) {
						providerLxx = "GPS";
					}

					XfaMobileSdk.getImplementation().startDataCollectionChecker("location", "locationProvider", providerLxx);

					XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::startLocationUpdates() calling requestLocationUpdates()" + provider);
					if(locationUpdatesStarted) {
						try {
							// Asks for a fix at most every 60000 ms (one minute) with a 0 m
							// minimum distance. Updates come through this listener on the looper
							// of the calling thread, which for run() and the callbacks is this
							// thread. When the provider does not exist, the exception is swallowed
							// and the flag stays true.
							mLocationManager.requestLocationUpdates(provider, 60000, 0, this);
						}
						catch (IllegalArgumentException iae) {
							// this is thrown when the provider doesnt exist
						}
					}
					else
					{
						XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::startLocationUpdates() thread::run() hasn't been called, wont start location updates");
					}
				}
				else
				{
					XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::startLocationUpdates() location permission not granted");
				}
			}
			else {
				XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::startLocationUpdates() appContext is null");
			}
		}
		else {
			XfaMobileSdk.getImplementation().debugAndroidLog("XfaLocationThread::startLocationUpdates() location manager is null");
		}
	}
}
