package com.gartavio.zelle.ui.password;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Moves the new-password screen on once the backend has answered: to Get Started, or to the
 * failure with its error.
 */
class PasswordChangeCallback implements CompletableObserver {

    private final NewPasswordViewModel viewModel;

    PasswordChangeCallback(NewPasswordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.disposables.add(d);
    }

    @Override
    public void onComplete() {
        viewModel.state.setValue(NewPasswordViewModel.PasswordState.TRANSITION_TO_GET_STARTED);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.error = e;
        viewModel.state.setValue(NewPasswordViewModel.PasswordState.PASSWORD_CHANGE_FAILED);
    }
}
