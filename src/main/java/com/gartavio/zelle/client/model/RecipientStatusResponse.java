package com.gartavio.zelle.client.model;

/**
 * Whether a token (email or phone) belongs to someone on the network.
 */
public class RecipientStatusResponse {

    public enum TokenStatusEnum {
        /** Enrolled: money goes straight to them. */
        ACTIVE,
        /** Not enrolled: a payment waits until they enrol. */
        RECIPIENT_UNKNOWN,
        /** Refused by the network. */
        BLOCKED
    }

    private TokenStatusEnum tokenStatus;

    public TokenStatusEnum getTokenStatus() {
        return tokenStatus;
    }
}
