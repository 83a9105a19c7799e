package shared.common.core.util;

import android.app.Activity;
import android.content.Intent;

import com.gartavio.zelle.ui.splash.SplashActivity;

import retrofit2.HttpException;

/**
 * Errors every screen handles alike.
 */
public final class ErrorHandler {

    private ErrorHandler() {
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
