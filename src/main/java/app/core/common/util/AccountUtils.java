package app.core.common.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;

import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.oauth.OAuthHelper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Predicate;

/**
 * Helpers for the account and enrollment flows that screens share.
 */
public final class AccountUtils {

    /** Where the bank's OAuth sign-in returns to; the manifest routes it back into the app. */
    private static final String REDIRECT_URI = "com.zellepay.zelle:/oauth2redirect";

    private AccountUtils() {
    }

    public static String getRedirectUri() {
        return REDIRECT_URI;
    }

    /** Starts the OAuth sign-in of the bank chosen in this session; its result comes back to OAuthProcessorActivity. */
    public static void startBankAuthorization(Activity activity, boolean enrollment) {
        OAuthHelper.startAuthorization(activity, ((ZelleApplication) activity.getApplication()).getAppComponent()
                .sessionManager().getSelectedBank().getOAuthUrl());
    }

    /** Back to the screen the flow was started from. */
    public static void returnToAccount(Activity activity) {
        activity.finish();
    }

    /** A US phone number as (555) 123-4567; null gives an empty text. */
    public static String formatPhoneNumber(String phoneNumber) {
        return phoneNumber == null ? "" : PhoneNumberUtils.formatNumber(phoneNumber, "US");
    }

    /** Enrollment is done: the home screen replaces the enrollment screens. */
    public static void completeEnrollment(Activity activity) {
        activity.startActivity(HomeScreenActivity.createIntent(activity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    // Tokens: a profile is named by an email or a US mobile number.

    public static boolean isEmail(String token) {
        return token != null && Patterns.EMAIL_ADDRESS.matcher(token.trim()).matches();
    }

    /** Ten digits, or eleven with the country code 1, whatever separates them. */
    public static boolean isValidPhone(String token) {
        return token != null && token.matches("[0-9 ()+.-]+") && normalizePhoneNumber(token).length() == 10;
    }

    /** The number's ten digits, without separators or the country code. */
    public static String normalizePhoneNumber(String phoneNumber) {
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        return digits.length() == 11 && digits.startsWith("1") ? digits.substring(1) : digits;
    }

    /** Back to signing in, as a fresh task. */
    public static void launchLogin(Activity activity) {
        activity.startActivity(GetStartedActivity.createIntent(activity, false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /** A balance as 1,234.56; null (not known) gives an empty text. */
    public static String formatBalance(BigDecimal balance) {
        return balance == null ? "" : String.format(Locale.US, "%,.2f", balance);
    }

    /** The index of the first item that matches, or -1. */
    public static <T> int indexOf(List<T> items, Predicate<T> matches) {
        for (int i = 0; i < items.size(); i++) {
            try {
                if (matches.test(items.get(i))) {
                    return i;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return -1;
    }

    public static void hideKeyboard(View view, Activity activity) {
        ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
