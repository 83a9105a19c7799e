package shared.app.core.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.client.model.PaymentProfileResponse;
import com.gartavio.zelle.model.account.ReceivingAccount;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Adds a payment profile: a token (phone or email) that receives money into the receiving
 * account. A token another profile holds is refused with its error code; with setErrorCode that
 * code is sent back and the token is taken over.
 */
public class AnalyticsTracker {

    private final ZelleApi api;
    private final Map<String, Object> request = new HashMap<>();
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private String sessionToken;
    private String customerId;

    @Inject
    AnalyticsTracker(ZelleApi api) {
        this.api = api;
    }

    public void setReceivingAccount(ReceivingAccount account) {
        request.put("accountId", account.getId());
    }

    public void setToken(String token) {
        request.put("token", token);
    }

    /** The token the user enrolled with, whose profile this one joins. */
    public void setEnrollmentToken(String enrollmentToken) {
        request.put("enrollmentToken", enrollmentToken);
    }

    /** The user's own profile id (their enrollment token). */
    public void setAccountId(String profileId) {
        request.put("profileId", profileId);
    }

    public void setDefault(boolean isDefault) {
        request.put("default", isDefault);
    }

    public void setRequestContext(String context) {
        request.put("context", context);
    }

    public void setNewFlow(boolean newFlow) {
        request.put("newFlow", newFlow);
    }

    public void setErrorCode(String errorCode) {
        request.put("errorCode", errorCode);
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /** The bank customer the account must belong to. */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void execute(Consumer<PaymentProfileResponse> onSuccess, Consumer<Throwable> onError) {
        subscriptions.add(api.addPaymentProfile(new HashMap<>(request), sessionToken, customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError));
    }

    /** Drops the answer of a request still under way. */
    public void release() {
        subscriptions.clear();
    }
}
