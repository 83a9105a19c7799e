/*
 * Sends the stored save-default-sending-account request to ZelleApi on an IO thread and hands the
 * response or the error to the caller's consumers on the main thread. setRequest must come before
 * execute, which reads the request when it is called.
 */
package base.common.app.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountResponse;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the sending account the user chose as their default.
 */
public class SetSendingAccountPresenter {

    private final ZelleApi api;
    /**
     * Kept between calls, so calling execute again resends the same request unless setRequest
     * replaced it.
     */
    private SaveDefaultSendingAccountRequest request;

    @Inject
    SetSendingAccountPresenter(ZelleApi api) {
        this.api = api;
    }

    public void setRequest(SaveDefaultSendingAccountRequest request) {
        this.request = request;
    }

    /**
     * The returned Disposable lets the caller cancel the call and drop its callbacks.
     */
    public Disposable execute(Consumer<SaveDefaultSendingAccountResponse> onSaved, Consumer<Throwable> onError) {
        return api.saveDefaultSendingAccount(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSaved, onError);
    }
}
