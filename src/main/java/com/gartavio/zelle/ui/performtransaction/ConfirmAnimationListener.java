package com.gartavio.zelle.ui.performtransaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lets the confirmation animation loop until the success stage, then play out its last round.
 */
class ConfirmAnimationListener extends AnimatorListenerAdapter {

    private final PerformTransactionActivity activity;

    ConfirmAnimationListener(PerformTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (activity.stage == 2) {
            activity.animationView.setRepeatCount(0);
        }
    }
}
