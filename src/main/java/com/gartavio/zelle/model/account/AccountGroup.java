package com.gartavio.zelle.model.account;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's accounts as last loaded from the backend; screens read the same list instance.
 */
@Singleton
public class AccountGroup {

    private final List<ReceivingAccount> accounts = new ArrayList<>();

    @Inject
    AccountGroup() {
    }

    public List<ReceivingAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ReceivingAccount> loaded) {
        accounts.clear();
        accounts.addAll(loaded);
    }

    /** The account a split is paid into: the first one loaded, or null before any is. */
    public ReceivingAccount getSelectedAccount() {
        return accounts.isEmpty() ? null : accounts.get(0);
    }
}
