package com.gartavio.zelle.model.account;

import com.gartavio.zelle.model.AccountProfile;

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

    /** The accounts that receive money: those with payment profiles. */
    public List<ReceivingAccount> getAccountsForProfile() {
        List<ReceivingAccount> withProfiles = new ArrayList<>();
        for (ReceivingAccount account : profileAccounts) {
            if (!account.getPaymentProfiles().isEmpty()) {
                withProfiles.add(account);
            }
        }
        return withProfiles;
    }

    /** Every account that can receive money, each with its payment profiles (maybe none). */
    public List<ReceivingAccount> getReceivingAccounts() {
        return profileAccounts;
    }

    /** Takes the receiving accounts loaded with their payment profiles. */
    public void setAccountsForProfile(List<ReceivingAccount> loaded) {
        profileAccounts.clear();
        profileAccounts.addAll(loaded);
        for (ReceivingAccount account : profileAccounts) {
            for (PaymentProfile profile : account.getPaymentProfiles()) {
                profile.setAccount(account);
            }
        }
    }

    /** Stores a profile the backend just made under its account, when that account is loaded. */
    public void add(PaymentProfile profile) {
        for (ReceivingAccount account : profileAccounts) {
            if (profile.getAccount() != null && account.getId().equals(profile.getAccount().getId())) {
                account.getPaymentProfiles().add(profile);
                profile.setAccount(account);
            }
        }
    }

    public List<PaymentProfile> getPaymentProfiles() {
        List<PaymentProfile> profiles = new ArrayList<>();
        for (ReceivingAccount account : profileAccounts) {
            profiles.addAll(account.getPaymentProfiles());
        }
        return profiles;
    }

    /** Looks the token up among the user's payment profiles. */
    public Match findAccount(AccountProfile token) {
        for (PaymentProfile profile : getPaymentProfiles()) {
            if (profile.getToken().equals(token)) {
                return new Match(true);
            }
        }
        return new Match(false);
    }

    /** The user's default payment profile, or null. */
    public PaymentProfile getDefaultProfile() {
        for (ReceivingAccount account : profileAccounts) {
            for (PaymentProfile profile : account.getPaymentProfiles()) {
                if (profile.isSelected()) {
                    return profile;
                }
            }
        }
        return null;
    }

    /** Whether a payment profile holds the token. */
    public static class Match {
        private final boolean exists;

        Match(boolean exists) {
            this.exists = exists;
        }

        public boolean exists() {
            return exists;
        }
    }
}
