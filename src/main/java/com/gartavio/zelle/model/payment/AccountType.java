/*
 * Two account kinds, each paired with the label getDisplayName returns, such as "Checking" for
 * CHECKING.
 */
package com.gartavio.zelle.model.payment;

/**
 * The kind of a bank account.
 */
public enum AccountType {
    CHECKING("Checking"),
    SAVINGS("Savings");

    private final String displayName;

    AccountType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
