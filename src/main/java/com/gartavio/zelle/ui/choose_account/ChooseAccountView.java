package com.gartavio.zelle.ui.choose_account;

/**
 * The account chooser, as ChooseAccountPresenter drives it.
 */
public interface ChooseAccountView {

    void onJoinSuccess();

    void enableContinueButton();

    void startMigrateEnrollment(String phoneNumber, String email, String accountName);
}
