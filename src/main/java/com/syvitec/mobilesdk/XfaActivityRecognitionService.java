/*
 * Handles activity recognition results on the IntentService worker thread, one intent at a time.
 * It passes the most probable activity's type and confidence to the SDK as device signals under
 * the accelerometer keys.
 */
package com.syvitec.mobilesdk;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Receives the activity recognition updates that XfaMobileSdk requests and files the most probable
 * activity and its confidence as device signals.
 */
public class XfaActivityRecognitionService extends IntentService {

    public XfaActivityRecognitionService() {
        super("XfaActivityRecognitionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without a recognition result, or a null intent, is ignored.
        if (intent == null || !ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        DetectedActivity activity = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
        XfaMobileSdk sdk = XfaMobileSdk.getImplementation();
        // Values are sent as decimal strings; for example, confidence 87 becomes "87".
        sdk.startDataCollectionChecker(XfaMobileSdk.XFA_COLLECTION_CATEGORY_DEVICE_SIGNALS,
                XfaMobileSdk.XFA_COLLECTION_KEY_ACCELEROMETER_ACTIVITY_TYPE, String.valueOf(activity.getType()));
        sdk.startDataCollectionChecker(XfaMobileSdk.XFA_COLLECTION_CATEGORY_DEVICE_SIGNALS,
                XfaMobileSdk.XFA_COLLECTION_KEY_ACCELEROMETER_ACTIVITY_CONFIDENCE, String.valueOf(activity.getConfidence()));
    }
}
