package com.gartavio.zelle.model.account;

import com.gartavio.zelle.model.payment.AccountType;

import app.core.common.util.AccountUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One of the user's bank accounts that money can be sent from or received into.
 */
public class ReceivingAccount implements Serializable {

    private String id;
    private String name;
    private String accountNumber;
    private AccountType accountType;
    private BigDecimal balance;
    private boolean defaultAccount;
    private String bankName;
    private List<PaymentProfile> paymentProfiles = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    /** The name with the account number's last four digits, as lists show it. */
    public String getDisplayName() {
        return name + " ..." + AccountUtils.getLastDigits(accountNumber);
    }

    public BigDecimal getBalance() {
        return balance;
    }

    /** The account the user sends from unless they choose another. */
    public boolean isDefault() {
        return defaultAccount;
    }

    public void setDefault(boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public String getBankName() {
        return bankName;
    }

    /** The tokens that receive money into this account, as last loaded. */
    public List<PaymentProfile> getPaymentProfiles() {
        return paymentProfiles;
    }

    // The payment flows.

    private BigDecimal sendLimit;

    /** The most that can be sent from the account at once, or null when the bank sets none. */
    public BigDecimal getSendLimit() {
        return sendLimit;
    }
}
