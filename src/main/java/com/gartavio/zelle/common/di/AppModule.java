package com.gartavio.zelle.common.di;

import android.app.Application;
import android.content.Context;

import com.gartavio.zelle.client.api.ZelleApi;
import com.zellepay.zelle.R;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the application context and the backend API. The API's base URL is the system property
 * zelle.api.url when set, else the api_base_url string.
 */
@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    ZelleApi provideZelleApi() {
        String baseUrl = System.getProperty("zelle.api.url", application.getString(R.string.api_base_url));
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ZelleApi.class);
    }
}
