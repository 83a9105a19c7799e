package com.gartavio.zelle.client.model;

/**
 * The kinds of account a payment can be sent from, as the API names them.
 */
public class SendPaymentRequest {

    public enum SendingAccountTypeEnum {
        CHECKING,
        SAVINGS
    }
}
