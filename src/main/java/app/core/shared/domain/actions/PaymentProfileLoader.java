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
 * Loads the user's accounts that receive money, each with its payment profiles, into the account
 * group.
 */
public class PaymentProfileLoader {

    private final ZelleApi api;
    private final AccountGroup accountGroup;
    private final CompositeDisposable loads = new CompositeDisposable();
    private String sessionToken;

    @Inject
    PaymentProfileLoader(ZelleApi api, AccountGroup accountGroup) {
        this.api = api;
        this.accountGroup = accountGroup;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void execute(Action onLoaded, Consumer<Throwable> onError) {
        loads.add(api.getPaymentProfiles(sessionToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accounts -> {
                    accountGroup.setAccountsForProfile(accounts);
                    onLoaded.run();
                }, onError));
    }

    /** Drops the answers of loads still under way. */
    public void release() {
        loads.clear();
    }
}
