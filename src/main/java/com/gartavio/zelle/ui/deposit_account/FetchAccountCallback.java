package com.gartavio.zelle.ui.deposit_account;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Keeps the session's deposit account as the backend has it, so that a save replaces it rather
 * than adding a second one. A user without one gets a 404, which leaves the session as it is.
 */
class FetchAccountCallback implements SingleObserver<SecondaryPaymentProfile> {

    private final DepositAccountViewModel viewModel;

    FetchAccountCallback(DepositAccountViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.pendingSubscription = d;
    }

    @Override
    public void onSuccess(SecondaryPaymentProfile profile) {
        viewModel.session.setSecondaryPaymentProfile(profile);
    }

    @Override
    public void onError(Throwable e) {
        CrashReporter.report(e, HttpException.class);
    }
}
