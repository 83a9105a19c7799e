package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A divider between the rows of an account list.
 */
class AccountListDecoration extends DividerItemDecoration {

    AccountListDecoration(Context context) {
        super(context, VERTICAL);
    }
}
