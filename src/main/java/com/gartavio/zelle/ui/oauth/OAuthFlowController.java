package com.gartavio.zelle.ui.oauth;

import android.content.Context;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.service.repository.AuthRepository;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.common.util.Logger;

/**
 * Takes enrollment on from the bank's OAuth result: saves it, then leads the user to the step their
 * enrollment state asks for.
 */
public class OAuthFlowController {

    @Inject
    SessionManager session;
    @Inject
    AuthRepository authRepository;
    @Inject
    ZelleApi api;
    @Inject
    AccountGroup accountGroup;

    private OAuthView view;

    public OAuthFlowController(Context context) {
        ((ZelleApplication) context.getApplicationContext()).getAppComponent().inject(this);
    }

    public void attachView(OAuthView view) {
        this.view = view;
    }

    public void saveAuthInfo(SaveAuthInfoApiBankRequest request) {
        authRepository.saveAuthInfo(request, null, null).subscribe(response -> {
            session.startSession(response);
            continueEnrollment();
        }, this::onError);
    }

    /**
     * A new user completes their account with one of their bank's emails; a user moving to a bank
     * profile sees the migration done; an enrolled user signing in goes home; everyone else picks
     * the account to receive money into.
     */
    public void continueEnrollment() {
        UserProfile profile = session.getUserProfile();
        UserProfile.EnrollmentState state = profile.getEnrollmentState();
        if (state == UserProfile.EnrollmentState.NEEDS_USER_INFO) {
            api.getEnrollmentEmails().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::onAccountsFound, this::onError);
            return;
        }
        api.getAccounts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(accounts -> {
                    accountGroup.setAccounts(accounts);
                    if (state == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH
                            || state == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH) {
                        view.openMigrationComplete(profile.getPhoneNumber(), profile.getEmail(), accounts.get(0).getName());
                    } else if (state == UserProfile.EnrollmentState.COMPLETE) {
                        view.openHome();
                    } else {
                        view.openChooseAccount();
                    }
                }, this::onError);
    }

    private void onError(Throwable e) {
        Logger.logError("Enrollment after OAuth failed", e);
        view.showRetryDialog();
    }
}
