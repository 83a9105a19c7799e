package com.gartavio.zelle.ui.oauth;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

/**
 * Hands the outcome of a bank token refresh, which OAuthExpiredActivity runs, to whoever asked for
 * it under that refresh id.
 */
@Singleton
public class TokenRefreshNotifier {

    private final Map<Integer, SingleSubject<Boolean>> outcomes = new HashMap<>();

    @Inject
    TokenRefreshNotifier() {
    }

    /** True once the refresh with this id has succeeded, false once it has failed. */
    public Single<Boolean> awaitOutcome(int refreshId) {
        return outcome(refreshId);
    }

    public void onRefreshSucceeded(int refreshId) {
        outcome(refreshId).onSuccess(true);
    }

    public void onRefreshFailed(int refreshId) {
        outcome(refreshId).onSuccess(false);
    }

    private synchronized SingleSubject<Boolean> outcome(int refreshId) {
        SingleSubject<Boolean> outcome = outcomes.get(refreshId);
        if (outcome == null) {
            outcome = SingleSubject.create();
            outcomes.put(refreshId, outcome);
        }
        return outcome;
    }
}
