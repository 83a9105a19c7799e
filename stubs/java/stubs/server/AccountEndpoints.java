package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's accounts on the stand-in backend: the accounts to send from with their balances and
 * the default one, the payment profiles and the default one, the user's tokens with their
 * notification settings, and the deposit account.
 */
class AccountEndpoints {

    private static final String[] NOTIFICATIONS = {"paymentActivity", "requestActivity", "accountUpdates"};
    /** The token of the device: the stand-in tells no devices apart, so a user has one. */
    private static final String DEVICE = "device";

    private final StubServer server;

    AccountEndpoints(StubServer server) {
        this.server = server;
        server.route("GET", "/users/{userId}/sending-accounts", (p, b, x) -> sendingAccounts(p.get("userId"), x));
        server.route("PUT", "/user/default-sending-account", (p, b, x) -> saveDefaultSendingAccount(b, x));
        server.route("PUT", "/user/default-payment-profile", (p, b, x) -> saveDefaultPaymentProfile(b, x));
        server.route("GET", "/user/tokens", (p, b, x) -> userTokens(x));
        server.route("PUT", "/user/tokens/{tokenId}/notification-settings", (p, b, x) -> updateNotifications(p.get("tokenId"), b, x));
        server.route("GET", "/user/deposit-account", (p, b, x) -> depositAccount(server.user(x), null));
        server.route("POST", "/user/deposit-account", (p, b, x) -> saveDepositAccount(server.user(x), null, b));
        server.route("PUT", "/user/deposit-account/{id}", (p, b, x) -> saveDepositAccount(server.user(x), p.get("id"), b));
        server.route("DELETE", "/user/deposit-account/{id}", (p, b, x) -> {
            User user = server.user(x);
            depositAccount(user, p.get("id"));
            user.depositAccount = null;
            return new HashMap<>();
        });
    }

    static Map<String, Object> account(Bank.Account account) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("id", account.id);
        answer.put("name", account.name);
        answer.put("accountNumber", account.accountNumber);
        answer.put("accountType", account.accountType);
        return answer;
    }

    private List<Map<String, Object>> sendingAccounts(String userId, HttpExchange exchange) {
        User user = server.user(userId, exchange);
        List<Map<String, Object>> accounts = new ArrayList<>();
        for (Bank.Account each : user.customer.accounts) {
            Map<String, Object> account = account(each);
            account.put("balance", each.balance);
            account.put("defaultAccount", each.id.equals(user.defaultSendingAccountId));
            accounts.add(account);
        }
        return accounts;
    }

    private Map<String, Object> saveDefaultSendingAccount(Map<String, Object> body, HttpExchange exchange) {
        User user = server.user(exchange);
        String accountId = (String) body.get("sendingAccountId");
        if (user.customer.account(accountId) == null) {
            throw new StubServer.ApiError(404, "UNKNOWN_ACCOUNT");
        }
        user.defaultSendingAccountId = accountId;
        return body;
    }

    private Map<String, Object> saveDefaultPaymentProfile(Map<String, Object> body, HttpExchange exchange) {
        User user = server.user(exchange);
        String profileId = (String) body.get("paymentProfileId");
        for (User.PaymentProfile profile : user.paymentProfiles) {
            if (profile.id.equals(profileId)) {
                user.defaultPaymentProfileId = profileId;
                return body;
            }
        }
        throw new StubServer.ApiError(404, "UNKNOWN_PAYMENT_PROFILE");
    }

    /**
     * The user's phone number and email, and the other tokens of their payment profiles; a token
     * that a payment profile holds is registered with the network. Last comes the user's device,
     * which gets in-app notifications and is no payment token.
     */
    private List<Map<String, Object>> tokens(User user) {
        List<String> values = new ArrayList<>();
        values.add(user.phoneNumber);
        if (user.email != null) {
            values.add(user.email);
        }
        for (User.PaymentProfile profile : user.paymentProfiles) {
            if (!values.contains(profile.token)) {
                values.add(profile.token);
            }
        }
        List<Map<String, Object>> tokens = new ArrayList<>();
        for (String value : values) {
            boolean email = value.contains("@");
            boolean registered = false;
            for (User.PaymentProfile profile : user.paymentProfiles) {
                registered |= profile.token.equalsIgnoreCase(value);
            }
            Map<String, Object> token = new HashMap<>(notificationSettings(user, value));
            token.put("tokenId", value);
            // A phone as the app reads it: its country code 1, then its ten digits.
            token.put("value", email ? value : "1" + PaymentEndpoints.normalize(value));
            token.put("type", email ? "EMAIL" : "PHONE");
            token.put("title", email ? "Email" : "Mobile number");
            token.put("status", registered ? "REGISTERED" : "PENDING_REGISTRATION");
            token.put("primary", value.equals(user.phoneNumber) || value.equals(user.email));
            tokens.add(token);
        }
        Map<String, Object> device = new HashMap<>(notificationSettings(user, DEVICE));
        device.put("tokenId", DEVICE);
        device.put("value", DEVICE);
        device.put("type", "DEVICE");
        device.put("title", "This device");
        device.put("status", "REGISTERED");
        tokens.add(device);
        return tokens;
    }

    private static Map<String, Object> notificationSettings(User user, String token) {
        return user.notificationSettings.computeIfAbsent(token, t -> {
            Map<String, Object> settings = new HashMap<>();
            for (String notification : NOTIFICATIONS) {
                settings.put(notification, true);
            }
            return settings;
        });
    }

    private Map<String, Object> userTokens(HttpExchange exchange) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("tokens", tokens(server.user(exchange)));
        return answer;
    }

    private Map<String, Object> updateNotifications(String tokenId, Map<String, Object> body, HttpExchange exchange) {
        User user = server.user(exchange);
        for (Map<String, Object> token : tokens(user)) {
            if (token.get("tokenId").equals(tokenId)) {
                for (String notification : NOTIFICATIONS) {
                    if (!(body.get(notification) instanceof Boolean)) {
                        throw new StubServer.ApiError(400, "INVALID_SETTINGS");
                    }
                }
                for (String notification : NOTIFICATIONS) {
                    notificationSettings(user, tokenId).put(notification, body.get(notification));
                    token.put(notification, body.get(notification));
                }
                return token;
            }
        }
        throw new StubServer.ApiError(404, "UNKNOWN_TOKEN");
    }

    /** The user's deposit account, which must have the given id when one is given. */
    private Map<String, Object> depositAccount(User user, String id) {
        if (user.depositAccount == null || (id != null && !id.equals(user.depositAccount.get("id")))) {
            throw new StubServer.ApiError(404, "NO_DEPOSIT_ACCOUNT");
        }
        return user.depositAccount;
    }

    /** Adds the deposit account, or replaces the one with the id; a user has one at most. */
    private Map<String, Object> saveDepositAccount(User user, String replacedId, Map<String, Object> body) {
        if (replacedId != null) {
            depositAccount(user, replacedId);
        } else if (user.depositAccount != null) {
            throw new StubServer.ApiError(409, "DEPOSIT_ACCOUNT_EXISTS");
        }
        String routingNumber = (String) body.get("routingNumber");
        String accountNumber = (String) body.get("accountNumber");
        Object type = body.get("accountType");
        if (!validRoutingNumber(routingNumber)) {
            throw new StubServer.ApiError(400, "INVALID_ROUTING_NUMBER");
        }
        if (accountNumber == null || !accountNumber.matches("[0-9]{3,17}")
                || !("CHECKING".equals(type) || "SAVINGS".equals(type))) {
            throw new StubServer.ApiError(400, "INVALID_ACCOUNT");
        }
        Map<String, Object> account = new HashMap<>();
        account.put("id", server.newId("deposit"));
        account.put("routingNumber", routingNumber);
        account.put("accountNumber", accountNumber);
        account.put("accountType", type);
        user.depositAccount = account;
        return account;
    }

    /** Nine digits whose ABA checksum holds: 3, 7 and 1 times the digits in turn add up to a multiple of 10. */
    static boolean validRoutingNumber(String routingNumber) {
        if (routingNumber == null || !routingNumber.matches("[0-9]{9}")) {
            return false;
        }
        int[] weights = {3, 7, 1};
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += weights[i % 3] * (routingNumber.charAt(i) - '0');
        }
        return sum % 10 == 0;
    }
}
