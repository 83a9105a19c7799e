package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A user of the stand-in network; the fields that are not transient are what the app reads. */
class User {
    String userId;
    String customerId;
    String firstName;
    String lastName;
    String email;
    String phoneNumber;
    String enrollmentState;
    String userType;
    String bankType;
    String bankOrgId;
    /** The user's sending limits. */
    final java.util.Map<String, Double> limits = java.util.Collections.singletonMap("dailyLimit", PaymentEndpoints.DAILY_LIMIT);
    /** The user's bank, as the app reads it: its name and contact URL. */
    Bank financialInstitution;
    /** The debit card the user enrolled with or added: its number, type and bank. */
    Map<String, Object> debitCard;
    transient String password;
    transient String profileStatus = "INCOMPLETE";
    transient boolean fingerprintEnabled;
    /** The profile photo's bytes, and where the app loads them from. */
    transient byte[] photo;
    String imageUri;
    transient Bank bank;
    transient Bank.Customer customer;
    /** Payment profiles: a token (phone or email) that receives money into an account. */
    final transient List<PaymentProfile> paymentProfiles = new ArrayList<>();
    transient String defaultSendingAccountId;
    transient String defaultPaymentProfileId;
    /** The deposit account: an account outside the network that receives the user's money. */
    transient Map<String, Object> depositAccount;
    /** Per token value: paymentActivity, requestActivity and accountUpdates notifications. */
    final transient Map<String, Map<String, Object>> notificationSettings = new HashMap<>();
    /** Wrong current passwords since the last change, and the end of a lockout they caused. */
    transient int failedPasswordAttempts;
    transient long lockedOutUntil;
    /** Risk treatments passed through the bank's sign-in: their risk URL and moment name. */
    final transient List<Map<String, Object>> riskTreatments = new ArrayList<>();

    static class PaymentProfile {
        final String token;
        final String accountId;
        final transient String id = java.util.UUID.randomUUID().toString();

        PaymentProfile(String token, String accountId) {
            this.token = token;
            this.accountId = accountId;
        }
    }
}
