package shared.common.core.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.gartavio.zelle.ui.splash.SplashActivity;
import com.zellepay.zelle.R;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Failures that every screen answers the same way: the backend could not be reached, or it no
 * longer knows the session.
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
}
