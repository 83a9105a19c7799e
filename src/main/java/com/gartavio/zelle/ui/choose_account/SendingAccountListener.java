package com.gartavio.zelle.ui.choose_account;

/**
 * Told when the user picks a sending account in ChooseSendingAccountOverlayDialogFragment.
 */
public interface SendingAccountListener {

    /** @param balancesChecked whether the overlay's balances box has been ticked */
    void onAccountSelected(boolean balancesChecked);
}
