package shared.app.core.domain.interactor;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.account.ReceivingAccount;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Marks the user's enrollment complete with the backend and reloads their accounts, with their
 * payment profiles, into the account group.
 */
public class EnrollmentCompleteRequest {

    private final ZelleApi api;
    private final AccountGroup accountGroup;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Inject
    EnrollmentCompleteRequest(ZelleApi api, AccountGroup accountGroup) {
        this.api = api;
        this.accountGroup = accountGroup;
    }

    public void execute(Consumer<List<ReceivingAccount>> onSuccess, Consumer<Throwable> onError) {
        subscriptions.add(api.completeEnrollment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(accountGroup::setAccountsForProfile)
                .subscribe(onSuccess, onError));
    }

    /** Drops the answer of a request still under way. */
    public void release() {
        subscriptions.clear();
    }
}
