/*
 * A state machine for the risk-treatment OAuth flow; the activity observes it and drives it.
 * startOAuth picks a bank: the session's selected bank, or one fetched through bankInfoCall when
 * none is set. It then launches the bank-linking screen for result. saveAuthorizationCode builds
 * the save request from that screen's result and subscribes a SaveAuthInfoObserver to the
 * repository call. The state LiveData and pendingSubscription are shared across these steps.
 * cancelPending disposes pendingSubscription on cancel and when the view model is cleared.
 */
package com.gartavio.zelle.ui.risk_treatment.oauth;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import app.core.common.domain.bank.BankInfoRequest;

import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.service.repository.AuthRepository;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class RiskTreatmentOAuthViewModel extends AndroidViewModel {

    public enum OAuthState {
        NOT_STARTED,
        RETRIEVING_BANK_INFO,
        RETRIEVING_BANK_INFO_GENERIC_EXCEPTION,
        OAUTH_IN_PROGRESS,
        OAUTH_CANCELED,
        SAVING_AUTHORIZATION_CODE_IN_PROGRESS,
        SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH,
        SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION,
        SAVING_AUTHORIZATION_CODE_SUCCESS
    }

    @Inject
    public BankInfoRequest bankInfoCall;
    @Inject
    public AuthRepository authRepository;
    @Inject
    public SessionManager customerSession;
    /**
     * Set to NOT_STARTED in the constructor, so the activity's first observation starts the flow.
     * setValue must run on the main thread, including the calls made from the bankInfoCall
     * callbacks.
     */
    final MutableLiveData<OAuthState> state = new MutableLiveData<>();
    Disposable pendingSubscription;

    public RiskTreatmentOAuthViewModel(Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);
        state.setValue(OAuthState.NOT_STARTED);
    }


    private void startLinkBank(Activity activity, int requestCode, BankAccount bankAccount){
        // The state is set before the launch, so the activity shows loading while the bank-linking
        // screen is in front. The activity result later comes back through the passed activity
        // with the same requestCode.
        state.setValue(OAuthState.OAUTH_IN_PROGRESS);
        activity.startActivityForResult(LinkBankActivity.createIntent(
                activity,
                LinkBankActivity.LinkBankReason.RISK_TREATMENT,
                bankAccount,
                false,
                false
        ), requestCode);
    }


    private void cancelPending() {
        // Disposes only a live subscription and then drops the reference, so repeated cancels or a
        // later onCleared do nothing further.
        if(pendingSubscription != null && !pendingSubscription.isDisposed()) {
            pendingSubscription.dispose();
            pendingSubscription = null;
        }
    }

    public LiveData<OAuthState> getState() {
        return state;
    }

    public void onOAuthCanceled(){
        cancelPending();
        state.setValue(OAuthState.OAUTH_CANCELED);
    }

    public void startOAuth(Activity activity, int requestCode, String jwtToken) {
        // Takes the lookup path when there is no selected bank or its bank id is null or empty.
        // The lookup forces a refresh and uses the given JWT. On success it continues straight
        // into startLinkBank with the fetched account. On failure it reports the error and moves
        // to RETRIEVING_BANK_INFO_GENERIC_EXCEPTION.
        if(customerSession.getSelectedBank() == null || TextUtils.isEmpty(customerSession.getSelectedBank().getBankId())){
            state.setValue(OAuthState.RETRIEVING_BANK_INFO);
            bankInfoCall.setUserId(customerSession.getUserId());
            bankInfoCall.setForceRefresh(true);
            bankInfoCall.setJwtToken(jwtToken);
            bankInfoCall.execute(
                    bankAccount -> startLinkBank(activity, requestCode, bankAccount),
                    throwable -> {
                        CrashReporter.report(throwable,
                                HttpException.class,
                                IOException.class);
                        state.setValue(OAuthState.RETRIEVING_BANK_INFO_GENERIC_EXCEPTION);
                    });
        }else{
            startLinkBank(activity, requestCode, customerSession.getSelectedBank());
        }
    }

    public void saveAuthorizationCode(String riskUrl, String riskMomentName, String authCode, String authorization2, String bankOrgId, String redirectUri, String jwtToken) {
        state.setValue(OAuthState.SAVING_AUTHORIZATION_CODE_IN_PROGRESS);

        SaveAuthInfoApiBankRequest request = new SaveAuthInfoApiBankRequest();
        request.setAuthCode(authCode);
        request.setRiskUrl(riskUrl);
        request.setRiskMomentName(riskMomentName);
        request.setAuthorization2(authorization2);
        request.setBankOrgId(bankOrgId);
        request.setRedirectUri(redirectUri);

        // TextUtils.isEmpty is true for both null and "". So a missing token from the launch
        // intent falls back to the session token.
        if (TextUtils.isEmpty(jwtToken)) {
            jwtToken = customerSession.getSessionToken();
        }

        // The outcome is handled by SaveAuthInfoObserver, which is given this view model.
        authRepository.saveAuthInfo(request, jwtToken, customerSession.getCustomerId()).subscribe(new SaveAuthInfoObserver(this));

    }

    @Override
    protected void onCleared() {
        // Runs when the owning activity is finished for good. Any pending subscription is disposed
        // then.
        cancelPending();
    }

}
