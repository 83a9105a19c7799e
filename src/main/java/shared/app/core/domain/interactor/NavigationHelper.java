package shared.app.core.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.PaymentProfileResponse;
import com.gartavio.zelle.model.account.ReceivingAccount;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Patches a token (phone or email) onto a payment profile of the receiving account: a token of
 * the user's moves there, and one that another profile holds is taken over after the backend
 * refused it. Answers the payment profile's id.
 */
public class NavigationHelper {

    private final ZelleApi api;
    private final Map<String, Object> request = new HashMap<>();

    @Inject
    NavigationHelper(ZelleApi api) {
        this.api = api;
    }

    public void setToken(String token) {
        request.put("token", token);
    }

    public void setReceivingAccount(ReceivingAccount account) {
        request.put("accountId", account.getId());
    }

    /** Email tokens of a debit user go to the debit card's receiving account. */
    public void setUseDebitReceiveAccount(boolean useDebitReceiveAccount) {
        request.put("useDebitReceiveAccount", useDebitReceiveAccount);
    }

    /** Whether a risk step-up was passed for this request, and its reference. */
    public void setStepUpParams(boolean steppedUp, String reference) {
        request.put("stepUp", steppedUp);
        request.put("stepUpReference", reference);
    }

    public void setDefault(boolean isDefault) {
        request.put("default", isDefault);
    }

    /** Takes the token over from the profile that holds it; errorCode is the refusal that said so. */
    public void setTakeOver(boolean takeOver, String errorCode) {
        request.put("takeOver", takeOver);
        request.put("errorCode", errorCode);
    }

    /** Takes the user's phone over from the profile that holds it. */
    public void setPhoneTakeOver(boolean phoneTakeOver) {
        request.put("phoneTakeOver", phoneTakeOver);
    }

    public void execute(Consumer<String> onSuccess, Consumer<Throwable> onError) {
        patch().subscribe(onSuccess, onError);
    }

    public void execute(SingleObserver<String> observer) {
        patch().subscribe(observer);
    }

    private Single<String> patch() {
        return api.patchPaymentProfileToken(new HashMap<>(request))
                .map(PaymentProfileResponse::getPaymentProfileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
