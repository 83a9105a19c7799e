/*
 * Builds a lazy request for the user's tokens. When subscribed, it unwraps the token list, runs on
 * io, delivers on the main thread, and stores the list in the session before the subscriber
 * receives it.
 */
package lib.core.app.domain.usecase;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the user's tokens with their notification settings into the session.
 */
public class FetchTokensUseCase {

    private final ZelleApi api;
    private final SessionManager session;

    @Inject
    FetchTokensUseCase(ZelleApi api, SessionManager session) {
        this.api = api;
        this.session = session;
    }

    public Single<List<NotificationSetting>> fetch() {
        // On error the session keeps its earlier settings, since doOnSuccess runs only on success.
        return api.getUserTokens()
                .map(response -> response.getTokens())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(session::setNotificationSettings);
    }
}
