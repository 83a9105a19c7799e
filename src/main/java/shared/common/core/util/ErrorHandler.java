package shared.common.core.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.zellepay.zelle.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Tells the kinds of failed backend calls apart and shows the ones every screen handles alike.
 */
public final class ErrorHandler {

    private ErrorHandler() {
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

    /** The session ended on the backend: every screen answers it by signing in again. */
    public static boolean shouldHandle(Throwable error) {
        return error instanceof HttpException && ((HttpException) error).code() == 401;
    }

    public static void handle(Activity activity) {
        ((ZelleApplication) activity.getApplication()).getAppComponent().sessionManager().clearSession();
        AccountUtils.launchLogin(activity);
    }
}
