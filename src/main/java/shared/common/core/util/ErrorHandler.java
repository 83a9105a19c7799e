package shared.common.core.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.zellepay.zelle.R;

import java.io.IOException;

/**
 * Tells failures apart and shows the ones every screen shows alike.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    /** The backend could not be reached: no connection, an unknown host or a time-out. */
    public static boolean isNetworkError(Throwable throwable) {
        return throwable instanceof IOException;
    }

    public static void showNoNetworkError(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_network_title)
                .setMessage(R.string.no_network_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
