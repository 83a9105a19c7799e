package shared.common.core.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.zellepay.zelle.R;

import java.io.IOException;

/**
 * Failures that every screen answers the same way: the backend could not be reached.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    /** The backend could not be reached: no connection, an unknown host or a time-out. */
    public static boolean shouldHandle(Throwable error) {
        return error instanceof IOException;
    }

    public static void handle(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_network_title)
                .setMessage(R.string.no_network_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
