package com.gartavio.zelle.ui.choose_account;

import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.enroll.token_take_over.TokenErrorCode;

/**
 * The account chooser, as ChooseAccountPresenter drives it.
 */
public interface ChooseAccountView {

    void onJoinSuccess();

    void enableContinueButton();

    /** The backend refused the token for the account, for this reason (UNKNOWN for any other failure). */
    void showRefusal(TokenErrorCode refusal, ReceivingAccount account, String token);

    void startMigrateEnrollment(String phoneNumber, String email, String accountName);
}
