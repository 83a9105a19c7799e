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
    private final List<ReceivingAccount> profileAccounts = new ArrayList<>();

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

    /** The user's default sending account, or null. */
    public ReceivingAccount getDefaultAccount() {
        for (ReceivingAccount account : accounts) {
            if (account.isDefault()) {
                return account;
            }
        }
        return null;
    }

    /** Makes the account the default one here, until the backend's accounts are loaded again. */
    public void selectAccount(ReceivingAccount account) {
        for (ReceivingAccount each : accounts) {
            each.setDefault(each == account);
        }
    }

    /** The accounts that receive money, each with its payment profiles. */
    public List<ReceivingAccount> getAccountsForProfile() {
        return profileAccounts;
    }

    public void setAccountsForProfile(List<ReceivingAccount> loaded) {
        profileAccounts.clear();
        profileAccounts.addAll(loaded);
    }

    /** The user's default payment profile, or null. */
    public PaymentProfile getDefaultProfile() {
        for (ReceivingAccount account : profileAccounts) {
            for (PaymentProfile profile : account.getPaymentProfiles()) {
                if (profile.isPreferred()) {
                    return profile;
                }
            }
        }
        return null;
    }
}
