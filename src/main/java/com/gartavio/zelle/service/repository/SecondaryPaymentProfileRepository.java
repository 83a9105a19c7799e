/*
 * Wraps the deposit-account calls of the API. Each method builds its request, passes the API's
 * Single through onMain and returns it, so the call is subscribed on the io scheduler and results
 * arrive on the Android main thread. Add and replace send the same body, built by account.
 */
package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.payment.AccountType;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's deposit account (secondary payment profile) on the backend. An invalid routing or
 * account number is refused; so is a bank of the network, whose accounts are linked instead.
 */
public class SecondaryPaymentProfileRepository {

    private final ZelleApi api;

    @Inject
    SecondaryPaymentProfileRepository(ZelleApi api) {
        this.api = api;
    }

    public Single<SecondaryPaymentProfile> getAccount() {
        return onMain(api.getDepositAccount());
    }

    public Single<SecondaryPaymentProfile> addDepositAccount(String routingNumber, String accountNumber, AccountType type) {
        return onMain(api.addDepositAccount(account(routingNumber, accountNumber, type)));
    }

    public Single<SecondaryPaymentProfile> replaceDepositAccount(String profileId, String routingNumber, String accountNumber, AccountType type) {
        return onMain(api.replaceDepositAccount(profileId, account(routingNumber, accountNumber, type)));
    }

    public Single<Map<String, Object>> deleteSecondaryPaymentProfile(String profileId) {
        return onMain(api.deleteDepositAccount(profileId));
    }

    /**
     * The body keys are routingNumber, accountNumber and accountType. The type is sent as its enum
     * constant name, so a null type throws here, before the API is called.
     */
    private static Map<String, Object> account(String routingNumber, String accountNumber, AccountType type) {
        Map<String, Object> account = new HashMap<>();
        account.put("routingNumber", routingNumber);
        account.put("accountNumber", accountNumber);
        account.put("accountType", type.name());
        return account;
    }

    /**
     * Callers' success and error callbacks run on the main thread, so they may update views
     * directly.
     */
    private static <T> Single<T> onMain(Single<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
