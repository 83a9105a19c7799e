package com.gartavio.zelle.client.model;

/**
 * The payment profile the backend made or changed.
 */
public class PaymentProfileResponse {

    private String paymentProfileId;

    public String getPaymentProfileId() {
        return paymentProfileId;
    }
}
