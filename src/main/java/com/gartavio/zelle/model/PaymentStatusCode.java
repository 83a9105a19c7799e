package com.gartavio.zelle.model;

/**
 * Status codes the backend gives with a payment still in progress.
 */
public final class PaymentStatusCode {

    /** The payment waits for the network's review; the result carries the review message. */
    public static final String SEND_PAYMENT_UNDER_REVIEW = "SEND_PAYMENT_UNDER_REVIEW";

    private PaymentStatusCode() {
    }
}
