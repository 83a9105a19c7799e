/*
 * Builds a link-account request from the account id, the token and the primaryPhoneNumberRemoved
 * flag, runs it on the io scheduler and handles the outcome on the main thread. Both callbacks
 * call the attached ChooseAccountView directly, so attach has to come before linkAccount. detach
 * drops the view and disposes the request in flight. On success the account becomes the
 * enrollment's selected account before onJoinSuccess runs. On failure the continue button is
 * enabled again and the error, mapped to a TokenErrorCode, goes to showRefusal.
 */
package com.gartavio.zelle.ui.choose_account;

import android.content.Context;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorMapper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.core.common.util.Logger;

/**
 * Links the account the user chose to their phone or email, as the payment profile that receives
 * their money; the view is told why the backend refused it.
 */
public class ChooseAccountPresenter {

    @Inject
    ZelleApi api;
    @Inject
    SessionManager session;

    private ChooseAccountView view;
    private Disposable pending;

    /**
     * The application's Dagger component fills the injected fields here, so the context's
     * application must be a ZelleApplication.
     */
    public ChooseAccountPresenter(Context context) {
        ((ZelleApplication) context.getApplicationContext()).getAppComponent().inject(this);
    }

    public void attach(ChooseAccountView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
        // Disposing stops the callbacks, which would otherwise call methods on the view that was
        // just set to null.
        if (pending != null) {
            pending.dispose();
        }
    }

    public void linkAccount(ReceivingAccount account, String token, boolean primaryPhoneNumberRemoved) {
        Map<String, Object> request = new HashMap<>();
        request.put("accountId", account.getId());
        request.put("token", token);
        request.put("primaryPhoneNumberRemoved", primaryPhoneNumberRemoved);
        pending = api.linkAccount(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    session.getEnrollmentData().setSelectedAccount(account);
                    view.onJoinSuccess();
                }, e -> {
                    Logger.logError("Linking the account failed", e);
                    view.enableContinueButton();
                    view.showRefusal(TokenErrorMapper.map(e), account, token);
                });
    }
}
