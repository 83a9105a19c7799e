package com.gartavio.zelle.model;

/**
 * What a payment flow does: send money, request it, or split a bill. Screens pass it on as its
 * ordinal.
 */
public enum TransactionType {
    SEND,
    REQUEST,
    SPLIT;

    /** The type with this ordinal; an unknown ordinal gives SEND, the default flow. */
    public static TransactionType fromOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : SEND;
    }
}
