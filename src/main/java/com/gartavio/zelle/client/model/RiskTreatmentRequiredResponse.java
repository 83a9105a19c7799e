package com.gartavio.zelle.client.model;

/**
 * The backend refused a risk-checked step; its error code says why.
 */
public class RiskTreatmentRequiredResponse {

    public enum ErrorCodeEnum {
        /** Too many failed attempts: locked out until the user calls support. */
        LOCKOUT_FULL,
        /** Too many failed attempts: locked out for a while. */
        LOCKOUT_TIMED,
        /** The risk engine declined the payment. */
        RISK_ENGINE_DECLINE,
        RISK_ENGINE_TIMED_OUT,
        /** The device-risk check failed. */
        SYVITEC_ERROR
    }
}
