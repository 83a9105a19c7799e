package com.gartavio.zelle.client.model;

/**
 * Makes one of the user's sending accounts their default.
 */
public class SaveDefaultSendingAccountRequest {

    private String sendingAccountId;

    public void setSendingAccountId(String sendingAccountId) {
        this.sendingAccountId = sendingAccountId;
    }
}
