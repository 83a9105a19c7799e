package com.samsung.android.sdk.pass;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Stand-in for the Samsung Pass SDK, which its maker ships only as a jar of its own. A device that
 * is not a Samsung one does not support it; none here has its fingerprint reader, so no feature is
 * enabled.
 */
public class Spass {

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new SsdkUnsupportedException("Samsung Pass is not supported on " + Build.MANUFACTURER);
        }
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
