/*
 * Debounced click handler that forwards a tap to LegalDisclosureActivity.acceptLegalDisclosure,
 * which opens bank choice and finishes. The binding argument is not kept.
 */
package com.gartavio.zelle.ui.get_started;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AcceptDisclosureClickListener extends DebouncingOnClickListener {
    private final LegalDisclosureActivity target;

    AcceptDisclosureClickListener(LegalDisclosureActivity_ViewBinding binding, LegalDisclosureActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.acceptLegalDisclosure();
    }
}
