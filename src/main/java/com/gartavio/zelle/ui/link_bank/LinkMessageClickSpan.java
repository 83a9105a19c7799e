package com.gartavio.zelle.ui.link_bank;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The linked part of the link-bank message: it starts linking the bank.
 */
class LinkMessageClickSpan extends ClickableSpan {
    private final LinkBankActivity activity;

    LinkMessageClickSpan(LinkBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.linkYourBank();
    }
}
