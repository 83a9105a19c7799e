package com.gartavio.zelle.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.gartavio.zelle.model.account.ReceivingAccount;

import org.robolectric.shadows.ShadowDialog;

/**
 * Payment-profile steps for tests: accounts as the app passes them, tokens other users hold, and
 * answers to confirmation dialogs.
 */
public abstract class AccountsTestCase extends EnrollmentTestCase {

    protected ReceivingAccount account(String id) {
        return gson.fromJson("{\"id\":\"" + id + "\",\"name\":\"Account " + id + "\",\"accountNumber\":\"0001234\"}",
                ReceivingAccount.class);
    }

    /** The user of the session token puts the token on their account, on the server. */
    protected void addProfile(String sessionToken, String token, String accountId) throws Exception {
        http("POST", "payment-profiles", "{\"token\":\"" + token + "\",\"accountId\":\"" + accountId + "\"}", sessionToken);
    }

    protected void answerDialog(int button) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    protected void confirmDialog() throws InterruptedException {
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }
}
