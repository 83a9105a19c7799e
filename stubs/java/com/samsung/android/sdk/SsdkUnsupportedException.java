package com.samsung.android.sdk;

/**
 * Stand-in for the Samsung Pass SDK's exception (see pass/Spass): the device does not support it.
 */
public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
