package com.gartavio.zelle.ui.accounts;

/**
 * A payment profile as the max-token list shows it: the token and the account it pays into.
 */
class AccountSummary {
    final String displayValue;
    final String accountName;

    AccountSummary(String displayValue, String accountName) {
        this.displayValue = displayValue;
        this.accountName = accountName;
    }
}
