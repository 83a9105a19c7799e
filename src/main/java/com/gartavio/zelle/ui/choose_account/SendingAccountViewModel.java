/*
 * Holds the sending-account list, the selected row index and the bank name as LiveData for the
 * account overlay, loaded from the injected account group and session when the session is ready.
 * The fragment reads these values once when building its dialog and writes the index back on each
 * row tap. getSelectedAccount turns the index into an account, and selectAccount passes a choice
 * to the repository and reloads everything.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import app.core.common.util.AccountUtils;
import lib.core.common.util.Logger;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.model.account.AccountGroup;

import java.util.List;

import javax.inject.Inject;

public class SendingAccountViewModel extends AndroidViewModel {

  @Inject
  SessionManager userSession;

  @Inject
  AccountGroup accountRepository;

  private MutableLiveData<List<ReceivingAccount>> accountsData = new MutableLiveData<>();
  private MutableLiveData<Integer> selectedIndexData = new MutableLiveData<>();
  private MutableLiveData<String> profileNameData = new MutableLiveData<>();

  public SendingAccountViewModel(Application application) {
    super(application);

    Logger.debug("SendingAccountViewModel()");

    ((ZelleApplication)getApplication()).getAppComponent().inject(this);

    if (userSession.isReady()) {
      loadData();
    }
  }

  private void loadData() {
    Logger.debug("SendingAccountViewModel.initData");

    List<ReceivingAccount> listData = accountRepository.getAccounts();
    accountsData.setValue(listData);

    // The starting index is where AccountUtils.indexOf finds an account whose isDefault holds.
    int index = AccountUtils.indexOf(listData, ReceivingAccount::isDefault);

    selectedIndexData.setValue(index);
    profileNameData.setValue(userSession.getSelectedBank().getName());
  }

  public void setSelectedIndex(int index) {
    selectedIndexData.setValue(index);
  }

  public LiveData<String> getProfileName() {
    return profileNameData;
  }



  public ReceivingAccount getDefaultAccount() {
    return accountRepository.getDefaultAccount();
  }

  public ReceivingAccount getSelectedAccount() {
    Integer selectedIndex = selectedIndexData.getValue();
    // Null means nothing was loaded and -1 means no selection, and both give null. Example: index
    // 1 returns the second account in the loaded list.
    if ((selectedIndex == null) || (selectedIndex == -1)) {
      return null;
    }

    return accountsData.getValue().get(selectedIndex);
  }

  public LiveData<Integer> getSelectedIndexData() {
    return selectedIndexData;
  }

  public LiveData<List<ReceivingAccount>> getAccountsData() {
    return accountsData;
  }


  public void reload() {
    loadData();
  }

  public void selectAccount(ReceivingAccount account) {

    accountRepository.selectAccount(account);

    // Reloading replaces the list and recomputes the index from the repository, overriding any
    // index set with setSelectedIndex.
    reload();

  }
}
