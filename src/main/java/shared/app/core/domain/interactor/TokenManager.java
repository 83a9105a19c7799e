package shared.app.core.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches a JWT for the user, with the token of their session.
 */
public class TokenManager {

    private final ZelleApi api;
    private String userId;
    private String token;

    @Inject
    TokenManager(ZelleApi api) {
        this.api = api;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Single<String> fetchToken() {
        return api.fetchToken(userId, token)
                .map(response -> (String) response.get("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
