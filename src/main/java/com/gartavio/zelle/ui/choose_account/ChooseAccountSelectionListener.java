package com.gartavio.zelle.ui.choose_account;

import com.gartavio.zelle.model.account.ReceivingAccount;

/**
 * Told when an account row is checked or unchecked.
 */
public interface ChooseAccountSelectionListener {
    void onAccountSelected(boolean isSelected, ReceivingAccount account);
}
