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

    /** Takes accounts loaded with their payment profiles. */
    public void update(List<ReceivingAccount> loaded) {
        setAccounts(loaded);
        for (ReceivingAccount account : accounts) {
            for (PaymentProfile profile : account.getPaymentProfiles()) {
                profile.setAccount(account);
            }
        }
    }

    /** Stores a profile the backend just made under its account, when that account is loaded. */
    public void add(PaymentProfile profile) {
        for (ReceivingAccount account : accounts) {
            if (profile.getAccount() != null && account.getId().equals(profile.getAccount().getId())) {
                account.getPaymentProfiles().add(profile);
                profile.setAccount(account);
            }
        }
    }

    public List<PaymentProfile> getPaymentProfiles() {
        List<PaymentProfile> profiles = new ArrayList<>();
        for (ReceivingAccount account : accounts) {
            profiles.addAll(account.getPaymentProfiles());
        }
        return profiles;
    }

    /** Looks the token up among the user's payment profiles. */
    public Match findAccount(AccountProfile token) {
        for (PaymentProfile profile : getPaymentProfiles()) {
            if (profile.getToken().toString().equals(token.toString())) {
                return new Match(true);
            }
        }
        return new Match(false);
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
