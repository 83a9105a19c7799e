package com.gartavio.zelle.exception;

/**
 * A payment was still in progress when its status stopped being polled; it may yet complete.
 */
public class PaymentPollingException extends RuntimeException {

    public PaymentPollingException(String paymentId) {
        super("Payment " + paymentId + " still in progress");
    }
}
