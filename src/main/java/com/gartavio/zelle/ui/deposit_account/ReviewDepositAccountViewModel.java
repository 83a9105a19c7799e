/*
 * Deletes the session's secondary payment profile for the review screen and reports progress
 * through two LiveData values, loading and state. The state starts as WAITING and moves to
 * COMPLETE or GENERIC_ERROR when the delete finishes. The single subscription field holds the
 * latest request, so cancel and onCleared can dispose it.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import javax.inject.Inject;

public class ReviewDepositAccountViewModel extends AndroidViewModel {

    public enum ReviewDepositAccountState {
      WAITING,
      COMPLETE,
      GENERIC_ERROR
    }

    @Inject
    SecondaryPaymentProfileRepository repository;

    @Inject
    SessionManager session;

    /**
     * Starts as an empty disposable, so cancelRequest can dispose it before any delete has run
     * without a null check.
     */
    private Disposable subscription = Disposables.empty();

    private final MutableLiveData<Boolean> loading;

    private final MutableLiveData<ReviewDepositAccountState> state;

    public ReviewDepositAccountViewModel(Application application) {
        super(application);

        loading = new MutableLiveData<>();
        state = new MutableLiveData<>();

        ((ZelleApplication) application).getAppComponent().inject(this);

        state.setValue(ReviewDepositAccountState.WAITING);

        // Loading starts as false, so the first observation ends any loading indicator.
        loading.setValue(false);
    }

    private void cancelRequest() {
        subscription.dispose();
    }

    @Override
    protected void onCleared() {
        cancelRequest();
    }

    public void cancel() {
        cancelRequest();
    }

    LiveData<ReviewDepositAccountState> getState() { return state; }

    LiveData<Boolean> getLoading() { return loading; }

    /**
     * The profile must be non-null because its id is read at once. A second call replaces the
     * stored subscription, so only the newest request is disposed by cancel.
     */
    void deleteAccount(SecondaryPaymentProfile secondaryPaymentProfile) {
        loading.setValue(true);
        subscription = repository.deleteSecondaryPaymentProfile(secondaryPaymentProfile.getId()).subscribe(
            response -> {
                // The session is cleared before COMPLETE is set, so when the activity finishes on
                // COMPLETE the session no longer holds the deleted account.
                session.setSecondaryPaymentProfile(null);
                loading.setValue(false);
                state.setValue(ReviewDepositAccountState.COMPLETE);
            },
            e -> {
                // Loading is turned off before the error state is set, so the progress indicator
                // is gone when the generic error is shown.
                CrashReporter.report(e);
                loading.setValue(false);
                state.setValue(ReviewDepositAccountState.GENERIC_ERROR);
            });
    }
}
