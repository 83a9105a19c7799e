package com.gartavio.zelle.client.model;

/**
 * The codes of a payment the network's risk engine stopped.
 */
public class RiskTreatmentRequiredResponse {

    public enum ErrorCodeEnum {
        RISK_ENGINE_DECLINE,
        RISK_ENGINE_TIMED_OUT,
        SYVITEC_ERROR
    }
}
