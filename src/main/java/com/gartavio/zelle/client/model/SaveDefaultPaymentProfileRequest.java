package com.gartavio.zelle.client.model;

/**
 * Makes one of the user's payment profiles their default.
 */
public class SaveDefaultPaymentProfileRequest {

    private String paymentProfileId;

    public void setPaymentProfileId(String paymentProfileId) {
        this.paymentProfileId = paymentProfileId;
    }
}
