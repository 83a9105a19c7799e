/*
 * The account-overlay window, typed so that its owner is a
 * ChoosePaymentProfileOverlayDialogFragment; back dismisses that overlay.
 */
package com.gartavio.zelle.ui.choose_account;

import android.content.Context;

/**
 * The payment-profile overlay's window.
 */
class PaymentProfileDialog extends AccountOverlayDialog {

    PaymentProfileDialog(ChoosePaymentProfileOverlayDialogFragment overlay, Context context) {
        super(overlay, context);
    }
}
