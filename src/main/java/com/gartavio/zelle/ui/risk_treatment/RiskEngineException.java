package com.gartavio.zelle.ui.risk_treatment;

/**
 * The risk engine could not check or treat a risk-checked step.
 */
public class RiskEngineException extends RuntimeException {
}
