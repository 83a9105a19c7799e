/*
 * Shares the register and unregister flow: a subclass supplies the backend call for a token id.
 * execute runs that call for the token last given to setToken and answers with that token once the
 * call completes. setToken must come before execute.
 */
package lib.core.app.domain.usecase;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes whether one of the user's tokens is registered with the network.
 */
abstract class TokenRegistrationUseCase {

    final ZelleApi api;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private NotificationSetting token;

    TokenRegistrationUseCase(ZelleApi api) {
        this.api = api;
    }

    abstract Completable request(String tokenId);

    public void setToken(NotificationSetting token) {
        this.token = token;
    }

    /** Answers the token. */
    public void execute(Consumer<NotificationSetting> onSuccess, Consumer<Throwable> onError) {
        // The token is read when execute is called, so a later setToken does not change a request
        // already sent. toSingleDefault turns the Completable's completion into that token.
        subscriptions.add(request(token.getTokenId())
                .toSingleDefault(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError));
    }

    /** Drops the answer of a request still under way. */
    public void dispose() {
        subscriptions.clear();
    }
}
