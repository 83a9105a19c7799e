package com.gartavio.zelle.ui.risk_treatment;

/**
 * The user left a risk treatment before it was done.
 */
public class RiskTreatmentCanceledException extends RuntimeException {
}
