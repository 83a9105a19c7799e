/*
 * Supplies the bindings AppComponent draws on: the Application as the Context, a ZelleApi built
 * once over Retrofit, OkHttp, Gson and RxJava 2, and one thread pool. The HTTP client asks
 * SessionManager for its token on each request, so a token set or cleared after the API is built
 * takes effect on the next call.
 */
package com.gartavio.zelle.common.di;

import android.app.Application;
import android.content.Context;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.zellepay.zelle.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the application context and the backend API. The API's base URL is the system property
 * zelle.api.url when set, else the api_base_url string; requests carry the session's token.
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
    ZelleApi provideZelleApi(SessionManager session) {
        // Retrofit rejects a base URL whose path does not end in a slash, so the property and the
        // string resource must both end with one.
        String baseUrl = System.getProperty("zelle.api.url", application.getString(R.string.api_base_url));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = session.getSessionToken();
                    // A header the call sets itself is kept as it is. With no token yet, such as
                    // before sign-in, the request goes out with no Authorization header. The token
                    // is the whole header value, with no scheme prefix.
                    if (request.header("Authorization") == null && token != null) {
                        request = request.newBuilder().header("Authorization", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ZelleApi.class);
    }

    /** Background threads for work that screens hand off, such as saving settings. */
    @Provides
    @Singleton
    Executor provideExecutor() {
        // A cached pool creates threads as tasks arrive and reuses idle ones, with no cap on how
        // many run at once.
        return Executors.newCachedThreadPool();
    }
}
