package com.inmobile;

import java.util.List;

/**
 * Stand-in for the InAuth library's malware log (see a_2): the risk level and the infected apps.
 */
public class c_2 {

    private final List<String> apps;

    c_2(List<String> apps) {
        this.apps = apps;
    }

    public List<String> a() {
        return apps;
    }

    public String b() {
        return apps.isEmpty() ? "" : "KNOWN_MALWARE";
    }

    public String c() {
        return apps.isEmpty() ? "NO_MALWARE_FOUND" : "MALWARE_FOUND";
    }
}
