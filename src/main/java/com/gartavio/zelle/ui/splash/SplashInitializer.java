package com.gartavio.zelle.ui.splash;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.pm.PackageManager;

import app.core.common.tracking.analytics.Analytics;
import lib.core.common.util.Logger;

import com.gartavio.zelle.client.api.ZelleApi;

import javax.inject.Inject;
import javax.net.ssl.SSLContext;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs start-up once, off the main thread: the security provider, analytics, the backend's minimum
 * app version, then the permission checks. Posts each step to one LiveData; resume() finishes after
 * the location prompt.
 */
public class SplashInitializer {

    private final MutableLiveData<SplashState> state = new MutableLiveData<>();
    private final Context context;
    private final ZelleApi api;
    private Disposable running;

    @Inject
    SplashInitializer(Context context, ZelleApi api) {
        this.context = context;
        this.api = api;
        state.setValue(SplashState.UNINITIALIZED);
    }

    public LiveData<SplashState> getState() {
        return state;
    }

    /**
     * Starts the chain; a second call, as after a rotation, leaves the running or finished chain as
     * it is.
     */
    public void start(Application application) {
        if (running != null) {
            return;
        }
        running = Completable.fromAction(() -> run(application))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> Logger.logError("Start-up failed", e));
    }

    /**
     * Carries on after the location prompt, whatever was chosen there.
     */
    public void resume() {
        state.setValue(PermissionsActivity.hasAllPermissions(context)
                ? SplashState.INITIALIZED : SplashState.MISSING_REQUIRED_PERMISSIONS);
    }

    private void run(Application application) throws Exception {
        state.postValue(SplashState.PROVIDER_INSTALLER);
        installSecurityProvider();

        state.postValue(SplashState.INITIALIZING_MIXPANEL);
        Analytics.start(application);

        state.postValue(SplashState.CHECKING_VERSION);
        if (!isVersionSupported()) {
            state.postValue(SplashState.UPDATE_REQUIRED);
            return;
        }

        state.postValue(SplashState.CHECKING_PERMISSIONS);
        if (FirstRunFlag.getValue()) {
            state.postValue(SplashState.FIRST_RUN_PROMPT_PERMISSION);
        } else if (!PermissionsActivity.hasAllPermissions(application)) {
            state.postValue(SplashState.MISSING_REQUIRED_PERMISSIONS);
        } else {
            state.postValue(SplashState.PROMPT_FOR_LOCATION_PERMISSION);
        }
    }

    /**
     * Makes a TLS 1.2 context of the platform's security provider the default for connections.
     */
    private void installSecurityProvider() throws Exception {
        SSLContext tls = SSLContext.getInstance("TLSv1.2");
        tls.init(null, null, null);
        SSLContext.setDefault(tls);
    }

    /**
     * An unreachable backend does not block start-up; only a minimum above this build does.
     */
    private boolean isVersionSupported() throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        try {
            return versionCode >= api.getAppVersion().blockingGet().getMinimumVersionCode();
        } catch (RuntimeException e) {
            Logger.logError("Version check failed", e);
            return true;
        }
    }
}
