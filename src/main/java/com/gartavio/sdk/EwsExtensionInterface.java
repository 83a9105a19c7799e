/*
 * Declares an extension contract: initialise with an application, app id and device id, check or
 * perform registration, and build or handle payloads for a session and status code.
 */
package com.gartavio.sdk;

import android.app.Application;

public interface EwsExtensionInterface {
    int initExtension(Application app, String appId, String deviceId);
    String getStatus(int statusCode);
    boolean isRegistered();
    byte[] register();
    byte[] generatePayload(String orchSession, int statusCode);
    boolean handlePayload(String orchSession, int statusCode);
}
