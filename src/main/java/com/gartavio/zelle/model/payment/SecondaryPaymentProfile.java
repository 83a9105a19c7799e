package com.gartavio.zelle.model.payment;

/**
 * The user's deposit account: an account outside the network, known by its routing and account
 * numbers, that receives their money.
 */
public class SecondaryPaymentProfile {

    private String id;
    private AccountType accountType;
    private String routingNumber;
    private String accountNumber;

    public String getId() {
        return id;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
