package com.gartavio.zelle.ui.accountui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The settings menu's layout: a vertical list.
 */
class AccountLayoutManager extends LinearLayoutManager {

    AccountLayoutManager(Context activity, Context appContext) {
        super(activity);
    }
}
