package com.gartavio.zelle.ui.choose_account;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.y;

import lib.core.common.util.Logger;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.AccountGroup;

import java.util.List;

/**
 * State for choosing a payment profile. Nothing is loaded unless the session is ready at
 * construction, and the holders stay empty until reload() is called.
 */
public class PaymentProfileViewModel extends AndroidViewModel {

  SessionManager userSession;

  AccountGroup accountRepository;

  private y<List<ReceivingAccount>> accountsData = new y<>();
  private y<PaymentProfile> selectedProfileData = new y<>();
  private y<String> profileNameData = new y<>();

  public PaymentProfileViewModel(Application application) {
    super(application);

    Logger.debug("PaymentProfileViewModel()");

    ((ZelleApplication)getApplication()).getComponent().inject(this);

    // Injection must come before this check, because inject fills userSession and
    // accountRepository.
    if (userSession.isReady()) {
      loadData();
    }
  }

  private void loadData() {
    Logger.debug("PaymentProfileViewModel.initData");

    List<ReceivingAccount> accounts = accountRepository.getAccountsForProfile();
    accountsData.b(accounts);

    selectedProfileData.b(accountRepository.getDefaultProfile());
    // Requires the session to have a current profile.
    profileNameData.b(userSession.getCurrentProfile().getName());
  }

  public void setSelectedProfile(PaymentProfile paymentProfile) {
    // Changes only the selected profile. Accounts and name keep their loaded values.
    selectedProfileData.b(paymentProfile);
  }

  public LiveData<String> getProfileName() {
    return profileNameData;
  }


  public PaymentProfile getDefaultProfile() {
    return accountRepository.getDefaultProfile();
  }

  public LiveData<List<ReceivingAccount>> getAccounts() { return accountsData; }

  public y<PaymentProfile> getSelectedProfileData() { return selectedProfileData; }

  public void reload() {
    loadData();
  }



}
