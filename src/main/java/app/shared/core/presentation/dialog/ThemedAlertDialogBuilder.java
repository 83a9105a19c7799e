package app.shared.core.presentation.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zellepay.zelle.R;

/**
 * An alert dialog builder in the app's dialog theme, with the app's ready-made alerts.
 */
public class ThemedAlertDialogBuilder extends AlertDialog.Builder {

    public ThemedAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Something went wrong; the user may try again. */
    public ThemedAlertDialogBuilder setRetryListener(DialogInterface.OnClickListener listener) {
        setTitle(R.string.retry_title);
        setMessage(R.string.retry_message);
        setPositiveButton(R.string.retry_cta, listener);
        setNegativeButton(R.string.cancel_cta, null);
        return this;
    }

    /** What to do with the deposit account: remove it, or add another in its place. */
    public ThemedAlertDialogBuilder setButtons(DialogInterface.OnClickListener remove, DialogInterface.OnClickListener add) {
        setTitle(R.string.deposit_account_switch_title);
        setNegativeButton(R.string.deposit_account_remove_cta, remove);
        setPositiveButton(R.string.deposit_account_add_cta, add);
        return this;
    }

    /** The bank signed in another customer than the user's; confirming closes the alert. */
    public ThemedAlertDialogBuilder setOnConfirmListener(DialogInterface.OnClickListener listener) {
        setTitle(R.string.customer_id_mismatch_title);
        setMessage(R.string.customer_id_mismatch_message);
        setPositiveButton(android.R.string.ok, listener);
        setCancelable(false);
        return this;
    }
}
