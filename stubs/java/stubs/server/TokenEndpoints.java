package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment profiles on the stand-in backend: which token (email or phone) receives money into which
 * account. A token belongs to one user of the network; adding one that another profile holds is
 * refused, and the refusal stays pending until the user takes the token over or declines.
 */
class TokenEndpoints {

    /** The most tokens one user may have. */
    static final int MAX_TOKENS = 5;

    private final StubServer server;
    /** User id to the tokens whose refusal awaits a take-over. */
    private final Map<String, List<String>> pending = new HashMap<>();

    TokenEndpoints(StubServer server) {
        this.server = server;
        server.route("POST", "/payment-profiles", (p, b, x) -> {
            User user = customer(x);
            return profileId(assign(user, b, b.get("errorCode") != null, false));
        });
        server.route("PATCH", "/payment-profiles/token", (p, b, x) -> profileId(assign(server.user(x), b,
                Boolean.TRUE.equals(b.get("takeOver")) || Boolean.TRUE.equals(b.get("phoneTakeOver")), true)));
        server.route("POST", "/payment-profiles/pending/cancel", (p, b, x) -> {
            if (!pending(server.user(x)).remove(PaymentEndpoints.normalize((String) b.get("token")))) {
                throw new StubServer.ApiError(404, "NO_PENDING_REQUEST");
            }
            return new HashMap<>();
        });
        server.route("GET", "/payment-profiles", (p, b, x) -> accounts(customer(x)));
        server.route("DELETE", "/payment-profiles/{id}", (p, b, x) -> {
            if (!server.user(x).paymentProfiles.removeIf(profile -> profile.id.equals(p.get("id")))) {
                throw new StubServer.ApiError(404, "UNKNOWN_PAYMENT_PROFILE");
            }
            return new HashMap<>();
        });
        server.route("POST", "/enrollment/complete", (p, b, x) -> {
            User user = server.user(x);
            user.enrollmentState = "COMPLETE";
            return accounts(user);
        });
    }

    /** The session's user, who must be the bank customer the query names, if it names one. */
    private User customer(HttpExchange exchange) {
        User user = server.user(exchange);
        String customerId = StubServer.query(exchange.getRequestURI()).get("customerId");
        if (customerId != null && !user.customerId.equals(customerId)) {
            throw new StubServer.ApiError(403, "CUSTOMER_ID_MISMATCH");
        }
        return user;
    }

    private List<String> pending(User user) {
        return pending.computeIfAbsent(user.userId, id -> new ArrayList<>());
    }

    /**
     * Puts the token on the account. A token of the user's on another account moves when patched
     * and is refused when added; one another user holds is refused unless it is taken over after a
     * refusal.
     */
    String assign(User user, Map<String, Object> body, boolean takeOver, boolean patch) {
        String token = PaymentEndpoints.normalize((String) body.get("token"));
        String accountId = (String) body.get("accountId");
        if (token == null || user.customer.account(accountId) == null) {
            throw new StubServer.ApiError(400, "INVALID_PAYMENT_PROFILE");
        }
        for (User holder : server.users.values()) {
            for (User.PaymentProfile profile : holder.paymentProfiles) {
                if (!profile.token.equalsIgnoreCase(token)) {
                    continue;
                }
                if (holder == user && profile.accountId.equals(accountId)) {
                    if (patch) {
                        return profile.id;
                    }
                    throw new StubServer.ApiError(409, "TOKEN_ALREADY_ENROLLED");
                }
                String code = holder == user ? "TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT"
                        : holder.bank != user.bank ? "TOKEN_IS_MAPPED_TO_ANOTHER_FI" : "TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER";
                if (!(holder == user && patch) && !(takeOver && pending(user).contains(token))) {
                    if (!pending(user).contains(token)) {
                        pending(user).add(token);
                    }
                    throw new StubServer.ApiError(409, code);
                }
                holder.paymentProfiles.remove(profile);
                pending(user).remove(token);
                return add(user, token, accountId, body);
            }
        }
        if (user.paymentProfiles.size() >= MAX_TOKENS) {
            throw new StubServer.ApiError(409, "MAX_TOKENS_MAPPED");
        }
        return add(user, token, accountId, body);
    }

    /** A default profile is where payments to the user go unless they choose another. */
    private static String add(User user, String token, String accountId, Map<String, Object> body) {
        User.PaymentProfile profile = new User.PaymentProfile(token, accountId);
        user.paymentProfiles.add(profile);
        if (Boolean.TRUE.equals(body.get("default"))) {
            user.defaultPaymentProfileId = profile.id;
        }
        return profile.id;
    }

    private static Map<String, Object> profileId(String id) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("paymentProfileId", id);
        return answer;
    }

    /** Every account of the user, each with its payment profiles (maybe none) and the default one preferred. */
    private static List<Map<String, Object>> accounts(User user) {
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Bank.Account account : user.customer.accounts) {
            List<Map<String, Object>> profiles = new ArrayList<>();
            for (User.PaymentProfile profile : user.paymentProfiles) {
                if (profile.accountId.equals(account.id)) {
                    Map<String, Object> entry = new HashMap<>();
                    entry.put("id", profile.id);
                    entry.put("token", java.util.Collections.singletonMap("value", profile.token));
                    entry.put("preferred", profile.id.equals(user.defaultPaymentProfileId));
                    profiles.add(entry);
                }
            }
            Map<String, Object> entry = AccountEndpoints.account(account);
            entry.put("bankName", user.bank.name);
            entry.put("paymentProfiles", profiles);
            accounts.add(entry);
        }
        return accounts;
    }
}
