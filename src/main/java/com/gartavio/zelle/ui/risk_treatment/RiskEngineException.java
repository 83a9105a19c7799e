package com.gartavio.zelle.ui.risk_treatment;

/**
 * A call failed because the device-risk engine refused the step.
 */
public class RiskEngineException extends Exception {

    public RiskEngineException(String message) {
        super(message);
    }
}
