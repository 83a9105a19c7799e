/*
 * Sends the stored save-default-payment-profile request to ZelleApi on an IO thread and hands the
 * response or the error to the caller's consumers on the main thread. setRequest must come before
 * execute, which reads the request when it is called.
 */
package base.common.app.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the payment profile the user chose as their default.
 */
public class SetPaymentProfilePresenter {

    private final ZelleApi api;
    /**
     * Kept between calls, so calling execute again resends the same request unless setRequest
     * replaced it.
     */
    private SaveDefaultPaymentProfileRequest request;

    @Inject
    SetPaymentProfilePresenter(ZelleApi api) {
        this.api = api;
    }

    public void setRequest(SaveDefaultPaymentProfileRequest request) {
        this.request = request;
    }

    /**
     * The returned Disposable lets the caller cancel the call and drop its callbacks.
     */
    public Disposable execute(Consumer<SaveDefaultPaymentProfileResponse> onSaved, Consumer<Throwable> onError) {
        return api.saveDefaultPaymentProfile(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSaved, onError);
    }
}
