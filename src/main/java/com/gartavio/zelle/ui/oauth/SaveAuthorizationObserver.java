/*
 * Maps the outcome of saving the refreshed authorization onto OAuthExpiredViewModel's state
 * LiveData: success, a customer-id mismatch, or any other failure. The subscription handle is kept
 * on the view model.
 */
package com.gartavio.zelle.ui.oauth;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.exception.ApiErrorParser;

import java.io.IOException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Turns the answer to saving the refreshed authorization into the view model's state.
 */
class SaveAuthorizationObserver implements SingleObserver<SessionResponse> {

    private final OAuthExpiredViewModel viewModel;

    SaveAuthorizationObserver(OAuthExpiredViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Storing the Disposable on the view model gives the view model the handle to this call; a
        // later subscription replaces the earlier handle.
        viewModel.disposable = d;
    }

    @Override
    public void onSuccess(SessionResponse response) {
        viewModel.state.setValue(OAuthExpiredViewModel.AuthState.SAVING_AUTHORIZATION_CODE_SUCCESS);
    }

    /** The bank signed in another customer than the user's: the backend answers CUSTOMER_ID_MISMATCH. */
    @Override
    public void onError(Throwable e) {
        CrashReporter.report(e, HttpException.class, IOException.class);
        // Only a parsed error code equal to CUSTOMER_ID_MISMATCH selects the mismatch state; a
        // null code, any other code or an unparsed network error all lead to the generic state.
        viewModel.state.setValue("CUSTOMER_ID_MISMATCH".equals(ApiErrorParser.parse(viewModel.getApplication(), e).getCode())
                ? OAuthExpiredViewModel.AuthState.SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH
                : OAuthExpiredViewModel.AuthState.SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION);
    }
}
