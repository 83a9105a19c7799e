package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.UserInfoRequest;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.UserProfile;

import android.util.Base64;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.common.util.Logger;

/**
 * The user's account: settings, password, profile and input helpers that screens share.
 */
@Singleton
public class AccountRepository {

    private final ZelleApi api;

    @Inject
    AccountRepository(ZelleApi api) {
        this.api = api;
    }

    public Single<List<BankAccount>> getBanks() {
        return api.getBanks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Completes a new user's account; a taken email is refused with EMAIL_TAKEN. */
    public Single<UserProfile> completeAccount(String firstName, String lastName, String email, String password) {
        return api.saveUserInfo(new UserInfoRequest(firstName, lastName, email, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void enableFingerprint() {
        setFingerprint(true);
    }

    public void disableFingerprint() {
        setFingerprint(false);
    }

    private void setFingerprint(boolean enabled) {
        api.setFingerprint(Collections.singletonMap("enabled", enabled))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> Logger.logError("Fingerprint setting not saved", e));
    }

    // Account settings

    public Single<UserProfile> getProfile() {
        return api.getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable uploadPhoto(byte[] picture) {
        return api.uploadPhoto(Collections.singletonMap("photo", Base64.encodeToString(picture, Base64.NO_WRAP)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Ends the session on the backend. */
    public Completable logout(String sessionToken) {
        return api.logout(sessionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
