/*
 * Lists the recovery choices offered after a failed transaction. Each choice carries the string
 * resource of its button label. execute carries out a choice on the failed screen: it finishes
 * that screen, reruns the transaction on a new screen, opens the FAQ or the dialer, rebuilds the
 * task with the activity history, or goes home.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;
import com.zellepay.zelle.R;

/**
 * What the user can do after a transaction failed, each with its button label.
 */
public enum RecoveryAction {
    START_OVER(R.string.recovery_start_over),
    SUPPORT_FAQ(R.string.recovery_support_faq),
    CHANGE_AMOUNT(R.string.recovery_change_amount),
    /**
     * Both duplicate-override actions share the same label and the same rerun path in execute;
     * they differ only as constants.
     */
    OVERRIDE_DUPLICATE_PAYMENT_WARNING_AND_RERUN(R.string.recovery_send_anyway),
    OVERRIDE_DUPLICATE_RECIPIENT_WARNING_AND_RERUN(R.string.recovery_send_anyway),
    OVERRIDE_DUPLICATE_WARNING_CANCEL_PAYMENT(R.string.recovery_cancel_payment),
    MAYBE_LATER(R.string.recovery_maybe_later),
    CALL_FRAUD(R.string.recovery_call_fraud),
    GOT_IT(R.string.got_it_cta),
    CALL_SUPPORT_TIER1(R.string.recovery_call_support),
    CHECK_ACTIVITY(R.string.recovery_check_activity);

    /** The duplicate reference of a payment the user confirmed though the backend found no earlier one to name. */
    static final String CONFIRMED_DUPLICATE = "CONFIRMED";

    private final int labelRes;

    RecoveryAction(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /**
     * START_OVER, MAYBE_LATER, GOT_IT and OVERRIDE_DUPLICATE_WARNING_CANCEL_PAYMENT have no case
     * of their own, so they fall to the default and go home.
     */
    public void execute(Activity activity, SplitRequest transaction, boolean fromActivityFlow) {
        switch (this) {
            case CHANGE_AMOUNT:
                // Back to the screens where the amount was entered.
                activity.finish();
                break;
            case OVERRIDE_DUPLICATE_PAYMENT_WARNING_AND_RERUN:
            case OVERRIDE_DUPLICATE_RECIPIENT_WARNING_AND_RERUN:
                // A transaction runs once per screen, so the confirmed one runs on a new screen.
                if (transaction.getDuplicateReference() == null) {
                    // A reference already sent by the backend is kept; only a missing one is
                    // replaced, so the rerun carries a non-null duplicate reference.
                    transaction.setDuplicateReference(CONFIRMED_DUPLICATE);
                }
                // Finishing after the start removes the failed screen, so going back from the
                // rerun does not return to it.
                activity.startActivity(PerformTransactionActivity.createIntent(activity, transaction, false, fromActivityFlow));
                activity.finish();
                break;
            case SUPPORT_FAQ:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.support_faq_url))));
                break;
            case CALL_FRAUD:
            case CALL_SUPPORT_TIER1:
                // ACTION_DIAL opens the dialer with the number filled in but places no call; fraud
                // and tier-one support share one number.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(activity.getString(R.string.call_support_number))));
                break;
            case CHECK_ACTIVITY:
                // CLEAR_TASK with NEW_TASK empties the current task first, so the stack becomes
                // home under history, and back from history lands on home.
                TaskStackBuilder.create(activity)
                        .addNextIntent(HomeScreenActivity.createIntent(activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        .addNextIntent(TransactionHistoryActivity.createIntent(activity))
                        .startActivities();
                break;
            default:
                AccountUtils.navigateHome(activity);
                break;
        }
    }
}
