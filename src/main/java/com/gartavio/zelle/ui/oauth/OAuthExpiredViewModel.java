package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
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

/**
 * Holds the OAuth refresh state for OAuthExpiredActivity, which renders each state: fetch the bank
 * account if needed, launch bank linking, then save the returned authorization.
 */
public class OAuthExpiredViewModel extends AndroidViewModel {

  public enum AuthState {

    NOT_STARTED,
    RETRIEVING_BANK_INFO,
    RETRIEVING_BANK_INFO_GENERIC_EXCEPTION,
    OAUTH_IN_PROGRESS,
    OAUTH_CANCELED,
    SAVING_AUTHORIZATION_CODE_IN_PROGRESS,
    SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH,
    SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION,
    SAVING_AUTHORIZATION_CODE_SUCCESS;
  }

  @Inject
  public SessionManager userSession;

  @Inject
  public AuthRepository tokenService;

  @Inject
  public BankInfoRequest bankInfoService;

  final MutableLiveData<AuthState> state = new MutableLiveData<>();
  Disposable disposable;

  public LiveData<AuthState> getState() {
    return state;
  }

  /**
   * requestCode goes to startActivityForResult, so the activity's onActivityResult sees it as
   * requestCode.
   */
  private void launchLinkBank(Activity activity, int requestCode, BankAccount bankAccount) {

    // start auth, update state
    state.setValue(AuthState.OAUTH_IN_PROGRESS);

    // start link bank with same lifecycle as the activity
    Intent intent = LinkBankActivity.createIntent(activity,
      LinkBankActivity.LinkBankReason.ZTB_TOKEN_REFRESH,
      bankAccount,
      false,
      false);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Nulled after disposing, so a later call finds nothing to dispose.
   */
  private void disposeRequest() {

    // dispose bank info request if any
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
      disposable = null;
    }
  }

  public OAuthExpiredViewModel(Application application) {

    super(application);

    // get main app component and inject
    ZelleApplication zelleApplication = (ZelleApplication) application;
    // Requires the application to be ZelleApplication, or the cast throws.
    zelleApplication.getAppComponent().inject(this);

    // initial state
    state.setValue(AuthState.NOT_STARTED);
  }

  public void cancelAuth() {

    // cancel bank request in progress if there's one
    disposeRequest();

    // set canceled state
    state.setValue(AuthState.OAUTH_CANCELED);
  }

  /*
   * Starts the OAuth flow, fetching the bank info first when the session has no usable bank
   * account.
   */
  public void fetchBankInfo(Activity activity, int requestCode, String jwtToken) {

    // use the session's bank account if it has one
    if (userSession.getSelectedBank() != null && !TextUtils.isEmpty(userSession.getSelectedBank().getBankId())) {

      // authenticate against valid bank account
      launchLinkBank(activity, requestCode, userSession.getSelectedBank());

    } else {

      // show UI for progress
      state.setValue(AuthState.RETRIEVING_BANK_INFO);

      // we don't have a usable bank account, so get data from server
      bankInfoService.setUserId(userSession.getUserId());
      // Forces a fresh lookup, since the session has no usable account.
      bankInfoService.setForceRefresh(true);
      bankInfoService.setJwtToken(jwtToken);
      disposable = bankInfoService.execute(
        account -> launchLinkBank(activity, requestCode, account),
        exception -> {
          CrashReporter.report(exception,
            HttpException.class, IOException.class);
          state.setValue(AuthState.RETRIEVING_BANK_INFO_GENERIC_EXCEPTION);
        });
    }
  }

  public void saveAuthorizationCode(String authCode,
                                    String authorization2,
                                    String bankOrgId,
                                    String redirectUri,
                                    String jwtToken) {

    // indicate save authorization has started
    state.setValue(AuthState.SAVING_AUTHORIZATION_CODE_IN_PROGRESS);

    // make request
    SaveAuthInfoApiBankRequest request = new SaveAuthInfoApiBankRequest();
    request.setAuthCode(authCode);
    request.setAuthorization2(authorization2);
    request.setBankOrgId(bankOrgId);
    request.setRedirectUri(redirectUri);

    // use the given jwt token, or the session's token when none was given
    String token = TextUtils.isEmpty(jwtToken) ? userSession.getSessionToken() : jwtToken;

    tokenService
      .saveAuthInfo(request, token, userSession.getCustomerId())
      .subscribe(new SaveAuthorizationObserver(this));
  }

  @Override
  protected void onCleared() {

    // dispose pending requests if there are any
    disposeRequest();
  }
}
