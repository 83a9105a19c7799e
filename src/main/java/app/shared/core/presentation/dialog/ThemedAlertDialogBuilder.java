package app.shared.core.presentation.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.gartavio.zelle.ui.findcontact.Contact;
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

    /** Asks the user to check that the contact is the person they mean to pay. */
    public ThemedAlertDialogBuilder setRecipientNameAlert(Contact contact, DialogInterface.OnClickListener ok,
                                                          DialogInterface.OnClickListener cancel) {
        setTitle(R.string.recipient_name_alert_title);
        setMessage(getContext().getString(R.string.recipient_name_alert_message, contact.getDisplayName(), contact.getToken()));
        setPositiveButton(R.string.ok_cta, ok);
        setNegativeButton(R.string.cancel_cta, cancel);
        return this;
    }

    /** Reminds the user to send money only to people they know and trust. */
    public ThemedAlertDialogBuilder setSafeUserAlert(Contact contact, DialogInterface.OnClickListener ok,
                                                     DialogInterface.OnClickListener cancel) {
        setTitle(R.string.safe_user_alert_title);
        setMessage(getContext().getString(R.string.safe_user_alert_message, contact.getDisplayName()));
        setPositiveButton(R.string.ok_cta, ok);
        setNegativeButton(R.string.cancel_cta, cancel);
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
