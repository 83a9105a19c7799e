/*
 * Holds the account list, chosen payment profile and bank name for a payment-profile picker as
 * LiveData, filled from the injected account group and session. Values are loaded in the
 * constructor only if the session is ready; otherwise they stay unset until reload is called.
 * setSelectedProfile changes only the in-memory profile, while getDefaultProfile asks the
 * repository on each call.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import lib.core.common.util.Logger;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.AccountGroup;

import java.util.List;

import javax.inject.Inject;

public class PaymentProfileViewModel extends AndroidViewModel {

  @Inject
  SessionManager userSession;

  @Inject
  AccountGroup accountRepository;

  private MutableLiveData<List<ReceivingAccount>> accountsData = new MutableLiveData<>();
  private MutableLiveData<PaymentProfile> selectedProfileData = new MutableLiveData<>();
  private MutableLiveData<String> profileNameData = new MutableLiveData<>();

  public PaymentProfileViewModel(Application application) {
    super(application);

    Logger.debug("PaymentProfileViewModel()");

    ((ZelleApplication)getApplication()).getAppComponent().inject(this);

    // Injection happens just above, so userSession and accountRepository are set before this
    // check.
    if (userSession.isReady()) {
      loadData();
    }
  }

  private void loadData() {
    Logger.debug("PaymentProfileViewModel.initData");

    List<ReceivingAccount> accounts = accountRepository.getAccountsForProfile();
    accountsData.setValue(accounts);

    // The selection starts as the repository's default profile and is reset on each reload,
    // replacing any profile set through setSelectedProfile.
    selectedProfileData.setValue(accountRepository.getDefaultProfile());
    profileNameData.setValue(userSession.getSelectedBank().getName());
  }

  public void setSelectedProfile(PaymentProfile paymentProfile) {
    selectedProfileData.setValue(paymentProfile);
  }

  public LiveData<String> getProfileName() {
    return profileNameData;
  }


  public PaymentProfile getDefaultProfile() {
    return accountRepository.getDefaultProfile();
  }

  public LiveData<List<ReceivingAccount>> getAccounts() { return accountsData; }

  public MutableLiveData<PaymentProfile> getSelectedProfileData() { return selectedProfileData; }

  public void reload() {
    loadData();
  }



}
