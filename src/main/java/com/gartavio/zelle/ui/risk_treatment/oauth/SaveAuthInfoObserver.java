/*
 * Maps the outcome of saving the risk treatment's authorization onto RiskTreatmentOAuthViewModel's
 * state LiveData. The three possible states are success, a customer-id mismatch, or any other
 * failure, and the subscription handle is kept on the view model as pendingSubscription.
 */
package com.gartavio.zelle.ui.risk_treatment.oauth;

import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.exception.ApiErrorParser;

import java.io.IOException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Turns the answer to saving the risk treatment's authorization into the view model's state.
 */
class SaveAuthInfoObserver implements SingleObserver<SessionResponse> {

    private final RiskTreatmentOAuthViewModel viewModel;

    SaveAuthInfoObserver(RiskTreatmentOAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Each subscription overwrites the stored handle, so the view model holds only the latest
        // call.
        viewModel.pendingSubscription = d;
    }

    @Override
    public void onSuccess(SessionResponse response) {
        viewModel.state.setValue(RiskTreatmentOAuthViewModel.OAuthState.SAVING_AUTHORIZATION_CODE_SUCCESS);
    }

    @Override
    public void onError(Throwable e) {
        CrashReporter.report(e, HttpException.class, IOException.class);
        // The mismatch state needs the parsed code to equal CUSTOMER_ID_MISMATCH exactly; a null
        // code or any other error gives the generic-exception state.
        viewModel.state.setValue("CUSTOMER_ID_MISMATCH".equals(ApiErrorParser.parse(viewModel.getApplication(), e).getCode())
                ? RiskTreatmentOAuthViewModel.OAuthState.SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH
                : RiskTreatmentOAuthViewModel.OAuthState.SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION);
    }
}
