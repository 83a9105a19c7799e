package com.gartavio.zelle.model;

/**
 * The risk check's answer to a risk-checked step: a device-risk result code (0 done, 3 no network,
 * 38 a risk step is needed) and, for a risk step, the reference that completes it.
 */
public class RiskCheckResponse {

    private Integer resultCode;
    private String reference;

    public Integer getResultCode() {
        return resultCode;
    }

    public String getReference() {
        return reference;
    }
}
