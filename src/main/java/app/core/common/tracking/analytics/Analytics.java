/*
 * Turns app events into analytics calls. start() stores the service in a static field. Each track
 * method packs its arguments into a name-to-value map through properties() and hands the event
 * name and map to track(), which forwards them only while that field is set. Events tracked before
 * start(), or when start() never runs, are lost rather than queued. The two trackAction overloads
 * send different events, "Action" and "Token Take Over".
 */
package app.core.common.tracking.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.findcontact.Contact;

import java.math.BigDecimal;

import java.util.HashMap;
import java.util.Map;

import stubs.analytics.AnalyticsService;

/**
 * The app's analytics events; they are sent to the analytics service once start() has run, and
 * dropped before.
 */
public final class Analytics {

    /**
     * Null until start() runs; track() reads it on every event.
     */
    private static AnalyticsService service;

    private Analytics() {
    }

    public static void start(Context context) {
        // The application context is passed so the service keeps no reference to a single screen.
        service = AnalyticsService.start(context.getApplicationContext());
    }

    /**
     * Reports whether each permission the app asks for is granted now.
     */
    public static void trackPermissionResult(Activity activity) {
        Map<String, Object> properties = new HashMap<>();
        try {
            // Lists the permissions the app's manifest requests, read from the package info of the
            // app itself.
            String[] permissions = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : permissions) {
                // Each permission becomes a property with a true or false value, such as
                // android.permission.CAMERA mapped to true when it is granted.
                properties.put(permission, activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failure to read the app's own package is rethrown unchecked, so no partial event
            // is sent.
            throw new IllegalStateException(e);
        }
        track("Permission Result", properties);
    }

    public static void trackBankChoice(String bankId, String choice, boolean isDda) {
        track("Bank Choice", properties("bankId", bankId, "choice", choice, "dda", isDda));
    }

    public static void trackLinkBankClicked(String bankId) {
        track("Link Bank Clicked", properties("bankId", bankId));
    }

    public static void trackMigrationPrompt(boolean migration, Integer remainingDays, boolean skipped) {
        // remainingDays may be null; HashMap keeps the null as that property's value.
        track("Migration Prompt", properties("migration", migration, "remainingDays", remainingDays, "skipped", skipped));
    }

    /**
     * @param retried false when the bank's sign-in is restarted at once instead
     */
    public static void trackOAuthResult(boolean success, Long startTimestamp, boolean retried) {
        track("OAuth Result", properties("success", success, "startTimestamp", startTimestamp, "retried", retried));
    }

    public static void trackAccountsFound(int count) {
        track("Accounts Found", properties("count", count));
    }

    public static void trackAccountSelected(ReceivingAccount account) {
        track("Account Selected", properties("accountType", account.getAccountType()));
    }

    public static void trackEnrollmentCompleted() {
        track("Enrollment Completed", properties());
    }

    public static void trackFingerprintChoice(boolean enabled) {
        track("Fingerprint Choice", properties("enabled", enabled));
    }

    public static void trackFingerprintEnabled() {
        track("Fingerprint Enabled", properties());
    }

    // The payment flows.

    public static void trackAmountEntered(TransactionType type, BigDecimal amount, boolean accountSaveStarted,
                                          boolean saveDefault) {
        track("Amount Entered", properties("type", type, "amount", amount, "accountSaveStarted", accountSaveStarted,
                "saveDefault", saveDefault));
    }

    public static void trackNote(String note) {
        // Only whether a note exists is sent, never its text; null and empty both give false.
        track("Note Entered", properties("hasNote", note != null && !note.isEmpty()));
    }

    public static void trackPayment(Contact recipient, String note, BigDecimal amount) {
        // recipient must not be null.
        track("Payment", properties("deviceContact", recipient.isLocalContact(), "hasNote",
                note != null && !note.isEmpty(), "amount", amount));
    }

    /** The recipients picked for a split. */
    public static void logEvent(TransactionType type, boolean amountTyped, Contact[] recipients) {
        // Only the number of recipients is sent: three contacts give count 3. The array must not
        // be null.
        track("Split Recipients", properties("type", type, "amountTyped", amountTyped, "count", recipients.length));
    }

    public static void trackAction(String action) {
        track("Action", properties("action", action));
    }

    /**
     * A take-over of a token that another profile holds: offered during enrollment (else in
     * settings), accepted (else declined), at login.
     */
    public static void trackAction(boolean enrollment, boolean accepted, boolean login) {
        track("Token Take Over", properties("enrollment", enrollment, "accepted", accepted, "login", login));
    }

    public static void trackEvent(String name) {
        track(name, properties());
    }

    public static void trackPictureUpdated(boolean updated) {
        track("Picture Updated", properties("updated", updated));
    }

    public static void trackRiskTreatmentSuccess() {
        track("Risk Treatment Success", properties());
    }

    /** Pairs of name and value. */
    private static Map<String, Object> properties(Object... pairs) {
        // pairs alternate name and value: ("a", 1, "b", true) gives {a=1, b=true}. Names are cast
        // to String, and an odd count throws ArrayIndexOutOfBoundsException when it reaches the
        // last name.
        Map<String, Object> properties = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            properties.put((String) pairs[i], pairs[i + 1]);
        }
        return properties;
    }

    private static void track(String event, Map<String, Object> properties) {
        // The only gate on sending: before start(), the event and its map are discarded.
        if (service != null) {
            service.track(event, properties);
        }
    }
}
