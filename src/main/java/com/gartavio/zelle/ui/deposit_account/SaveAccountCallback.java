/*
 * Observes the request that saves the deposit account and stores its Disposable in the view
 * model's saveSubscription. The outcome becomes one of three DepositAccountState values on the
 * view model's state.
 */
package com.gartavio.zelle.ui.deposit_account;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Takes the backend's answer to adding or replacing the deposit account: the saved account goes
 * to the session; a refusal moves the form to the matching error state.
 */
class SaveAccountCallback implements SingleObserver<SecondaryPaymentProfile> {

    private final DepositAccountViewModel viewModel;

    SaveAccountCallback(DepositAccountViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.saveSubscription = d;
    }

    @Override
    public void onSuccess(SecondaryPaymentProfile profile) {
        // The session is updated before the state is set, so observers reacting to
        // SAVE_DEPOSIT_ACCOUNT_SUCCESSFUL already see the new profile.
        viewModel.session.setSecondaryPaymentProfile(profile);
        viewModel.state.setValue(DepositAccountViewModel.DepositAccountState.SAVE_DEPOSIT_ACCOUNT_SUCCESSFUL);
    }

    @Override
    public void onError(Throwable e) {
        CrashReporter.report(e, HttpException.class);
        // Only the IN_NETWORK_NOT_ALLOWED code gets a state of its own. Every other failure
        // becomes GENERIC_EXCEPTION.
        boolean inNetwork = "IN_NETWORK_NOT_ALLOWED".equals(ApiErrorParser.parse(viewModel.getApplication(), e).getCode());
        viewModel.state.setValue(inNetwork
                ? DepositAccountViewModel.DepositAccountState.SAVE_DEPOSIT_ACCOUNT_ERROR_IN_NETWORK_NOT_ALLOWED
                : DepositAccountViewModel.DepositAccountState.GENERIC_EXCEPTION);
    }
}
