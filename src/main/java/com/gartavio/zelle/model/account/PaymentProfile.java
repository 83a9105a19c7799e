package com.gartavio.zelle.model.account;

import com.gartavio.zelle.model.AccountProfile;

import java.io.Serializable;

/**
 * A token (email or phone) that receives money into one of the user's accounts.
 */
public class PaymentProfile implements Serializable {

    private String id;
    private AccountProfile token;
    private transient ReceivingAccount account;
    /** The user's default profile, where money sent to them goes unless they choose another. */
    private boolean preferred;

    public PaymentProfile(String id, AccountProfile token, ReceivingAccount account, boolean selected) {
        this.id = id;
        this.token = token;
        this.account = account;
        this.preferred = selected;
    }

    public String getId() {
        return id;
    }

    public AccountProfile getToken() {
        return token;
    }

    public ReceivingAccount getAccount() {
        return account;
    }

    void setAccount(ReceivingAccount account) {
        this.account = account;
    }

    public boolean isSelected() {
        return preferred;
    }
}
