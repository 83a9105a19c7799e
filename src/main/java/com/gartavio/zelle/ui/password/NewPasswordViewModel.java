/*
 * Holds the change-password screen's state as LiveData that the activity observes, starting at
 * UNINITIALIZED; initialize and changePassword move it forward. The repository result is handed to
 * a PasswordChangeCallback built with this view model. The repository and session manager are
 * field-injected from the application's component in the constructor, so they are ready before any
 * other method runs.
 */
package com.gartavio.zelle.ui.password;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.service.repository.PasswordRepository;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

public class NewPasswordViewModel extends AndroidViewModel {

    @Inject
    PasswordRepository passwordRepository;

    @Inject
    SessionManager userSession;

    /**
     * Package-private; this class itself only reads it, in getError.
     */
    Throwable error;

    final CompositeDisposable disposables = new CompositeDisposable();

    MutableLiveData<PasswordState> state = new MutableLiveData<>();

    public enum PasswordState {
        UNINITIALIZED,
        INITIALIZE,
        PASSWORD_CHANGE_IN_PROGRESS,
        PASSWORD_CHANGE_FAILED,
        TRANSITION_TO_GET_STARTED
    }

    /**
     * The cast requires the running Application to be that subclass, or construction fails with
     * ClassCastException.
     */
    public NewPasswordViewModel(Application application) {
        super(application);
        ((ZelleApplication) getApplication())
                .getAppComponent()
                .inject(this);
        state.setValue(PasswordState.UNINITIALIZED);
    }

    public LiveData<PasswordState> getState() {
        return state;
    }

    public Throwable getError() {
        return error;
    }

    public void initialize() {
        state.setValue(PasswordState.INITIALIZE);
    }

    /**
     * The in-progress state is set before subscribing, so observers see the busy state even if the
     * result arrives synchronously; setValue must run on the main thread.
     */
    public void changePassword(String oldPassword) {
        state.setValue(PasswordState.PASSWORD_CHANGE_IN_PROGRESS);
        passwordRepository.changePassword(userSession.getUserId(), oldPassword)
                .subscribe(new PasswordChangeCallback(this));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }
}
