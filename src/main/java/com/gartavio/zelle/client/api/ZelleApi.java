package com.gartavio.zelle.client.api;

import com.gartavio.zelle.client.model.AppVersionResponse;

import io.reactivex.Single;
import retrofit2.http.GET;

/**
 * The payment network's HTTP API, as the app calls it.
 */
public interface ZelleApi {

    @GET("app/version")
    Single<AppVersionResponse> getAppVersion();
}
