/*
 * Lets a JUnit test call the SDK as if its callbacks were synchronous: each public call starts an
 * SDK request and then blocks in await until the matching callback has been recorded. The
 * constructor sets up shared state first: the key-store provider once per JVM, the SDK singleton,
 * permissions, the sensor and the proxy listener. After that, init, enrol, touchFingerprintSensor
 * and shutdown can follow in the order the SDK needs. Callbacks from any thread land in the
 * callbacks list and arguments map. await removes matches from the list, while SdkExample reads
 * the last arguments of a callback from the map. shutdown clears the core, so a later await on the
 * same host builds a new one.
 */
package com.syvitec.mobilesdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the Android host for the SDK under Robolectric: starts from a new XfaMobileSdk singleton,
 * grants its permissions, gives the device a fingerprint sensor with one enrolled finger, creates
 * and starts the XfaCore service that it asks for (Robolectric only records the request), gives it
 * an AndroidKeyStore (which Robolectric lacks: the pairs that its RSA generator makes for an alias,
 * kept across loads), and runs the main looper until the SDK's callbacks arrive. Every callback is
 * recorded as "name [arguments]" and handed to the printer, if any.
 */
public class SdkHost {

    /**
     * Static, so all hosts and every DeviceKeyStore and generator in the JVM share it: a pair made
     * in one test is still there for the next, and generating again for the same alias replaces
     * the old pair.
     */
    private static final Map<String, KeyPair> deviceKeys = new ConcurrentHashMap<>();

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so the SDK's threads can add while await iterates and removes without
     * a ConcurrentModificationException.
     */
    public final List<String> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds only the latest arguments per method name; a repeated callback overwrites them, and
     * await never removes them.
     */
    public final Map<String, Object[]> arguments = new ConcurrentHashMap<>();
    public final XfaMobileSdkEventInterface listener;
    private final Consumer<String> printer;
    /**
     * Null until await sees the first started service, and set back to null by shutdown; at most
     * one core is built in between.
     */
    private ServiceController<XfaCore> core;

    public SdkHost(Consumer<String> printer) {
        this.printer = printer;
        // The provider is registered only if no provider of that name exists, so later hosts reuse
        // the first one and its deviceKeys.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new Provider("AndroidKeyStore", "1.0", "the device's key store") {
                {
                    // Every KeyStore.getInstance("AndroidKeyStore") gets a new DeviceKeyStore, but
                    // all of them read the same static map.
                    putService(new Service(this, "KeyStore", "AndroidKeyStore", "DeviceKeyStore", null, null) {
                        @Override
                        public Object newInstance(Object parameter) {
                            return new DeviceKeyStore();
                        }
                    });
                    putService(new Service(this, "KeyPairGenerator", "RSA", "RSA", null, null) {
                        @Override
                        public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                            // Without a provider name this takes the first provider in preference
                            // order that offers RSA; addProvider appends this provider last, so an
                            // earlier RSA generator does the real work.
                            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                            return new KeyPairGeneratorSpi() {
                                // Set only by the spec form of initialize, and used as the map key
                                // when a pair is generated.
                                private String alias;

                                @Override
                                public void initialize(AlgorithmParameterSpec spec, SecureRandom random) {
                                    // Only the alias is taken from the spec: its key size is not
                                    // passed on, and a spec of any other type throws
                                    // ClassCastException.
                                    alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
                                }

                                @Override
                                public void initialize(int keySize, SecureRandom random) {
                                    rsa.initialize(keySize, random);
                                }

                                @Override
                                public KeyPair generateKeyPair() {
                                    // Each call makes a fresh pair and stores it under the alias
                                    // last given, replacing any earlier pair.
                                    KeyPair pair = rsa.generateKeyPair();
                                    deviceKeys.put(alias, pair);
                                    return pair;
                                }
                            };
                        }
                    });
                }
            });
        }
        // Clears the SDK's static singleton through reflection, so XfaMobileSdk.instance() below
        // does not return one left by an earlier host.
        ReflectionHelpers.setStaticField(XfaMobileSdk.class, "globalInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_ACCOUNTS, Manifest.permission.USE_FINGERPRINT);
        // One enrolled fingerprint with hardware present is what touchFingerprintSensor's
        // authenticationSucceeds acts on.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // Every interface method goes to this handler and gets null back, which is all a void
        // callback needs.
        listener = (XfaMobileSdkEventInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {XfaMobileSdkEventInterface.class}, (proxy, method, args) -> {
                    // For example, a call initSdkRsp(5) is recorded as "initSdkRsp [5]";
                    // relationship and message arguments are shortened by describe.
                    String call = method.getName() + " " + Arrays.toString(Arrays.stream(args).map(SdkHost::describe).toArray());
                    // The arguments are stored before the call is listed, so once await finds the
                    // call, its arguments are already in the map.
                    arguments.put(method.getName(), args);
                    callbacks.add(call);
                    if (this.printer != null) {
                        this.printer.accept(call);
                    }
                    return null;
                });
    }

    /**
     * Gives a relationship as "relationship <id> <name>" and a secure message as "message <id>";
     * any other argument is returned unchanged and printed by its toString.
     */
    private static Object describe(Object argument) {
        if (argument instanceof XfaRelationship) {
            return "relationship " + ((XfaRelationship) argument).getRelationshipId() + " " + ((XfaRelationship) argument).getName();
        }
        return argument instanceof XfaSecureMessage ? "message " + ((XfaSecureMessage) argument).getSecureMsgId() : argument;
    }

    /** Initialises the SDK with an app key and server URL and returns its initSdkRsp. */
    public String init(String appKey, String serverUrl) throws InterruptedException {
        // A nonzero synchronous status fails at once with AssertionError, before any waiting.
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
        // 3000 rounds of at least 10 ms each, about 30 seconds or more, before it gives up.
        for (int i = 0; i < 3000; i++) {
            // Each call takes the next recorded intent off the queue; intents that arrive while a
            // core already exists are taken and ignored.
            Intent started = shadowOf(app).getNextStartedService();
            // Robolectric records a bind as a start too; the service is created once.
            if (started != null && core == null) {
                core = Robolectric.buildService(XfaCore.class, started).create();
                // Later bindService calls for that component get the binder that the new core
                // returned from onBind.
                shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), core.get().onBind(started));
                core.startCommand(0, 1);
            }
            // Runs every task due on the main looper, so work posted there by the SDK or the core
            // runs on this test thread.
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : callbacks) {
                // The trailing space keeps a name from matching a longer one that starts with it;
                // the first match is removed, so a second await for the same name waits for a new
                // call.
                if (call.startsWith(name + " ")) {
                    callbacks.remove(call);
                    return call;
                }
            }
            // The pause gives the SDK's other threads time to run between rounds.
            Thread.sleep(10);
        }
        // The message lists the callbacks still unclaimed, which shows what arrived instead.
        throw new AssertionError("no " + name + " in " + callbacks);
    }

    /** Runs the main looper until the SDK shows its fingerprint dialog, then the enrolled finger touches the sensor. */
    public void touchFingerprintSensor() throws InterruptedException {
        // Stops once the latest dialog is showing, or after 3000 rounds; the touch below happens
        // in either case.
        for (int i = 0; i < 3000 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).authenticationSucceeds();
    }

    /** Shuts the SDK down, waits until its core has stopped and returns shutdownSdk's status. */
    public int shutdown() throws InterruptedException {
        int status = XfaMobileSdk.instance().shutdownSdk();
        // Cleared so the next started service on this host gets a new core.
        core = null;
        // Waits up to 500 rounds of 10 ms while XfaCore's static myThread is set; if it is still
        // set after that, the status is returned without failing.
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

    /** The AndroidKeyStore: the device's key pairs by alias; each pair's certificate holds its public key. */
    private static class DeviceKeyStore extends KeyStoreSpi {

        /**
         * The password is ignored; an unknown alias gives null.
         */
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return deviceKeys.containsKey(alias) ? deviceKeys.get(alias).getPrivate() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = deviceKeys.get(alias);
            // A new certificate object on each call; its encoding is only the public key's
            // encoding, and both verify methods accept any key without checking.
            return pair == null ? null : new Certificate("X.509") {
                @Override
                public PublicKey getPublicKey() {
                    return pair.getPublic();
                }

                @Override
                public byte[] getEncoded() {
                    return pair.getPublic().getEncoded();
                }

                @Override
                public void verify(PublicKey key) {
                }

                @Override
                public void verify(PublicKey key, String sigProvider) {
                }

                @Override
                public String toString() {
                    return "certificate of " + alias;
                }
            };
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No chain is kept, so callers get null for every alias.
            return null;
        }

        @Override
        public void engineDeleteEntry(String alias) {
            deviceKeys.remove(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return deviceKeys.containsKey(alias);
        }

        /**
         * Every stored entry is a key entry; none is a certificate entry.
         */
        @Override
        public boolean engineIsKeyEntry(String alias) {
            return deviceKeys.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the live key set of the shared map, which may change while it is read.
            return Collections.enumeration(deviceKeys.keySet());
        }

        @Override
        public int engineSize() {
            return deviceKeys.size();
        }

        /**
         * Loading reads nothing, and the stream and password are ignored, so load(null) works;
         * contents always come from deviceKeys.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries come only from the RSA generator; every way of storing or writing one from
            // outside throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
