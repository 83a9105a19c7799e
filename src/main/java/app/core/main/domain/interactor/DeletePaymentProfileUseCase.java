/*
 * Deletes one payment profile on the backend. setPaymentProfile must run before execute, which
 * sends the profile's id on an IO thread and answers on the main thread.
 */
package app.core.main.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.account.PaymentProfile;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Deletes a payment profile: its token no longer receives money.
 */
public class DeletePaymentProfileUseCase {

    private final ZelleApi api;
    private PaymentProfile paymentProfile;

    @Inject
    DeletePaymentProfileUseCase(ZelleApi api) {
        this.api = api;
    }

    public void setPaymentProfile(PaymentProfile paymentProfile) {
        this.paymentProfile = paymentProfile;
    }

    /** Answers the deleted profile. */
    public void execute(Consumer<PaymentProfile> onSuccess, Consumer<Throwable> onError) {
        // The delete completes without a value, so toSingleDefault turns completion into the
        // profile given here. A later setPaymentProfile does not change what onSuccess receives.
        api.deletePaymentProfile(paymentProfile.getId())
                .toSingleDefault(paymentProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
