/*
 * Holds what the confirmation screen renders. The status is always set; the other fields are
 * filled only by the constructor that takes them. The details constructor sets details alone,
 * while the five-argument one sets the title, the message and the two recovery actions, and leaves
 * details null.
 */
package com.gartavio.zelle.ui.performtransaction;

/**
 * What the confirmation screen shows: the transaction's status and, for a review or a failure,
 * its texts and the actions the user is offered.
 */
public class TransactionViewState {

    private final TransactionStatus status;
    private String details;
    private String title;
    private String message;
    private RecoveryAction primaryAction;
    private RecoveryAction secondaryAction;

    /**
     * All fields other than status stay null with this constructor.
     */
    public TransactionViewState(TransactionStatus status) {
        this.status = status;
    }

    public TransactionViewState(TransactionStatus status, String details) {
        this(status);
        this.details = details;
    }

    /**
     * Either action may be null here; the caller decides how many buttons to show from what it
     * passes.
     */
    public TransactionViewState(TransactionStatus status, String title, String message,
                                RecoveryAction primaryAction, RecoveryAction secondaryAction) {
        this(status);
        this.title = title;
        this.message = message;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    public TransactionStatus getStatus() {
        return status;
    }

    public String getDetails() {
        return details;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public RecoveryAction getPrimaryAction() {
        return primaryAction;
    }

    public RecoveryAction getSecondaryAction() {
        return secondaryAction;
    }
}
