package com.gartavio.zelle.ui.choose_account;

/**
 * Told when the user picks a payment profile; PaymentProfileViewModel holds it.
 */
public interface PaymentProfileCallback {

    void onProfileSelected();
}
