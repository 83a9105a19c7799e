package com.gartavio.zelle.ui.enroll.max_token_error;

import android.content.Context;
import android.content.Intent;

import com.gartavio.zelle.model.account.ReceivingAccount;

/**
 * The max-token error of a user moving from a debit card to their bank; coming back, the
 * welcome-back screen patches their tokens onto the account again.
 */
public class MaxTokenD2DErrorActivity extends MaxTokenErrorActivity {

    public static Intent createIntent(Context context, ReceivingAccount receivingAccount, String errorCode) {
        return new Intent(context, MaxTokenD2DErrorActivity.class).putExtra(EXTRA_RECEIVING_ACCOUNT, receivingAccount)
                .putExtra(EXTRA_ERROR_CODE_ENUM, errorCode);
    }
}
