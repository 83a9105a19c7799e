/*
 * Holds the deposit-account screen's state as LiveData and saves the entered account through
 * SecondaryPaymentProfileRepository. The activity observes state and calls saveAccount, cancelSave
 * and resetState. Each of those first disposes pending subscriptions and then sets a new state.
 * saveAccount adds a new deposit account when the session has no secondary payment profile and
 * replaces the existing one otherwise; the callback objects passed to subscribe receive the
 * results.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.payment.AccountType;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class DepositAccountViewModel extends AndroidViewModel {

    public enum DepositAccountState {
        WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER,
        SAVING_DEPOSIT_ACCOUNT_IN_PROGRESS,
        SAVE_DEPOSIT_ACCOUNT_SUCCESSFUL,
        SAVE_DEPOSIT_ACCOUNT_ERROR_IN_NETWORK_NOT_ALLOWED,
        GENERIC_EXCEPTION,
        CANCELED
    }

    @Inject
    public SecondaryPaymentProfileRepository repository;

    @Inject
    public SessionManager session;

    /**
     * Disposed and cleared by cancelPendingRequests while still live.
     */
    Disposable saveSubscription;
    Disposable pendingSubscription;

    final MutableLiveData<DepositAccountState> state;

    /**
     * Injection fills repository and session before the initial state is set; every later
     * method depends on both.
     */
    public DepositAccountViewModel(Application application) {
        super(application);

        state = new MutableLiveData<>();

        ((ZelleApplication) application).getAppComponent().inject(this);

        state.setValue(DepositAccountState.WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER);
        fetchAccount();
    }

    /**
     * A subscription that is already disposed keeps its reference; only live ones are disposed and
     * set to null.
     */
    private void cancelPendingRequests() {
        if (saveSubscription != null && !saveSubscription.isDisposed()) {
            saveSubscription.dispose();
            saveSubscription = null;
        }

        if (pendingSubscription != null && !pendingSubscription.isDisposed()) {
            pendingSubscription.dispose();
            pendingSubscription = null;
        }
    }

    /**
     * Called from the constructor, so the repository must already be injected; the result goes to
     * a FetchAccountCallback that holds this view model.
     */
    final void fetchAccount() {
        repository.getAccount().subscribe(new FetchAccountCallback(this));
    }

    public void cancelSave() {
        cancelPendingRequests();
        // The activity finishes with RESULT_CANCELED on this state.
        state.setValue(DepositAccountState.CANCELED);
    }

    public LiveData<DepositAccountState> getState() {
        return state;
    }

    public void resetState() {
        cancelPendingRequests();
        state.setValue(DepositAccountState.WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER);
    }

    public void saveAccount(String routingNumber, String accountNumber, AccountType accountType) {
        cancelPendingRequests();
        // The in-progress state is set before subscribing, so the activity shows loading and
        // disables the form before any result arrives.
        state.setValue(DepositAccountState.SAVING_DEPOSIT_ACCOUNT_IN_PROGRESS);

        SaveAccountCallback saveCallback = new SaveAccountCallback(this);
        // With no profile in the session, addDepositAccount is called. With a profile whose id is
        // p1, replaceDepositAccount receives p1 plus the new numbers and type.
        if (session.getSecondaryPaymentProfile() == null) {
            repository.addDepositAccount(routingNumber, accountNumber, accountType).subscribe(saveCallback);
        }
        else {
            String profileId = session.getSecondaryPaymentProfile().getId();
            repository.replaceDepositAccount(profileId, routingNumber, accountNumber, accountType).subscribe(saveCallback);
        }
    }

    @Override
    protected void onCleared() {
        // Disposes pending work when the view model is destroyed with its owner.
        cancelPendingRequests();
    }
}
