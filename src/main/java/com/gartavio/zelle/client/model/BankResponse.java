package com.gartavio.zelle.client.model;

/**
 * A bank as the API describes it; the app reads it into BankAccount.
 */
public class BankResponse {

    public enum BankTypeEnum {
        DDA,
        DEBIT
    }
}
