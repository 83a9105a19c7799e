/*
 * Adds an email or phone token as a receiving account for the signed-in user through three service
 * calls in a chain, and reports progress and outcome through three LiveData streams.
 * addReceivingAccount checks the token locally and stops if the token is already in the account
 * repository; otherwise it runs the add step. That step's success runs updateEnrollment, and its
 * success runs submitEnrollment, so each step starts only after the one before it succeeds.
 * Loading flags go to loadingData, final outcomes go to stateData, and mapped token errors with
 * the account and token go to errorData.
 */
package com.gartavio.zelle.ui.accounts;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import shared.app.core.domain.interactor.EnrollmentCompleteRequest;
import app.core.shared.domain.actions.PaymentProfileLoader;
import shared.app.core.domain.interactor.AnalyticsTracker;
import app.core.shared.state.Resource;
import shared.common.core.util.ErrorHandler;
import lib.core.common.util.Logger;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.model.TokenOperationResult;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.AccountProfile;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorCode;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorMapper;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class MyAddReceivingAccountsViewModel extends AndroidViewModel {

    /**
     * Every service field is filled by the application component in the constructor and stays null
     * until then; the same instances are reused for every add attempt.
     */
    @Inject
    AnalyticsTracker addPaymentProfileService;
    @Inject
    PaymentProfileLoader enrollmentService;
    @Inject
    AccountGroup accountRepository;
    @Inject
    SessionManager session;
    @Inject
    EnrollmentCompleteRequest enrollmentStatusService;


    /**
     * stateData carries the final outcome of an attempt, loadingData is true while the chain runs,
     * and errorData carries failures that TokenErrorMapper turned into a token error code.
     */
    private final MutableLiveData<Resource<AddAccountResult>> stateData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> loadingData = new MutableLiveData<>();
    private final MutableLiveData<Resource<TokenOperationResult>> errorData = new MutableLiveData<>();


    /**
     * Injection has to happen here because every method uses the injected fields; the cast needs
     * the Application to be a ZelleApplication.
     */
    public MyAddReceivingAccountsViewModel(Application application) {
        super(application);
        ((ZelleApplication) getApplication()).getAppComponent().inject(this);
    }


    /**
     * Second step of the chain; the service is released in both branches before the chain
     * continues or fails.
     */
    private void updateEnrollment(ReceivingAccount account, String token) {
        enrollmentStatusService.execute(
                success -> {
                    Logger.debug("  Observation: updateEnrollmentCompleteAction successful");
                    enrollmentStatusService.release();
                    submitEnrollment(account, token);
                }, error -> {
                    CrashReporter.report(error, HttpException.class, IOException.class);
                    Logger.debug("  Observation: updateEnrollmentCompleteAction failed");
                    enrollmentStatusService.release();
                    showGenericError();

                }
        );
    }

    /**
     * Final step; customer id and session token are read from the session on each call, so the
     * current session values are used. Success hides loading and posts SUCCESS, which no other
     * path posts.
     */
    private void submitEnrollment(ReceivingAccount account, String token) {
        enrollmentService.setCustomerId(session.getCustomerId());
        enrollmentService.setSessionToken(session.getSessionToken());
        enrollmentService.execute(
                () -> {
                    hideLoading();
                    stateData.setValue(new Resource<>(AddAccountResult.SUCCESS));
                },
                error -> {
                    CrashReporter.report(error, HttpException.class, IOException.class);
                    hideLoading();
                    // Connectivity errors are checked before timeouts, and timeouts before the
                    // mapper, so only errors that are neither reach TokenErrorMapper.
                    if (ErrorHandler.isConnectivityError(error)) {
                        stateData.setValue(new Resource<>(AddAccountResult.INTERNET_CONNECTIVITY_ERROR));
                    } else if (error instanceof TimeoutException || error instanceof SocketTimeoutException) {
                        showGenericError();
                    } else {
                        TokenErrorCode tokenErrorCode = TokenErrorMapper.map(error);
                        TokenOperationResult data = new TokenOperationResult(tokenErrorCode, account, token);
                        errorData.setValue(new Resource<>(data));
                    }
                }
        );
    }

    /**
     * Called only from onCleared, so all three services are released even if a chain is still
     * running.
     */
    private void releaseServices() {
        addPaymentProfileService.release();
        enrollmentService.release();
        enrollmentStatusService.release();
    }

    private void hideLoading() {
        loadingData.setValue(new Resource<>(false));
    }

    /**
     * Hides loading first, so the spinner never stays visible after a generic error is posted.
     */
    private void showGenericError() {
        hideLoading();
        stateData.setValue(new Resource<>(AddAccountResult.GENERIC_ERROR));
    }

    private void showLoading() {
        loadingData.setValue(new Resource<>(true));
    }


    /**
     * Entry point for the screen. LiveData.setValue must run on the main thread, so this method
     * and every service callback must be delivered there.
     */
    void addReceivingAccount(ReceivingAccount receivingAccount, String tokenValue) {
        AccountProfile accountProfile;
        // Any exception from the AccountProfile constructor counts as an invalid token; no loading
        // is shown and no service is called.
        try {
            accountProfile = new AccountProfile(tokenValue);
        } catch (Exception invalid) {
            stateData.setValue(new Resource<>(AddAccountResult.INVALID_TOKEN));
            return;
        }

        // The token is already registered to one of the user's accounts
        if (accountRepository.findAccount(accountProfile).exists()) {
            // For example, an email token already found in the repository posts EXISTING_EMAIL,
            // and a phone token posts EXISTING_PHONE.
            stateData.setValue(new Resource<>(accountProfile.isEmail() ? AddAccountResult.EXISTING_EMAIL : AddAccountResult.EXISTING_PHONE));
            return;
        }
        // Loading starts only after both local checks pass.
        showLoading();

        addPaymentProfileService.setReceivingAccount(receivingAccount);
        addPaymentProfileService.setSessionToken(session.getSessionToken());
        addPaymentProfileService.setToken(tokenValue);
        // The new receiving account is added without being made the default.
        addPaymentProfileService.setDefault(false);
        addPaymentProfileService.setCustomerId(session.getCustomerId());
        addPaymentProfileService.execute(
                success -> {
                    Logger.debug("  Observation: addPaymentProfileAction successful");
                    addPaymentProfileService.release();
                    updateEnrollment(receivingAccount, tokenValue);
                },
                error -> {
                    CrashReporter.report(error, SyvitecException.class, RiskEngineException.class, RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
                    Logger.debug("  Observation: addPaymentProfileAction failed");
                    addPaymentProfileService.release();
                    hideLoading();
                    // Uses the same error classification as submitEnrollment, but errorData
                    // carries this call's receivingAccount and tokenValue.
                    if (ErrorHandler.isConnectivityError(error)) {
                        stateData.setValue(new Resource<>(AddAccountResult.INTERNET_CONNECTIVITY_ERROR));
                    } else if (error instanceof TimeoutException || error instanceof SocketTimeoutException) {
                        showGenericError();
                    } else {
                        TokenErrorCode tokenErrorCode = TokenErrorMapper.map(error);
                        TokenOperationResult data = new TokenOperationResult(tokenErrorCode, receivingAccount, tokenValue);
                        errorData.setValue(new Resource<>(data));
                    }
                }
        );
    }

    /**
     * The getters expose read-only LiveData, so only this class posts values.
     */
    LiveData<Resource<Boolean>> getLoadingData() {
        return loadingData;
    }


    LiveData<Resource<TokenOperationResult>> getErrorData() {
        return errorData;
    }

    LiveData<Resource<AddAccountResult>> getStateData() {
        return stateData;
    }

    @Override
    protected void onCleared() {
        releaseServices();
    }

    /**
     * Outcomes posted to stateData; a failure that is neither a connectivity error nor a timeout
     * goes to errorData instead.
     */
    public enum AddAccountResult {
        SUCCESS,
        EXISTING_EMAIL,
        EXISTING_PHONE,
        INVALID_TOKEN,
        INTERNET_CONNECTIVITY_ERROR,
        GENERIC_ERROR
    }

}
