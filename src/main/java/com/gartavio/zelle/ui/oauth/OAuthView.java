package com.gartavio.zelle.ui.oauth;

import java.util.List;

/**
 * The screen that OAuthFlowController drives through the steps after the bank's sign-in.
 */
public interface OAuthView {

    /** The emails the user's bank holds for them, to complete the account with. */
    void onAccountsFound(List<String> emails);

    void showRetryDialog();

    void openChooseAccount();

    void openMigrationComplete(String phoneNumber, String email, String accountName);

    /** The user is enrolled: the home screen, with the session just opened. */
    void openHome();
}
