package com.gartavio.zelle.ui.performtransaction;

/**
 * The steps of running one transaction.
 */
public enum TransactionStatus {
    NOT_STARTED,
    TRANSACTION_IN_PROGRESS,
    TRANSACTION_COMPLETE_SUCCESSFUL,
    TRANSACTION_COMPLETE_PENDING,
    TRANSACTION_COMPLETE_UNDER_REVIEW,
    TRANSACTION_FAILED
}
