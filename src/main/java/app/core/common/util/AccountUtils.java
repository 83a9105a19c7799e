package app.core.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.common.core.util.Initials;

import com.amulyakhare.textdrawable.TextDrawable;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.ui.enteramount.LimitCheckResult;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.gartavio.zelle.ui.oauth.OAuthHelper;
import com.zellepay.zelle.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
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

    /** Back to the user's account (the settings hub), which the flow was started from. */
    public static void returnToAccount(Activity activity) {
        activity.startActivity(MyAccountActivity.createIntent(activity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }

    /** A US phone number as (555) 123-4567; null gives an empty text. */
    public static String formatPhoneNumber(String phoneNumber) {
        return phoneNumber == null ? "" : PhoneNumberUtils.formatNumber(phoneNumber, "US");
    }

    /**
     * Enrollment is done: the user's accounts are loaded into the session and the home screen
     * replaces the enrollment screens.
     */
    public static void completeEnrollment(Activity activity) {
        ((ZelleApplication) activity.getApplication()).getAppComponent().sessionManager().loadAccounts();
        navigateHome(activity);
        activity.finish();
    }

    // Amounts, tokens and contacts in the payment flows.

    /** An amount as the screens show it, such as "1,234.50"; null or unreadable text is zero. */
    public static BigDecimal parseAmount(String text) {
        String plain = text == null ? "" : text.replaceAll("[^0-9.]", "");
        try {
            return plain.isEmpty() || plain.equals(".") ? BigDecimal.ZERO : new BigDecimal(plain);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Two decimals with grouping commas, such as "1,234.50". */
    public static String formatAmount(BigDecimal amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    public static String formatAmount(String amount) {
        return formatAmount(parseAmount(amount));
    }

    /** A number as typed, with grouping commas in its whole part: "1234.5" gives "1,234.5". */
    public static String formatNumber(String number) {
        String plain = number.replace(",", "");
        int point = plain.indexOf('.');
        String whole = point < 0 ? plain : plain.substring(0, point);
        String grouped = new DecimalFormat("#,##0").format(new BigDecimal(whole.isEmpty() ? "0" : whole));
        return point < 0 ? grouped : grouped + plain.substring(point);
    }

    /** Null when the amount is within the account's send limit and balance. */
    public static LimitCheckResult checkLimits(BigDecimal amount, BigDecimal sendLimit, BigDecimal balance) {
        if (sendLimit != null && amount.compareTo(sendLimit) > 0) {
            return LimitCheckResult.OVER_SEND_LIMIT;
        }
        if (balance != null && amount.compareTo(balance) > 0) {
            return LimitCheckResult.OVER_ACCOUNT_BALANCE;
        }
        return null;
    }

    /** The home screen replaces the flow's screens. */
    public static void navigateHome(Activity activity) {
        activity.startActivity(HomeScreenActivity.createIntent(activity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The contact's initials on a round placeholder, shown until or instead of their photo. */
    public static Drawable getContactPlaceholder(Context context, Contact contact) {
        return initialsPlaceholder(context, Initials.get(contact.getDisplayName(), 2));
    }

    private static Drawable initialsPlaceholder(Context context, String initials) {
        TextDrawable.IConfigBuilder config = TextDrawable.builder().beginConfig();
        config.fontSize(context.getResources().getDimensionPixelSize(R.dimen.activity_card_place_holder_text_size));
        return config.endConfig().buildRound(initials, ContextCompat.getColor(context, R.color.initials_placeholder_color));
    }

    /** Shows the token under the name, or nothing when the name already is the token. */
    public static void setContactToken(TextView view, String name, String token) {
        boolean shown = token != null && !TextUtils.equals(name, token);
        view.setText(shown ? (isPhone(token) ? formatPhoneNumber(normalizePhone(token)) : token) : "");
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** Makes the words linkText of the view's text a link that runs the listener. */
    public static void applyLink(TextView view, String linkText, View.OnClickListener listener) {
        SpannableString text = new SpannableString(view.getText());
        int start = text.toString().indexOf(linkText);
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }
            }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** A US phone number: ten digits, or eleven starting with 1, with the usual separators. */
    public static boolean isPhone(String text) {
        if (text == null || !text.trim().matches("[+]?[0-9 ()\\-.]+")) {
            return false;
        }
        String digits = text.replaceAll("[^0-9]", "");
        return digits.length() == 10 || (digits.length() == 11 && digits.startsWith("1"));
    }

    /** An email or a phone number: something money can be sent to. */
    public static boolean isValidToken(String text) {
        return isEmail(text) || isPhone(text);
    }

    /** The ten digits of a US phone number. */
    public static String normalizePhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.length() == 11 ? digits.substring(1) : digits;
    }

    /** One form per token, for comparing: a phone's digits, an email in lower case. */
    public static String normalizeToken(String token) {
        if (token == null) {
            return null;
        }
        return isPhone(token) ? normalizePhone(token) : token.trim().toLowerCase(Locale.US);
    }

    /** Each word of a name with a capital first letter. */
    public static String formatDisplayName(String name) {
        StringBuilder out = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                out.append(out.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return out.toString();
    }

    // Tokens: a profile is named by an email or a US mobile number.

    public static boolean isEmail(String token) {
        return token != null && Patterns.EMAIL_ADDRESS.matcher(token.trim()).matches();
    }

    /** Back to signing in, as a fresh task. */
    public static void launchLogin(Activity activity) {
        activity.startActivity(GetStartedActivity.createIntent(activity, false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /** A balance as 1,234.56; null (not known) gives an empty text. */
    public static String formatBalance(BigDecimal balance) {
        return balance == null ? "" : formatAmount(balance);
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

    /** The user's initials on a coloured circle, shown until their photo loads. */
    public static Drawable createPlaceholder(Context context, UserProfile profile) {
        return initialsPlaceholder(context, Initials.get(profile.getFirstName(), 1) + Initials.get(profile.getLastName(), 1));
    }

    /** Before Lollipop, dialogs get a plain white window instead of the platform's frame. */
    public static void applyLegacyDialogStyle(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        }
    }

    /** The last four digits of a card or account number. */
    public static String getLastDigits(String number) {
        return number.substring(Math.max(0, number.length() - 4));
    }
}
