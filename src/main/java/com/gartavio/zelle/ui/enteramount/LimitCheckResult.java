package com.gartavio.zelle.ui.enteramount;

/**
 * Why an amount can't be sent from an account.
 */
public enum LimitCheckResult {
    OVER_SEND_LIMIT,
    OVER_ACCOUNT_BALANCE
}
