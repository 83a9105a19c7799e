package com.inmobile;

import java.util.List;

/**
 * Stand-in for the InAuth library's root log (see a_2): the risk level and what showed root.
 */
public class d_2 {

    private final List<String> indicators;

    d_2(List<String> indicators) {
        this.indicators = indicators;
    }

    public List<String> a() {
        return indicators;
    }

    public String b() {
        return String.join(",", indicators);
    }

    public String c() {
        return indicators.isEmpty() ? "DEVICE_NOT_ROOTED" : "DEVICE_ROOTED";
    }
}
