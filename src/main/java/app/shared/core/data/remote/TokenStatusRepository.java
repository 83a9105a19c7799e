/*
 * Keeps a normalized recipient token and asks ZelleApi whether it is enrolled, on an IO thread,
 * delivering the answer or the error on the main thread. setRecipient must come before
 * fetchStatus, which reads the stored token. Each fetch disposes the previous lookup first, so
 * only the newest lookup's callbacks can run.
 */
package app.shared.core.data.remote;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.RecipientStatusResponse;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Looks up whether a recipient's token is enrolled on the network; one lookup at a time.
 */
public class TokenStatusRepository {

    private final ZelleApi api;
    private String recipient;
    /**
     * The latest subscription; it stays set after dispose, and disposing it again does nothing.
     */
    private Disposable lookup;

    @Inject
    TokenStatusRepository(ZelleApi api) {
        this.api = api;
    }

    public void setRecipient(String token) {
        recipient = AccountUtils.normalizeToken(token);
    }

    public void fetchStatus(Consumer<RecipientStatusResponse> onStatus, Consumer<Throwable> onError) {
        cancel();
        lookup = api.getRecipientStatus(recipient)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onStatus, onError);
    }

    public void cancel() {
        if (lookup != null) {
            lookup.dispose();
        }
    }
}
