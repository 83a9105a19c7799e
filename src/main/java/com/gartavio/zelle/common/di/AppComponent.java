package com.gartavio.zelle.common.di;

import com.gartavio.zelle.ui.splash.PermissionsActivity;
import com.gartavio.zelle.ui.splash.SplashActivityViewModel;
import com.gartavio.zelle.ui.splash.SplashFreshInstallActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's one component: every screen and view model that calls inject(this) has its method here.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(SplashActivityViewModel viewModel);

    void inject(SplashFreshInstallActivity activity);

    void inject(PermissionsActivity activity);
}
