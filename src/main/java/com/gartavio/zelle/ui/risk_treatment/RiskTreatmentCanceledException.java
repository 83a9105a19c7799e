package com.gartavio.zelle.ui.risk_treatment;

/**
 * The user left the risk treatment step before it finished.
 */
public class RiskTreatmentCanceledException extends RuntimeException {
}
