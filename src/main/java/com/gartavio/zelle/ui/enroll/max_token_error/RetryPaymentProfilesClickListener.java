/*
 * Forwards a debounced click on the bound view to the welcome-back screen, which retries loading
 * the payment profiles.
 */
package com.gartavio.zelle.ui.enroll.max_token_error;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RetryPaymentProfilesClickListener extends DebouncingOnClickListener {
    private final MaxTokenWelcomeBackActivity target;

    /**
     * The binding argument is accepted but not kept; only the target screen is stored.
     */
    RetryPaymentProfilesClickListener(MaxTokenWelcomeBackActivity_ViewBinding binding, MaxTokenWelcomeBackActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.retryPaymentProfiles();
    }
}
