package com.inmobile;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the InAuth ("InMobile") device-security library, which no registry serves; the SDK
 * calls it under the short names its release build has (a_2, c_2, d_2). It keeps the account it
 * is set up with, builds the registration and log requests that the SDK relays to its server, takes
 * the server's answers as "key=value" lines (registered=, malware= package names), and scans this
 * device: installed packages against those malware names, and the usual su paths and test-keys
 * build for root.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    private Application application;
    private String accountGuid;
    private boolean registered;
    private final List<String> malwarePackages = new ArrayList<>();

    public static a_2 b() {
        return INSTANCE;
    }

    /**
     * Sets the library up for the account; returns "SUCCESS", or what is missing.
     */
    public synchronized String a(Application app, String accountGuid, byte[] serverKeys, Object options) {
        if (app == null || accountGuid == null || accountGuid.isEmpty()) {
            return "INVALID_ACCOUNT";
        }
        if (serverKeys == null || serverKeys.length == 0) {
            return "INVALID_SERVER_KEYS";
        }
        this.application = app;
        this.accountGuid = accountGuid;
        return "SUCCESS";
    }

    /**
     * The registration request for the server.
     */
    public synchronized byte[] a() {
        checkInitialized();
        return ("register account=" + accountGuid + " model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT)
                .getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Takes the server's answer to a registration or update request and returns its fields.
     */
    public synchronized Map<String, String> a(byte[] serverResponse) {
        checkInitialized();
        Map<String, String> fields = new HashMap<>();
        for (String line : new String(serverResponse, StandardCharsets.UTF_8).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        if (fields.containsKey("registered")) {
            registered = "1".equals(fields.get("registered"));
        }
        if (fields.containsKey("malware")) {
            malwarePackages.clear();
            for (String name : fields.get("malware").split(",")) {
                if (!name.trim().isEmpty()) {
                    malwarePackages.add(name.trim());
                }
            }
        }
        return fields;
    }

    /**
     * A log request with one line for each log type asked for.
     */
    public synchronized byte[] a(List<String> logTypes, Object options, String transactionId) {
        checkInitialized();
        StringBuilder request = new StringBuilder("logs account=" + accountGuid);
        for (String type : logTypes) {
            request.append('\n').append(type).append('=');
            if ("malware_info_logs".equals(type)) {
                request.append(c().c());
            } else if ("root_check_logs".equals(type)) {
                request.append(d().c());
            } else {
                request.append(Build.MANUFACTURER).append(' ').append(Build.MODEL);
            }
        }
        return request.toString().getBytes(StandardCharsets.UTF_8);
    }

    public synchronized boolean e() {
        return registered;
    }

    public synchronized void f() {
        registered = false;
    }

    /**
     * Scans the installed packages for the malware that the server named.
     */
    public synchronized c_2 c() {
        checkInitialized();
        List<String> found = new ArrayList<>();
        for (PackageInfo info : application.getPackageManager().getInstalledPackages(0)) {
            if (malwarePackages.contains(info.packageName)) {
                found.add(info.packageName);
            }
        }
        return new c_2(found);
    }

    /**
     * Looks for an su binary and a test-keys build.
     */
    public synchronized d_2 d() {
        checkInitialized();
        List<String> indicators = new ArrayList<>();
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                indicators.add(path);
            }
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            indicators.add("test-keys");
        }
        return new d_2(indicators);
    }

    private void checkInitialized() {
        if (application == null) {
            throw new IllegalStateException("InAuth library not initialised");
        }
    }
}
