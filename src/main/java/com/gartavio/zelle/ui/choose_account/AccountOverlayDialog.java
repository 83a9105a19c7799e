package com.gartavio.zelle.ui.choose_account;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The sending-account overlay's window: untitled; back closes the overlay.
 */
class AccountOverlayDialog extends Dialog {

    private final ChooseSendingAccountOverlayDialogFragment overlay;

    AccountOverlayDialog(ChooseSendingAccountOverlayDialogFragment overlay, Context context) {
        super(context);
        this.overlay = overlay;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onBackPressed() {
        overlay.dismissOverlay();
    }
}
