/*
 * Forwards a debounced tap on the sign-in button to SplashFreshInstallActivity.splashSignIn,
 * passing the tapped view.
 */
package com.gartavio.zelle.ui.splash;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SplashSignInListener extends DebouncingOnClickListener {
    private final SplashFreshInstallActivity target;

    SplashSignInListener(SplashFreshInstallActivity_ViewBinding binding, SplashFreshInstallActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.splashSignIn(v);
    }
}
