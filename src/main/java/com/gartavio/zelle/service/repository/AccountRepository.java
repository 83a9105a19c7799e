package com.gartavio.zelle.service.repository;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.UserInfoRequest;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.RiskCheckResponse;
import com.gartavio.zelle.model.UserProfile;

import android.util.Base64;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.core.common.util.AccountUtils;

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
    private Activity foreground;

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

    /** Starts a debit-card enrollment at the bank; a taken email is refused with EMAIL_TAKEN. */
    public Single<SessionResponse> startDebitEnrollment(String firstName, String lastName, String email, String phoneNumber, String bankId) {
        Map<String, Object> request = new HashMap<>();
        request.put("firstName", firstName);
        request.put("lastName", lastName);
        request.put("email", email);
        request.put("phoneNumber", phoneNumber);
        request.put("bankId", bankId);
        return api.startDebitEnrollment(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves the user's debit card at the bank (null: the user's own); a number that fails the Luhn
     * check is refused with INVALID_CARD_NUMBER, a past expiry with INVALID_EXPIRY.
     */
    public Single<UserProfile> saveDebitCard(String cardNumber, String expiry, String bankId) {
        Map<String, Object> card = new HashMap<>();
        card.put("cardNumber", cardNumber);
        card.put("expiry", expiry);
        card.put("bankId", bankId);
        return api.saveDebitCard(card)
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

    // Account settings

    public Single<UserProfile> getProfile() {
        return api.getUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The risk-checked password change. The check answers with a device-risk result code: 0 done,
     * 3 no network, 38 a risk step is needed (with its reference); any other code refuses the change
     * and comes as a SyvitecException that carries it, as the device-risk SDK reports a failed call.
     */
    public Single<RiskCheckResponse> changePassword(String newPassword, String currentPassword) {
        Map<String, Object> request = new HashMap<>();
        request.put("newPassword", newPassword);
        request.put("currentPassword", currentPassword);
        return api.changePassword(request)
                .map(response -> {
                    int code = response.getResultCode();
                    if (code != 0 && code != 3 && code != 38) {
                        SyvitecException refused = new SyvitecException("changePassword refused");
                        refused.setResults("changePassword", 0, code);
                        throw refused;
                    }
                    return response;
                })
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

    public void setFocusChangeListener(EditText field, View.OnFocusChangeListener listener) {
        field.setOnFocusChangeListener(listener);
    }

    /** The screen in the foreground, whose keyboard unregister() hides. */
    public void register(Activity activity) {
        foreground = activity;
    }

    public void unregister() {
        View focus = foreground == null ? null : foreground.getCurrentFocus();
        if (focus != null) {
            AccountUtils.hideKeyboard(focus, foreground);
        }
        foreground = null;
    }

    public void showKeyboard(EditText field) {
        inputMethods(field).showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager inputMethods(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
