package com.syvitec.mobilesdk;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The device-risk SDK's example, with Robolectric as the Android host and the stand-in native
 * core: initialises the SDK, enrols the device, confirms a web sign-in code and retrieves the
 * secure message that it leaves, then answers it, printing every callback.
 * Run it with: mvn -q test -Dtest=SdkExample
 */
@RunWith(SdkTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        SdkHost host = new SdkHost(callback -> System.out.println("callback: " + callback));
        XfaMobileSdkInterface sdk = XfaMobileSdk.instance();

        System.out.println("initSdk -> " + sdk.initSdk(host.app, "bank-app", "https://xfa.example", host.listener));
        host.await("initSdkRsp");
        System.out.println("startAddDevice -> " + sdk.startAddDevice("user-token", false));
        host.await("startAddDeviceRsp");
        System.out.println("confirmLogin -> " + sdk.confirmLogin("4411"));
        host.await("confirmLoginRsp");
        System.out.println("retrieveSecureMessage -> " + sdk.retrieveSecureMessage("4411"));
        host.await("retrieveSecureMessageRsp");
        XfaSecureMessage message = (XfaSecureMessage) host.arguments.get("retrieveSecureMessageRsp")[2];
        System.out.println("  message " + message.getSecureMsgId() + " from " + message.getRelationshipName()
                + ": " + message.getMsgText());
        System.out.println("sendSecureMessageResult -> " + sdk.sendSecureMessageResult(message));
        host.await("sendSecureMessageResultRsp");
        System.out.println("shutdownSdk -> " + sdk.shutdownSdk());
    }
}
