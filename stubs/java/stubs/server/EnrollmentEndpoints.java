package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Enrollment on the stand-in backend: the bank list, the bank's OAuth sign-in (a plain stand-in
 * that signs the customer in at once and answers with a code), linking the bank from that code,
 * completing the account, and the receiving account's payment profile.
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
        Map<String, String> query = query(exchange.getRequestURI());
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
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, user.userId);
        Map<String, Object> answer = new HashMap<>();
        answer.put("session", Collections.singletonMap("token", token));
        answer.put("user", user);
        return answer;
    }

    private User findOrEnroll(Grant grant) {
        for (User user : server.users.values()) {
            if (user.bank == grant.bank && user.customerId.equals(grant.customer.customerId)) {
                return user;
            }
        }
        User user = new User();
        user.userId = server.newId("user");
        user.bank = grant.bank;
        user.financialInstitution = grant.bank;
        user.customer = grant.customer;
        user.customerId = grant.customer.customerId;
        user.phoneNumber = grant.customer.phoneNumber;
        user.bankOrgId = grant.bank.orgId;
        user.bankType = grant.bank.bankType;
        user.userType = grant.bank.bankType;
        user.enrollmentState = "NEEDS_USER_INFO";
        server.users.put(user.userId, user);
        return user;
    }

    private User completeAccount(Map<String, Object> body, HttpExchange exchange) {
        User user = server.user(exchange);
        String email = (String) body.get("email");
        for (User other : server.users.values()) {
            if (other != user && email.equalsIgnoreCase(other.email)) {
                throw new StubServer.ApiError(409, "EMAIL_TAKEN");
            }
        }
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

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return query;
    }

    private static String decode(String value) {
        return java.net.URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8);
    }
}
