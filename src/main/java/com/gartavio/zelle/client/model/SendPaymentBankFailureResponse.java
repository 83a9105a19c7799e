package com.gartavio.zelle.client.model;

/**
 * The codes of a payment the backend holds back as a possible duplicate.
 */
public class SendPaymentBankFailureResponse {

    public enum ErrorCodeEnum {
        APPEARS_TO_BE_DUPLICATE,
        RECIPIENT_DIFFERENT_FROM_THE_PREVIOUS_PAYMENT_WITH_SAME_TOKEN
    }
}
