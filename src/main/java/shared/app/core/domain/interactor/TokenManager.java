package shared.app.core.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;

import java.util.Collections;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's tokens with the backend: fetches a JWT for the user with the token of their session
 * (fetchToken), and declines the take-over of a token (execute), where the backend drops the
 * request that its refusal left pending.
 */
public class TokenManager {

    private final ZelleApi api;
    private String userId;
    private String sessionId;
    private String token;

    @Inject
    TokenManager(ZelleApi api) {
        this.api = api;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The session token for fetchToken; the token whose take-over is declined for execute. */
    public void setToken(String token) {
        this.token = token;
    }

    public Single<String> fetchToken() {
        return api.fetchToken(userId, token)
                .map(response -> (String) response.get("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void execute(Consumer<String> onSuccess, Consumer<Throwable> onError) {
        api.cancelTokenRequest(Collections.singletonMap("token", token), sessionId)
                .toSingleDefault(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
