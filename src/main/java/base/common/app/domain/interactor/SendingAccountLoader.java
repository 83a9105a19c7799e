/*
 * Fetches the user's sending accounts from ZelleApi with the stored user id and session token on
 * an IO thread. It stores them in the shared AccountGroup, then runs the caller's callback on the
 * main thread. Both setters must be called before execute. The returned Disposable lets the caller
 * stop the load.
 */
package base.common.app.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.account.AccountGroup;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the user's sending accounts, with their balances and the default one, into the account
 * group.
 */
public class SendingAccountLoader {

    private final ZelleApi api;
    private final AccountGroup accountGroup;
    /**
     * Read when execute runs, so a later setter call affects only the next load.
     */
    private String userId;
    private String sessionId;

    @Inject
    SendingAccountLoader(ZelleApi api, AccountGroup accountGroup) {
        this.api = api;
        this.accountGroup = accountGroup;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The session token the accounts are read with. */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Disposable execute(Action onLoaded, Consumer<Throwable> onError) {
        return api.getSendingAccounts(userId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accounts -> {
                    // The group is filled before onLoaded runs, so the callback can read the new
                    // accounts from it; on error the group is left as it was.
                    accountGroup.setAccounts(accounts);
                    onLoaded.run();
                }, onError);
    }
}
