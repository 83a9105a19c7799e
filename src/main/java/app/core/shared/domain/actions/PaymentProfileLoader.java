/*
 * Loads a customer's accounts with their payment profiles. setCustomerId and setSessionToken must
 * run before execute, which requests them on an IO thread, writes them into the injected account
 * group on the main thread, then runs onLoaded. release drops answers still under way, so neither
 * the group nor the callbacks are touched afterwards.
 */
package app.core.shared.domain.actions;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.account.AccountGroup;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Reloads the user's accounts with their payment profiles into the account group.
 */
public class PaymentProfileLoader {

    private final ZelleApi api;
    /**
     * The shared account group; other code reads the accounts it holds once onLoaded runs.
     */
    private final AccountGroup accountGroup;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private String customerId;
    private String sessionToken;

    @Inject
    PaymentProfileLoader(ZelleApi api, AccountGroup accountGroup) {
        this.api = api;
        this.accountGroup = accountGroup;
    }

    /** The bank customer whose accounts these must be. */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void execute(Action onLoaded, Consumer<Throwable> onError) {
        subscriptions.add(api.getPaymentProfiles(sessionToken, customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accounts -> {
                    // The group is updated before onLoaded, so the callback sees the new accounts.
                    // On error, the group keeps its old accounts.
                    accountGroup.setAccountsForProfile(accounts);
                    onLoaded.run();
                }, onError));
    }

    /** Drops the answer of a request still under way. */
    public void release() {
        // clear, unlike dispose, leaves the loader usable for another execute.
        subscriptions.clear();
    }
}
