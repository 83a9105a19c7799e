package shared.common.core.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zellepay.zelle.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Failures that every screen answers the same way: the backend could not be reached.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static boolean shouldHandle(Throwable error) {
        return error instanceof IOException;
    }

    public static void handle(AppCompatActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.connectivity_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The backend could not be reached (a timeout is not counted: the request may have arrived). */
    public static boolean isConnectivityError(Throwable error) {
        return error instanceof IOException && !(error instanceof SocketTimeoutException);
    }

    public static void showConnectivityError(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.connectivity_error_title)
                .setMessage(R.string.connectivity_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
