/*
 * A thin wrapper over the injected SplashInitializer. initialize exposes the initializer's state
 * and starts it. recheckInitialization resumes it after a permission prompt. getState returns null
 * until initialize has run.
 */
package com.gartavio.zelle.ui.splash;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.gartavio.zelle.common.presentation.ZelleApplication;

import javax.inject.Inject;

public class SplashActivityViewModel extends AndroidViewModel {

    @Inject
    SplashInitializer initializer;
    private LiveData<SplashState> stateLiveData;

    public SplashActivityViewModel(Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);
    }

    public void initialize(Application application) {
        stateLiveData = initializer.getState();
        initializer.start(application);
    }

    public void recheckInitialization() {
        initializer.resume();
    }

    public LiveData<SplashState> getState() {
        return stateLiveData;
    }
}
