package stubs.server;

import java.util.ArrayList;
import java.util.List;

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
    /** The user's bank, as the app reads it: its name and contact URL. */
    Bank financialInstitution;
    transient String password;
    transient String profileStatus = "INCOMPLETE";
    transient boolean fingerprintEnabled;
    transient Bank bank;
    transient Bank.Customer customer;
    /** Payment profiles: a token (phone or email) that receives money into an account. */
    final transient List<PaymentProfile> paymentProfiles = new ArrayList<>();

    static class PaymentProfile {
        final String token;
        final String accountId;

        PaymentProfile(String token, String accountId) {
            this.token = token;
            this.accountId = accountId;
        }
    }
}
