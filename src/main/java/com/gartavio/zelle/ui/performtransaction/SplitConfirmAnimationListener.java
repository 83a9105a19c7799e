package com.gartavio.zelle.ui.performtransaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lets the split's confirmation animation loop until the request is done, then play out its last
 * round.
 */
class SplitConfirmAnimationListener extends AnimatorListenerAdapter {

    private final PerformSplitTransactionActivity activity;

    SplitConfirmAnimationListener(PerformSplitTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (activity.stage == 2) {
            activity.animationView.setRepeatCount(0);
        }
    }
}
