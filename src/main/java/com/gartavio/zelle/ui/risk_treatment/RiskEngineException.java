package com.gartavio.zelle.ui.risk_treatment;

import com.gartavio.zelle.exception.ApiErrorDetail;

/**
 * The network's risk engine stopped the call; the error carries its code.
 */
public class RiskEngineException extends RuntimeException {

    private final ApiErrorDetail error;

    public RiskEngineException(ApiErrorDetail error) {
        super(error.getCode());
        this.error = error;
    }

    public ApiErrorDetail getError() {
        return error;
    }
}
