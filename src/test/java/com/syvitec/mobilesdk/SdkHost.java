package com.syvitec.mobilesdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the Android host for the SDK under Robolectric: starts from a new XfaMobileSdk singleton,
 * grants its permissions, creates and
 * starts the XfaCore service that it asks for (Robolectric only records the request), gives it an
 * AndroidKeyStore (the JDK's PKCS12 store and RSA generator, which Robolectric lacks), and runs
 * the main looper until the SDK's callbacks arrive. Every callback is recorded as
 * "name [arguments]" and handed to the printer, if any.
 */
public class SdkHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<String> callbacks = new CopyOnWriteArrayList<>();
    public final Map<String, Object[]> arguments = new ConcurrentHashMap<>();
    public final XfaMobileSdkEventInterface listener;
    private final Consumer<String> printer;
    private ServiceController<XfaCore> core;

    public SdkHost(Consumer<String> printer) {
        this.printer = printer;
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new Provider("AndroidKeyStore", "1.0", "the device's key store") {
                {
                    putService(new Service(this, "KeyStore", "AndroidKeyStore", "PKCS12", null, null) {
                        @Override
                        public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                            return Security.getProvider("SUN").getService("KeyStore", "PKCS12").newInstance(parameter);
                        }
                    });
                    putService(new Service(this, "KeyPairGenerator", "RSA", "RSA", null, null) {
                        @Override
                        public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                            return KeyPairGenerator.getInstance("RSA");
                        }
                    });
                }
            });
        }
        ReflectionHelpers.setStaticField(XfaMobileSdk.class, "globalInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS);
        listener = (XfaMobileSdkEventInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {XfaMobileSdkEventInterface.class}, (proxy, method, args) -> {
                    String call = method.getName() + " " + Arrays.toString(Arrays.stream(args).map(SdkHost::describe).toArray());
                    arguments.put(method.getName(), args);
                    callbacks.add(call);
                    if (this.printer != null) {
                        this.printer.accept(call);
                    }
                    return null;
                });
    }

    private static Object describe(Object argument) {
        if (argument instanceof XfaRelationship) {
            return "relationship " + ((XfaRelationship) argument).getRelationshipId() + " " + ((XfaRelationship) argument).getName();
        }
        return argument instanceof XfaSecureMessage ? "message " + ((XfaSecureMessage) argument).getSecureMsgId() : argument;
    }

    /** Initialises the SDK with an app key and server URL and returns its initSdkRsp. */
    public String init(String appKey, String serverUrl) throws InterruptedException {
        check(XfaMobileSdk.instance().initSdk(app, appKey, serverUrl, listener));
        return await("initSdkRsp");
    }

    /** Enrols the device (startAddDevice) and returns startAddDeviceRsp. */
    public String enrol(String userToken) throws InterruptedException {
        check(XfaMobileSdk.instance().startAddDevice(userToken, false));
        return await("startAddDeviceRsp");
    }

    /** Runs the main looper, starting the services that the SDK asks for, until the callback arrives. */
    public String await(String name) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            Intent started = shadowOf(app).getNextStartedService();
            // Robolectric records a bind as a start too; the service is created once.
            if (started != null && core == null) {
                core = Robolectric.buildService(XfaCore.class, started).create();
                shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), core.get().onBind(started));
                core.startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : callbacks) {
                if (call.startsWith(name + " ")) {
                    callbacks.remove(call);
                    return call;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + name + " in " + callbacks);
    }

    /** Shuts the SDK down, waits until its core has stopped and returns shutdownSdk's status. */
    public int shutdown() throws InterruptedException {
        int status = XfaMobileSdk.instance().shutdownSdk();
        core = null;
        for (int i = 0; i < 500 && ReflectionHelpers.getStaticField(XfaCore.class, "myThread") != null; i++) {
            Thread.sleep(10);
        }
        return status;
    }

    private static void check(int status) {
        if (status != 0) {
            throw new AssertionError("status " + status);
        }
    }
}
