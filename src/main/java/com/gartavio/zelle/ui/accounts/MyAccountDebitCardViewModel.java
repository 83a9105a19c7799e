/*
 * Holds the list of a user's notification tokens for the debit-card screen and runs register and
 * unregister calls for one token at a time. The list is built from the session's notification
 * settings. Pending-verification and device tokens are dropped, the rest are sorted by type, and
 * the result is published as a new list. A register or unregister call marks the token as loading
 * and publishes it. On success the tokens are fetched again, the flag is cleared and the list is
 * rebuilt. On failure the flag is cleared and an error type is published.
 */
package com.gartavio.zelle.ui.accounts;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import lib.core.app.domain.usecase.FetchTokensUseCase;
import lib.core.app.domain.usecase.RegisterTokenUseCase;
import lib.core.app.domain.usecase.UnregisterTokenUseCase;
import lib.core.common.util.Logger;
import shared.common.core.util.ErrorHandler;

import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.client.model.UpdateUserTokenErrorResponse;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.HttpException;

/**
 *
 * Loads tokens from the repository to display.
 */
public class MyAccountDebitCardViewModel extends AndroidViewModel {

    @Inject
    UnregisterTokenUseCase unregisterTokenUseCase;

    @Inject
    RegisterTokenUseCase registerTokenUseCase;

    @Inject
    ErrorHandler errorHandler;

    @Inject
    SessionManager session;

    @Inject
    FetchTokensUseCase fetchTokensUseCase;

    /**
     * Only the refetch subscriptions are tracked here; the two token use cases are disposed on
     * their own in onCleared.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private MutableLiveData<List<AccountToken>> tokensLiveData = new MutableLiveData<>();

    private MutableLiveData<ErrorType> errorLiveData = new MutableLiveData<>();

    /**
     * Carries one token at a time so the adapter can redraw a single row instead of the whole
     * list.
     */
    private MutableLiveData<AccountToken> tokenUpdateLiveData = new MutableLiveData<>();


    public MyAccountDebitCardViewModel(Application application) {
        super(application);
        ((ZelleApplication)application)
                .getAppComponent()
                .inject(this);
    }

    /**
     * Sets the loading state of the token and publishes the updated token.
     *
     * @param account token to update
     * @param state   loading state
     */
    private void updateTokenState(AccountToken account, Boolean state) {
        // The same AccountToken object the adapter holds is changed in place before publishing, so
        // the adapter's list already reflects the flag when its row redraws.
        account.setLoading(state);
        tokenUpdateLiveData.setValue(account);
    }

    MutableLiveData<ErrorType> getErrors() {
        return errorLiveData;
    }

    MutableLiveData<List<AccountToken>> getTokens() {
        return tokensLiveData;
    }

    MutableLiveData<AccountToken> getTokenUpdates() {
        return tokenUpdateLiveData;
    }


    /**
     * Loads the tokens from the repository to the corresponding livedata.
     */
    void loadTokens() {

        // Settings still pending verification are left out of the list entirely.
        List<NotificationSetting> allowedTokens = new ArrayList<>();
        for (NotificationSetting token: session.getNotificationSettings()) {
            if(token.getStatus() != GetUserTokensResponse.TokenStatusEnum.PENDING_VERIFICATION)
                allowedTokens.add(token);
        }
        // Sorting compares the type enum, which orders tokens by the declared order of the enum
        // constants, not alphabetically.
        Collections.sort(allowedTokens, (g1, g2) -> g1.getType().compareTo(g2.getType()));

        // Device tokens are filtered out after sorting. Every remaining setting becomes a new
        // AccountToken with loading set to false, so any in-flight flag is reset by a reload.
        List<AccountToken> result = Stream.of(allowedTokens)
                .filter((Predicate<NotificationSetting>) token -> {
                    GetUserTokensResponse.TokenTypeEnum tte = token.getType();
                    return !GetUserTokensResponse.TokenTypeEnum.DEVICE.equals(tte);
                })
                .map((Function<NotificationSetting, AccountToken>) notificationSetting -> new AccountToken(notificationSetting,
                        false))
                .toList();
        // A fresh ArrayList is published, so the list the adapter later changes through
        // updateToken is a separate list from the stream's result.
        tokensLiveData.setValue(new ArrayList<>(result));
    }

    /**
     * Invokes remote api call to unenroll the provided token.
     *
     * @param account Token representation to unenroll.
     */
    void unregisterToken(AccountToken account) {
        // The row shows loading before the request starts; every path after this clears it again
        // through updateTokenState.
        updateTokenState(account, true);
        UnregisterTokenUseCase useCase = unregisterTokenUseCase;
        useCase.setToken(account.getNotificationSetting());
        // On success the flag stays set until refreshToken finishes the refetch, so the spinner
        // covers both the call and the reload.
        useCase.execute(response -> {

            Logger.debug("\"accmessage\"","UNREGISTERED SUCCESS");
            refreshToken(account);
        }, error -> {

            // The listed exception types are passed along with the error when it is reported.
            com.gartavio.zelle.common.firebase.CrashReporter.report(error,
                    SyvitecException.class,
                    RiskEngineException.class,
                    RiskTreatmentCanceledException.class,
                    HttpException.class,
                    IOException.class);
            // Here the loading flag is cleared before the error is published, the reverse of the
            // order used in registerToken.
            updateTokenState(account, false);
            if (ErrorHandler.isConnectivityError(error)) {
                errorLiveData.setValue(ErrorType.INTERNET_CONNECTIVIY_ERROR);
            } else {
                Logger.debug("\"accmessage\"","UNREGISTERED FAILURE : "+ error.getLocalizedMessage());
                errorLiveData.setValue(ErrorType.UNREGISTER_ERROR);
            }
        });
    }

    /**
     * Invokes remote api call to register the provided token.
     *
     * @param account Token representation to enroll.
     */
    void registerToken(AccountToken account) {

        updateTokenState(account, true);
        RegisterTokenUseCase useCase = registerTokenUseCase;
        useCase.setToken(account.getNotificationSetting());
        useCase.execute(response -> {

            Logger.debug("\"accmessage\"","REGISTERED SUCCESS");
            refreshToken(account);
        },
                error -> {
                    com.gartavio.zelle.common.firebase.CrashReporter.report(error,
                            SyvitecException.class,
                            RiskEngineException.class,
                            RiskTreatmentCanceledException.class,
                            HttpException.class,
                            IOException.class);
                    // A server error body is parsed first. Only the already-registered code is
                    // handled by the callback, which returns true. For any other code, or a body
                    // that cannot be parsed, the general connectivity or register error is used
                    // instead.
                    boolean parsed = errorHandler.handleErrorResponse(UpdateUserTokenErrorResponse.class, error, errorResponse -> {
                        if (errorResponse.getErrorCode() == UpdateUserTokenErrorResponse.ErrorCodeEnum.TOKEN_ALREADY_REGISTERED) {
                            errorLiveData.setValue(ErrorType.TOKEN_ALREADY_REGISTERED_ERROR);
                            return true;
                        }
                        return false;
                    });
                    if (!parsed) {
                        if (ErrorHandler.isConnectivityError(error)) {
                            errorLiveData.setValue(ErrorType.INTERNET_CONNECTIVIY_ERROR);
                        } else {
                            Logger.debug("\"accmessage\"","REGISTERED FAILURE : "+ error.getLocalizedMessage());
                            errorLiveData.setValue(ErrorType.REGISTER_ERROR);
                        }
                    }
                // The loading flag is cleared after whichever error was published, on every
                // failure path of the register call.
                updateTokenState(account, false);
            });
    }

    /**
     * Re-fetches the tokens after a successful operation and reloads the list.
     *
     * @param token token whose loading state is reset once the fetch completes
     */
    void refreshToken(AccountToken token) {
        // The fetched result is not used directly; on success loadTokens rebuilds the list from
        // the session's settings.
        disposables.add(fetchTokensUseCase.fetch()
                .subscribe(tokens -> {
                    // The flag is cleared on the old token object before loadTokens replaces the
                    // list with new objects whose flags already start as false.
                    updateTokenState(token, false);
                    loadTokens();
                }, error -> {
                    com.gartavio.zelle.common.firebase.CrashReporter.report(error,
                            retrofit2.HttpException.class,
                            IOException.class);
                        updateTokenState(token, false);
                        if (ErrorHandler.isConnectivityError(error)) {
                            errorLiveData.setValue(ErrorType.INTERNET_CONNECTIVIY_ERROR);
                        } else {
                            errorLiveData.setValue(ErrorType.GENERIC_ERROR);
                        }

                }));
    }

    /**
     * Disposes pending subscriptions and use cases when the view model is destroyed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing here stops refetch callbacks from writing to live data after the screen is
        // gone.
        disposables.dispose();
        registerTokenUseCase.dispose();
        unregisterTokenUseCase.dispose();
    }

    /**
     * Errors are published to errorLiveData for an observer to read through getErrors.
     */
    public enum ErrorType {
        UNREGISTER_ERROR,
        REGISTER_ERROR,
        INTERNET_CONNECTIVIY_ERROR,
        GENERIC_ERROR,
        TOKEN_ALREADY_REGISTERED_ERROR
    }
}
