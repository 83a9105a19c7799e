package lib.core.common.domain.usecase;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.BankAccount;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Looks a bank up in the network's bank list, which it keeps once loaded; force refresh loads the
 * list again.
 */
@Singleton
public class BankInfoRequest {

    private final ZelleApi api;
    private List<BankAccount> banks;
    private String bankId;
    private boolean forceRefresh;

    @Inject
    BankInfoRequest(ZelleApi api) {
        this.api = api;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void execute(Consumer<BankAccount> onSuccess, Consumer<Throwable> onError) {
        String id = bankId;
        Single<List<BankAccount>> list = banks == null || forceRefresh ? api.getBanks().doOnSuccess(loaded -> banks = loaded)
                : Single.just(banks);
        list.map(loaded -> {
            for (BankAccount bank : loaded) {
                if (bank.getBankId().equals(id)) {
                    return bank;
                }
            }
            throw new IllegalArgumentException("Unknown bank " + id);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
    }
}
