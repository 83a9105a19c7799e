/*
 * Carries out a password change for the signed-in user and reports the outcome through two
 * LiveData values: a PasswordState and a loading flag. changePassword calls the account
 * repository, and handleRiskResponse picks the next step from the result code. The path either
 * creates a new session at once or first updates the password and then creates the session.
 * createSession fetches a token, creates the session, stores the new session token and posts
 * SUCCESS. Failures become ERROR, GENERIC_ERROR or NO_NETWORK_CONNECTIVITY_ERROR, and all
 * subscriptions live in one CompositeDisposable that onCleared clears.
 */
package com.gartavio.zelle.ui.password;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import shared.app.core.domain.interactor.TokenManager;
import shared.common.core.util.ErrorHandler;
import lib.core.common.util.Logger;

import com.gartavio.zelle.client.model.CreateSessionRequest;
import com.gartavio.zelle.client.model.RiskTreatmentRequiredResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.exception.ApiErrorDetail;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.model.RiskCheckResponse;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.service.repository.PasswordRepository;
import com.zellepay.zelle.R;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class MyInfoPasswordViewModel extends AndroidViewModel {

    @Inject
    AccountRepository accountRepository;

    @Inject
    PasswordRepository passwordRepository;

    @Inject
    SessionManager sessionManager;

    @Inject
    TokenManager authClient;

    /**
     * Has no value until the first outcome, so observers receive nothing before then.
     */
    private MutableLiveData<PasswordState> stateLiveData;
    private MutableLiveData<Boolean> loadingLiveData;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MyInfoPasswordViewModel(Application application) {
        super(application);

        stateLiveData = new MutableLiveData<>();
        loadingLiveData = new MutableLiveData<Boolean>();
        // Starting at false gives the identity checks in the show-error methods a non-null value
        // to compare.
        loadingLiveData.setValue(false);

        ((ZelleApplication) getApplication()).getAppComponent().inject(this);
    }

    public LiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    public LiveData<PasswordState> getState() {
        return stateLiveData;
    }


    public void changePassword(String pwd, String existingPwd) {
        // Set to true here; every path that follows sets it back to false, either directly or
        // through a show-error method or onSessionCreated.
        loadingLiveData.setValue(true);

        // The subscription is kept in disposables so onCleared can dispose it if the screen goes
        // away first.
        disposables.add(accountRepository.changePassword(pwd, existingPwd)
                .subscribe(this::handleRiskResponse, this::handleChangePasswordError)
        );
    }

    /**
     * Network errors are checked first. SyvitecException result 10 shows a field message, and
     * anything else shows the generic error.
     */
    private void handleChangePasswordError(Throwable error) {
        CrashReporter.report(error, SyvitecException.class);
        Logger.logError("Error calling syvitecRepository.changePassword", error);
        if (ErrorHandler.shouldHandle(error)) {
            showNoNetworkError();
        } else if (error instanceof SyvitecException
                && ((SyvitecException) error).getAsyncResult().intValue() == 10) {
            // result 10: the current password was not accepted
            loadingLiveData.setValue(false);
            // The field error text is put into the invalid-field template.
            String  message = String.format(getString(R.string.my_info_password_invalid_field), getString(R.string.my_info_password_error));
            stateLiveData.setValue(new PasswordState(PasswordStatus.ERROR, message));
        } else {
            showGenericError();
        }
    }

    private void showGenericError() {
        // Loading is cleared only if it is currently true, to avoid posting a redundant false.
        if (loadingLiveData.getValue() == Boolean.TRUE) {
            loadingLiveData.setValue(false);
        }

        stateLiveData.setValue(new PasswordState(PasswordStatus.GENERIC_ERROR));
    }

    private void showNoNetworkError() {
        if (loadingLiveData.getValue() == Boolean.TRUE) {
            loadingLiveData.setValue(false);
        }

        stateLiveData.setValue(new PasswordState(PasswordStatus.NO_NETWORK_CONNECTIVITY_ERROR));
    }

    private void createSession() {
        CreateSessionRequest request = new CreateSessionRequest();
        request.setToken(sessionManager.getSessionToken());
        // The flag is false because this session follows a password change by a signed-in user,
        // not a forgotten password.
        request.setForgotPassword(false);

        // The token manager receives the current user id and session token before fetching.
        authClient.setUserId(sessionManager.getUserId());
        authClient.setToken(sessionManager.getSessionToken());
        // The fetched value is ignored; flatMap only makes session creation wait until fetchToken
        // emits.
        disposables.add(authClient.fetchToken()
                .flatMap(ignore -> passwordRepository.createSession(request))
                .subscribe(this::onSessionCreated, error -> {
                    CrashReporter.report(error, HttpException.class, IOException.class);
                    Logger.logError("Error calling createSession", error);
                    if (ErrorHandler.shouldHandle(error)) {
                        showNoNetworkError();
                    } else {
                        showGenericError();
                    }
                })
        );
    }

    private void handleEditPasswordError(Throwable error) {
        CrashReporter.report(error, HttpException.class, IOException.class);
        // Loading is cleared up front, so the lockout branches below end with it false even though
        // they post no state.
        loadingLiveData.setValue(false);
        Logger.logError("  Observation: Edit Password failed");
        if (ErrorHandler.shouldHandle(error)) {
            showNoNetworkError();
            return;
        }
        // A null result means the error could not be parsed, which is shown as the generic error.
        ApiErrorDetail errorDetail = ApiErrorParser.parse(getApplication(), error);

        if (errorDetail == null) {
            showGenericError();
            return;
        }

        RiskTreatmentRequiredResponse.ErrorCodeEnum errorCode = parseErrorCode(errorDetail);

        if (errorCode == null) {
            Logger.logInfo("GetStartedPresenter.loginError: " + Logger.describe(error));
            Logger.logError(Logger.describe(error));
            showGenericError();
        } else {
            switch (errorCode) {
                case LOCKOUT_FULL:
                    Logger.logInfo("RiskPasswordFragment.Error: lockout()");
                    // Lockout cases post no PasswordState, so the activity's state observer does
                    // not fire and its buttons stay disabled.
                    sessionManager.lockOut();
                    break;
                case LOCKOUT_TIMED:
                    Logger.logInfo("RiskPasswordFragment.Error: showSpecificError(for locked timed)");
                    sessionManager.showTimedLockout();
                    break;
                default:
                    showGenericError();
                    break;
            }
        }
    }

    // result code 3 is shown as a connectivity error, 0 creates the session directly,
    // 38 updates the password first
    private void handleRiskResponse(RiskCheckResponse response) {
        if (response.getResultCode().intValue() == 3) {
            showNoNetworkError();
        } else if (response.getResultCode().intValue() == 0) {
            createSession();
        } else if (response.getResultCode().intValue() == 38) {
            // The reference from the risk response is sent with the user id and session token to
            // update the password.
            disposables.add(passwordRepository.updatePassword(response.getReference(), sessionManager.getUserId(), sessionManager.getSessionToken())
                    .subscribe(this::onPasswordEdited, this::handleEditPasswordError));
        } else {
            showGenericError();
        }
    }

    private void onSessionCreated(SessionResponse response) {
        // The new session token is stored before SUCCESS is posted, so the session is already
        // updated when the activity finishes.
        sessionManager.setSessionToken(response.getSession().getToken());
        stateLiveData.setValue(new PasswordState(PasswordStatus.SUCCESS));

        if (loadingLiveData.getValue() == Boolean.TRUE) {
            loadingLiveData.setValue(false);
        }
    }

    private void onPasswordEdited(UserResponse response) {
        // A successful update is followed by a fresh session, which then posts SUCCESS.
        createSession();
        Logger.logInfo("  Observation: Edit Password successful");
    }


    private String getString(int resId) {
        return getApplication().getString(resId);
    }

    private RiskTreatmentRequiredResponse.ErrorCodeEnum parseErrorCode(ApiErrorDetail errorDetail) {
        try {
            // valueOf throws for an unknown or null code, and either case becomes null, which
            // callers treat as the generic error.
            return RiskTreatmentRequiredResponse.ErrorCodeEnum.valueOf(errorDetail.getCode());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCleared() {
        // Clearing disposes every pending subscription so no callbacks post to the LiveData after
        // the view model is cleared.
        disposables.clear();
    }
}
