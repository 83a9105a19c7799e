package com.gartavio.zelle.ui.enroll.token_take_over;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Takes the result of the email take-over: enrollment finishes, or the error is routed with the
 * loading hidden.
 */
class EmailTokenTakeOverObserver implements SingleObserver<String> {
    private final EmailTokenTakeOverD2DActivity activity;

    EmailTokenTakeOverObserver(EmailTokenTakeOverD2DActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(String paymentProfileId) {
        activity.finishEnrollment();
    }

    @Override
    public void onError(Throwable e) {
        activity.loadingDialog.dismissProgress();
        activity.handleError(e);
    }
}
