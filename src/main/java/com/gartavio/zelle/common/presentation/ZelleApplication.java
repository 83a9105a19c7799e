package com.gartavio.zelle.common.presentation;

import android.app.Application;

import com.gartavio.zelle.common.di.AppComponent;
import com.gartavio.zelle.common.di.AppModule;
import com.gartavio.zelle.common.di.DaggerAppComponent;
import com.gartavio.zelle.ui.findcontact.ContactsPermissionStore;
import com.gartavio.zelle.ui.splash.FirstRunFlag;

/**
 * The application named in the manifest; builds the one Dagger component that screens and view
 * models inject themselves from.
 */
public class ZelleApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        FirstRunFlag.init(this);
        ContactsPermissionStore.init(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
