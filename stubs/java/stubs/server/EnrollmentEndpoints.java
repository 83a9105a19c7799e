package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Enrollment on the stand-in backend: the bank list, the bank's OAuth sign-in (a plain stand-in
 * that signs the customer in at once and answers with a code), linking the bank from that code,
 * completing the account, and the receiving account's payment profile; for a bank without OAuth,
 * the user's email and then their debit card.
 */
class EnrollmentEndpoints {

    /** An authorization code the sign-in gave and the link step may take once. */
    private static class Grant {
        final Bank bank;
        final Bank.Customer customer;
        final String redirectUri;
        final String authorization2;

        Grant(Bank bank, Bank.Customer customer, String redirectUri) {
            this.bank = bank;
            this.customer = customer;
            this.redirectUri = redirectUri;
            this.authorization2 = UUID.randomUUID().toString();
        }
    }

    private final StubServer server;
    private final Map<String, Grant> grants = new HashMap<>();

    EnrollmentEndpoints(StubServer server) {
        this.server = server;
        server.route("GET", "/banks", (p, b, x) -> banks(x));
        server.route("GET", "/oauth/{bankId}/authorize", (p, b, x) -> authorize(p.get("bankId"), x));
        server.route("POST", "/auth/bank", (p, b, x) -> linkBank(b, x));
        server.route("GET", "/enrollment/emails", (p, b, x) -> server.user(x).customer.emails);
        server.route("POST", "/enrollment/user", (p, b, x) -> completeAccount(b, x));
        server.route("GET", "/accounts", (p, b, x) -> server.user(x).customer.accounts);
        server.route("POST", "/enrollment/payment-profile", (p, b, x) -> addPaymentProfile(b, x));
        server.route("POST", "/enrollment/debit", (p, b, x) -> startDebitEnrollment(b));
        server.route("PUT", "/user/debit-card", (p, b, x) -> saveDebitCard(b, x));
        server.route("PUT", "/user/profile-status", (p, b, x) -> {
            server.user(x).profileStatus = (String) b.get("status");
            return new HashMap<>();
        });
        server.route("PUT", "/user/fingerprint", (p, b, x) -> {
            server.user(x).fingerprintEnabled = (Boolean) b.get("enabled");
            return new HashMap<>();
        });
    }

    private List<Bank> banks(HttpExchange exchange) {
        List<Bank> list = new ArrayList<>(server.banks.values());
        for (Bank bank : list) {
            bank.withOAuthUrl(exchange);
        }
        return list;
    }

    /** Signs in the customer named by login_hint, or the bank's first, and redirects with a code. */
    private StubServer.Redirect authorize(String bankId, HttpExchange exchange) {
        Bank bank = server.banks.get(bankId);
        Map<String, String> query = StubServer.query(exchange.getRequestURI());
        String redirectUri = query.get("redirect_uri");
        if (bank == null || bank.customers.isEmpty() || redirectUri == null) {
            throw new StubServer.ApiError(400, "INVALID_REQUEST");
        }
        String login = query.get("login_hint");
        Bank.Customer customer = login == null ? bank.customers.get(0) : bank.findCustomer(login);
        String code = UUID.randomUUID().toString();
        Grant grant = new Grant(bank, customer, redirectUri);
        grants.put(code, grant);
        return new StubServer.Redirect(redirectUri + "?code=" + code + "&state=" + query.get("state")
                + "&authorization2=" + grant.authorization2);
    }

    /**
     * Takes a code once. Without a session it opens one for the bank's customer, enrolling a new
     * user; with one it refreshes that user's link, which must be the same bank customer.
     */
    private Map<String, Object> linkBank(Map<String, Object> body, HttpExchange exchange) {
        Grant grant = grants.remove((String) body.get("authCode"));
        if (grant == null || !grant.redirectUri.equals(body.get("redirectUri"))
                || !grant.authorization2.equals(body.get("authorization2"))
                || !grant.bank.orgId.equals(body.get("bankOrgId"))) {
            throw new StubServer.ApiError(400, "INVALID_AUTHORIZATION");
        }
        User user;
        if (exchange.getRequestHeaders().getFirst("Authorization") != null) {
            user = server.user(exchange);
            if (!user.customerId.equals(grant.customer.customerId)) {
                throw new StubServer.ApiError(409, "CUSTOMER_ID_MISMATCH");
            }
        } else {
            user = findOrEnroll(grant);
        }
        if (body.get("riskUrl") != null) {
            Map<String, Object> treatment = new HashMap<>();
            treatment.put("riskUrl", body.get("riskUrl"));
            treatment.put("riskMomentName", body.get("riskMomentName"));
            user.riskTreatments.add(treatment);
        }
        return server.openSession(user);
    }

    private User findOrEnroll(Grant grant) {
        for (User user : server.users.values()) {
            if (user.bank == grant.bank && user.customerId.equals(grant.customer.customerId)) {
                return user;
            }
        }
        return enroll(grant.bank, grant.customer, "NEEDS_USER_INFO");
    }

    /** A new user of the network, the bank's customer. */
    private User enroll(Bank bank, Bank.Customer customer, String enrollmentState) {
        User user = new User();
        user.userId = server.newId("user");
        user.bank = bank;
        user.financialInstitution = bank;
        user.customer = customer;
        user.customerId = customer.customerId;
        user.phoneNumber = customer.phoneNumber;
        user.bankOrgId = bank.orgId;
        user.bankType = bank.bankType;
        user.userType = bank.bankType;
        user.enrollmentState = enrollmentState;
        server.users.put(user.userId, user);
        return user;
    }

    /** An email belongs to one user of the network. */
    private void checkEmailFree(User user, String email) {
        for (User other : server.users.values()) {
            if (other != user && email.equalsIgnoreCase(other.email)) {
                throw new StubServer.ApiError(409, "EMAIL_TAKEN");
            }
        }
    }

    /**
     * A user of a bank without OAuth starts enrolling with their name, email and their device's
     * phone number; a session opens for them, and their debit card comes next. The bank holds no
     * accounts of theirs here.
     */
    private Map<String, Object> startDebitEnrollment(Map<String, Object> body) {
        Bank bank = server.banks.get((String) body.get("bankId"));
        String email = (String) body.get("email");
        String phone = PaymentEndpoints.normalize((String) body.get("phoneNumber"));
        if (bank == null || email == null || phone == null) {
            throw new StubServer.ApiError(400, "INVALID_REQUEST");
        }
        checkEmailFree(null, email);
        User user = enroll(bank, new Bank.Customer(server.newId("customer"), phone, new ArrayList<>(),
                Collections.singletonList(email)), "NEEDS_PAYMENT_PROFILE");
        user.email = email;
        user.firstName = (String) body.get("firstName");
        user.lastName = (String) body.get("lastName");
        return server.openSession(user);
    }

    /**
     * Saves the user's debit card with its type and bank (the one named, or the user's), which
     * completes a debit-card enrollment. A number that fails the Luhn check is refused, as is an
     * expiry (MM/YY) that is not a month or has passed.
     */
    private User saveDebitCard(Map<String, Object> body, HttpExchange exchange) {
        User user = server.user(exchange);
        String number = String.valueOf(body.get("cardNumber")).replaceAll("[ -]", "");
        if (!passesLuhn(number)) {
            throw new StubServer.ApiError(400, "INVALID_CARD_NUMBER");
        }
        Matcher expiry = Pattern.compile("(0[1-9]|1[0-2])/([0-9]{2})").matcher(String.valueOf(body.get("expiry")).trim());
        if (!expiry.matches() || YearMonth.of(2000 + Integer.parseInt(expiry.group(2)),
                Integer.parseInt(expiry.group(1))).isBefore(YearMonth.now())) {
            throw new StubServer.ApiError(400, "INVALID_EXPIRY");
        }
        Map<String, Object> card = new HashMap<>();
        card.put("cardNumber", number);
        card.put("cardType", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "Mastercard" : null);
        card.put("bank", body.get("bankId") == null ? user.bank : server.banks.get((String) body.get("bankId")));
        user.debitCard = card;
        user.enrollmentState = "COMPLETE";
        return user;
    }

    /** 12 to 19 digits where, doubling every second digit from the right (less 9 past 9), the sum is a multiple of 10. */
    static boolean passesLuhn(String number) {
        if (!number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = (number.charAt(number.length() - 1 - i) - '0') * (i % 2 + 1);
            sum += digit > 9 ? digit - 9 : digit;
        }
        return sum % 10 == 0;
    }

    private User completeAccount(Map<String, Object> body, HttpExchange exchange) {
        User user = server.user(exchange);
        String email = (String) body.get("email");
        checkEmailFree(user, email);
        user.firstName = (String) body.get("firstName");
        user.lastName = (String) body.get("lastName");
        user.email = email;
        user.password = (String) body.get("password");
        user.enrollmentState = "NEEDS_PAYMENT_PROFILE";
        return user;
    }

    /** TokenEndpoints' rules apply: a token another profile holds, or one too many, is refused. */
    private Map<String, Object> addPaymentProfile(Map<String, Object> body, HttpExchange exchange) {
        User user = server.user(exchange);
        server.tokens.assign(user, body, false, false);
        user.enrollmentState = "COMPLETE";
        return new HashMap<>();
    }
}
