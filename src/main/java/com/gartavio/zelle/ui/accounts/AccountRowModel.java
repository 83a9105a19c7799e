package com.gartavio.zelle.ui.accounts;

import com.gartavio.zelle.model.account.ReceivingAccount;

/**
 * One row of the receiving accounts list: the account, the arrows that show whether its payment
 * profiles are open, and a line of info under its name.
 */
class AccountRowModel {
    final int collapsedIconRes;
    final int expandedIconRes;
    final ReceivingAccount account;
    CharSequence info;

    AccountRowModel(int collapsedIconRes, int expandedIconRes, ReceivingAccount account) {
        this.collapsedIconRes = collapsedIconRes;
        this.expandedIconRes = expandedIconRes;
        this.account = account;
    }
}
