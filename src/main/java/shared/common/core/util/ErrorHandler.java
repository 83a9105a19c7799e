package shared.common.core.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.ui.splash.SplashActivity;
import com.annimon.stream.function.Predicate;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zellepay.zelle.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Failures that every screen answers the same way: the backend could not be reached, or it no
 * longer knows the session.
 */
public final class ErrorHandler {

    @Inject
    ErrorHandler() {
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

    /** The backend no longer knows the session. */
    public static boolean isSessionExpired(Throwable throwable) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == 401;
    }

    /** Starts the app again from the splash screen, which signs the user in anew. */
    public static void handleSessionExpired(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /**
     * Reads a failed call's error body as the type and asks the handler about it; false when the
     * body is not of that type or the handler did not take it.
     */
    public <T> boolean handleErrorResponse(Class<T> type, Throwable error, Predicate<T> handler) {
        try {
            T response = new Gson().fromJson(ApiErrorParser.bodyText(error), type);
            return response != null && handler.test(response);
        } catch (IOException | JsonParseException e) {
            return false;
        }
    }
}
