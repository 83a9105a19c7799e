package com.gartavio.zelle.ui.bank;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gartavio.zelle.model.BankAccount;

/**
 * Sends the user to their bank to link it there.
 */
public final class BankLinkNavigator {

    private BankLinkNavigator() {
    }

    public static void openBankingApp(Activity activity, BankAccount bank) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bank.getOAuthUrl())));
    }
}
