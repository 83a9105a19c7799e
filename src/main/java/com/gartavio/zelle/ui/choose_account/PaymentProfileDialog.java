package com.gartavio.zelle.ui.choose_account;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The payment-profile overlay's window: untitled; back closes the overlay.
 */
class PaymentProfileDialog extends Dialog {

    private final ChoosePaymentProfileOverlayDialogFragment overlay;

    PaymentProfileDialog(ChoosePaymentProfileOverlayDialogFragment overlay, Context context) {
        super(context);
        this.overlay = overlay;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onBackPressed() {
        overlay.dismissOverlay();
    }
}
