/*
 * A plain Dialog without a title bar whose back press calls the owning BaseDialogFragment's
 * dismissOverlay instead of the default cancel.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;

/**
 * The window of an account overlay: untitled; back closes the overlay.
 */
class AccountOverlayDialog extends Dialog {

    private final BaseDialogFragment overlay;

    AccountOverlayDialog(BaseDialogFragment overlay, Context context) {
        super(context);
        this.overlay = overlay;
        // A window feature has to be requested before any content is set, so the request stays in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onBackPressed() {
        overlay.dismissOverlay();
    }
}
