package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.UserInfoRequest;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.UserProfile;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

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

    // The session's inactivity timeout, kept by the screens of the payment flows.

    /** How long the app may stay in the background before the session ends. */
    static final long SESSION_TIMEOUT_MS = 10 * 60 * 1000;
    private long pausedAt;

    public void onActivityPaused() {
        pausedAt = android.os.SystemClock.elapsedRealtime();
    }

    /** Ends the session when the screen comes back after the timeout. */
    public void onActivityResumed(android.app.Activity activity) {
        if (pausedAt > 0 && android.os.SystemClock.elapsedRealtime() - pausedAt > SESSION_TIMEOUT_MS) {
            pausedAt = 0;
            shared.common.core.util.ErrorHandler.handleSessionExpired(activity);
        }
    }
}
