package com.gartavio.zelle.client.model;

/**
 * The oldest app version code that the backend still serves.
 */
public class AppVersionResponse {

    private int minimumVersionCode;

    public int getMinimumVersionCode() {
        return minimumVersionCode;
    }
}
