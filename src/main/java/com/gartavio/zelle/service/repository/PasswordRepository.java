package com.gartavio.zelle.service.repository;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.CreateSessionRequest;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.UserResponse;

import java.util.Collections;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's password and the sessions that follow a change of it. A refusal comes as the
 * backend's error code, such as LOCKOUT_TIMED.
 */
public class PasswordRepository {

    private final ZelleApi api;

    @Inject
    PasswordRepository(ZelleApi api) {
        this.api = api;
    }

    public Single<SessionResponse> createSession(CreateSessionRequest request) {
        return api.createSession(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Completes the password change that waited for the risk step with this reference. */
    public Single<UserResponse> updatePassword(String reference, String userId, String token) {
        return api.updatePassword(userId, Collections.singletonMap("reference", reference), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Sets the user's new password, without the current one. */
    public Completable changePassword(String userId, String password) {
        return api.setPassword(userId, Collections.singletonMap("password", password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
