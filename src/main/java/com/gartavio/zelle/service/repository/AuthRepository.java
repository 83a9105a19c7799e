package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SessionResponse;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the bank's OAuth result with the backend.
 */
public class AuthRepository {

    private final ZelleApi api;

    @Inject
    AuthRepository(ZelleApi api) {
        this.api = api;
    }

    /**
     * @param token the session or JWT token of the user whose bank this is; null opens a new
     *              enrollment
     * @param customerId the bank customer the result must belong to, or null
     */
    public Single<SessionResponse> saveAuthInfo(SaveAuthInfoApiBankRequest request, String token, String customerId) {
        return api.saveAuthInfo(request, token, customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
