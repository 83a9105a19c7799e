package com.gartavio.zelle.model;

/**
 * The risk-checked step a risk treatment is for, with the risk moment's name.
 */
public enum RiskEventType {
    PASSWORD_CHANGE("password_change");

    private final String momentName;

    RiskEventType(String momentName) {
        this.momentName = momentName;
    }

    public String getMomentName() {
        return momentName;
    }
}
