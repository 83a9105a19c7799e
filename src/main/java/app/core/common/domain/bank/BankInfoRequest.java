package app.core.common.domain.bank;

import android.text.TextUtils;

import com.gartavio.zelle.client.api.ZelleApi;
import com.gartavio.zelle.model.BankAccount;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Looks up the bank a user linked, with its OAuth URL. A JWT, when set and not empty, authorizes
 * the lookup in place of the session's token.
 */
public class BankInfoRequest {

    private final ZelleApi api;
    private String userId;
    private boolean forceRefresh;
    private String jwtToken;

    @Inject
    BankInfoRequest(ZelleApi api) {
        this.api = api;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public Disposable execute(Consumer<BankAccount> onSuccess, Consumer<Throwable> onError) {
        return api.getBankInfo(userId, forceRefresh, TextUtils.isEmpty(jwtToken) ? null : jwtToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
