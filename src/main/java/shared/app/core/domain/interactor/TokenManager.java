package shared.app.core.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;

import java.util.Collections;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Declines the take-over of a token: the backend drops the request that its refusal left pending.
 */
public class TokenManager {

    private final ZelleApi api;
    private String sessionId;
    private String token;

    @Inject
    TokenManager(ZelleApi api) {
        this.api = api;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void execute(Consumer<String> onSuccess, Consumer<Throwable> onError) {
        api.cancelTokenRequest(Collections.singletonMap("token", token), sessionId)
                .toSingleDefault(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
