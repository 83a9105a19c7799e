package com.gartavio.zelle.ui.risk_treatment;

/**
 * A call failed because the user cancelled a risk treatment (step-up) the engine asked for.
 */
public class RiskTreatmentCanceledException extends Exception {

    public RiskTreatmentCanceledException(String message) {
        super(message);
    }
}
