package com.gartavio.zelle.model;

/**
 * The debit card a debit user enrolled with, and its bank.
 */
public class DebitCard {

    private String cardType;
    private String cardNumber;
    private FinancialInstitution bank;

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public FinancialInstitution getBank() {
        return bank;
    }
}
