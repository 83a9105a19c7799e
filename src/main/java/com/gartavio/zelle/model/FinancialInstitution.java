package com.gartavio.zelle.model;

/**
 * The bank the user enrolled through, and where its customers reach it.
 */
public class FinancialInstitution {

    private String name;
    private String contactUrl;

    public String getName() {
        return name;
    }

    public String getContactUrl() {
        return contactUrl;
    }
}
