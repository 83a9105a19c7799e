/*
 * Names the error codes the backend gives when it refuses a payment or request. The constants
 * carry no values of their own, so a code can match a constant only by its exact name, spelled and
 * cased as below.
 */
package com.gartavio.zelle.client.model;

/**
 * The codes of a payment or request the backend refused.
 */
public class SendPaymentErrorResponse {

    public enum ErrorCodeEnum {
        EXCEEDS_SEND_LIMIT_1DAY_STATIC,
        EXCEEDS_SEND_LIMIT_7DAY_STATIC,
        EXCEEDS_SEND_LIMIT_30DAY_ROLLING,
        EXCEEDS_SEND_LIMIT_PER_TRANSACTION,
        SEND_LIMIT_EXCEEDED,
        SENDER_TOKEN_KILLED,
        PAYMENT_FAILURE,
        SD_COMMUNICATION_ERROR,
        RECIPIENT_NOT_ELIGIBLE,
        SENDER_INVALID,
        UNEXPECTED_ERROR,
        SENDER_CARD_MISSING,
        RECIPIENT_DEBIT_NETWORK_INACTIVE,
        SENDER_DEBIT_NETWORK_INACTIVE,
        RECIPIENT_PAN_INACTIVE,
        SENDER_PAN_INACTIVE,
        RECIPIENT_BIN_INACTIVE,
        SENDER_BIN_INACTIVE,
        SENDER_BANK_INACTIVE,
        RECIPIENT_BANK_INACTIVE
    }
}
