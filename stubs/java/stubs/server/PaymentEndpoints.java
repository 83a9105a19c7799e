package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Payments on the stand-in backend: recipients' status, sending and requesting money with its
 * limit, balance, duplicate and risk checks, the payment's status as it completes, splits with one
 * request per participant, cancelling one, and invites.
 */
class PaymentEndpoints {

    /** The most a user may send in one day. */
    static final double DAILY_LIMIT = 2500.00;
    /** Above this, a payment to someone not enrolled goes to the risk engine, which declines it. */
    static final BigDecimal RISK_AMOUNT = new BigDecimal("1000.00");

    /** A payment or a request of money. */
    static class Payment {
        String id;
        String type;
        String status = "IN_PROGRESS";
        String recipientToken;
        String recipientName;
        String amount;
        String note;
        String accountId;
        transient User sender;
        transient long day;
    }

    /** A split: one request to each participant, their shares and the user's summing to the amount. */
    static class Split {
        String id;
        final String transactionType = "SPLIT";
        String amount;
        String note;
        String accountId;
        final List<Participant> participants = new ArrayList<>();
        transient User sender;
    }

    static class Participant {
        String id;
        Map<String, String> contact;
        String amount;
        /** null while requested, SENT once paid, CANCELLED. */
        String status;
    }

    private final StubServer server;
    final List<Payment> payments = new ArrayList<>();
    final List<Split> splits = new ArrayList<>();
    final List<Map<String, Object>> invites = new ArrayList<>();

    PaymentEndpoints(StubServer server) {
        this.server = server;
        server.route("GET", "/recipients/status", (p, b, x) -> status(x));
        server.route("POST", "/payments", (p, b, x) -> createPayment(b, x));
        server.route("GET", "/payments/{id}", (p, b, x) -> poll(p.get("id"), x));
        server.route("POST", "/splits", (p, b, x) -> createSplit(b, x));
        server.route("GET", "/splits", (p, b, x) -> splitsOf(server.user(x)));
        server.route("POST", "/splits/{id}/participants/{participantId}/cancel", (p, b, x) -> cancel(p, x));
        server.route("POST", "/invites", (p, b, x) -> invite(b, x));
    }

    /** One form per token: a phone's ten digits, an email in lower case. */
    static String normalize(String token) {
        if (token == null) {
            return null;
        }
        String digits = token.replaceAll("[^0-9]", "");
        if (!token.contains("@") && (digits.length() == 10 || (digits.length() == 11 && digits.startsWith("1")))) {
            return digits.substring(digits.length() - 10);
        }
        return token.trim().toLowerCase(Locale.US);
    }

    /** The user whose email, phone or payment profile is the token, or null. */
    User findUser(String token) {
        String key = normalize(token);
        for (User user : server.users.values()) {
            Set<String> tokens = new HashSet<>();
            tokens.add(normalize(user.email));
            tokens.add(normalize(user.phoneNumber));
            for (User.PaymentProfile profile : user.paymentProfiles) {
                tokens.add(normalize(profile.token));
            }
            if (tokens.contains(key)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> status(HttpExchange exchange) {
        server.user(exchange);
        String query = exchange.getRequestURI().getQuery();
        String token = query == null ? null : java.net.URLDecoder.decode(query.replaceFirst("^token=", ""),
                java.nio.charset.StandardCharsets.UTF_8);
        return Collections.singletonMap("tokenStatus", findUser(token) != null ? "ACTIVE" : "RECIPIENT_UNKNOWN");
    }

    private Map<String, Object> createPayment(Map<String, Object> body, HttpExchange exchange) {
        User sender = server.user(exchange);
        Payment payment = new Payment();
        payment.sender = sender;
        payment.type = (String) body.get("type");
        payment.recipientToken = (String) body.get("recipientToken");
        payment.recipientName = (String) body.get("recipientName");
        payment.amount = (String) body.get("amount");
        payment.note = (String) body.get("note");
        payment.day = System.currentTimeMillis() / 86_400_000L;
        BigDecimal amount = new BigDecimal(payment.amount);
        User recipient = findUser(payment.recipientToken);
        if (amount.signum() <= 0) {
            throw new StubServer.ApiError(400, "UNEXPECTED_ERROR");
        }
        if (recipient == sender || ("REQUEST".equals(payment.type) && recipient == null)) {
            throw new StubServer.ApiError(400, "RECIPIENT_NOT_ELIGIBLE");
        }
        if ("SEND".equals(payment.type)) {
            checkSend(payment, amount, recipient, (String) body.get("sendingAccountId"), body.get("duplicateReference") != null);
        }
        payment.id = server.newId("payment");
        payments.add(payment);
        return answer(payment);
    }

    private void checkSend(Payment payment, BigDecimal amount, User recipient, String accountId, boolean confirmed) {
        BigDecimal sentToday = amount;
        for (Payment earlier : payments) {
            if (earlier.sender == payment.sender && "SEND".equals(earlier.type) && earlier.day == payment.day) {
                sentToday = sentToday.add(new BigDecimal(earlier.amount));
            }
        }
        if (sentToday.doubleValue() > DAILY_LIMIT) {
            throw new StubServer.ApiError(400, "EXCEEDS_SEND_LIMIT_1DAY_STATIC");
        }
        Bank.Customer customer = payment.sender.customer;
        Bank.Account account = accountId == null && !customer.accounts.isEmpty() ? customer.accounts.get(0)
                : customer.account(accountId);
        if (account == null) {
            throw new StubServer.ApiError(404, "UNKNOWN_ACCOUNT");
        }
        payment.accountId = account.id;
        if (BigDecimal.valueOf(account.balance).compareTo(amount) < 0) {
            throw new StubServer.ApiError(400, "PAYMENT_FAILURE");
        }
        for (Payment earlier : payments) {
            if (!confirmed && earlier.sender == payment.sender && "SEND".equals(earlier.type)
                    && normalize(earlier.recipientToken).equals(normalize(payment.recipientToken))) {
                boolean sameName = String.valueOf(earlier.recipientName).equals(String.valueOf(payment.recipientName));
                StubServer.ApiError error = new StubServer.ApiError(409, sameName ? "APPEARS_TO_BE_DUPLICATE"
                        : "RECIPIENT_DIFFERENT_FROM_THE_PREVIOUS_PAYMENT_WITH_SAME_TOKEN");
                error.details.put("duplicateReference", earlier.id);
                if (!sameName || new BigDecimal(earlier.amount).compareTo(amount) == 0) {
                    throw error;
                }
            }
        }
        if (recipient == null && amount.compareTo(RISK_AMOUNT) > 0) {
            throw new StubServer.ApiError(403, "RISK_ENGINE_DECLINE");
        }
        account.balance -= amount.doubleValue();
    }

    /** A payment to an enrolled recipient completes when its status is next asked for; others wait for them. */
    private Map<String, Object> poll(String id, HttpExchange exchange) {
        User user = server.user(exchange);
        for (Payment payment : payments) {
            if (payment.id.equals(id) && payment.sender == user) {
                if (findUser(payment.recipientToken) != null) {
                    payment.status = "SUCCESS";
                }
                return answer(payment);
            }
        }
        throw new StubServer.ApiError(404, "NOT_FOUND");
    }

    private static Map<String, Object> answer(Payment payment) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("id", payment.id);
        answer.put("status", payment.status);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> createSplit(Map<String, Object> body, HttpExchange exchange) {
        Split split = new Split();
        split.sender = server.user(exchange);
        split.amount = (String) body.get("amount");
        split.note = (String) body.get("note");
        split.accountId = (String) body.get("accountId");
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> share : (List<Map<String, Object>>) body.get("participants")) {
            BigDecimal amount = new BigDecimal((String) share.get("amount"));
            if (amount.signum() <= 0) {
                throw new StubServer.ApiError(400, "UNEXPECTED_ERROR");
            }
            sum = sum.add(amount);
            String token = (String) share.get("token");
            if (token == null) {
                continue;
            }
            if (findUser(token) == split.sender) {
                throw new StubServer.ApiError(400, "RECIPIENT_NOT_ELIGIBLE");
            }
            Participant participant = new Participant();
            participant.id = server.newId("request");
            participant.contact = new HashMap<>();
            participant.contact.put("name", (String) share.get("name"));
            participant.contact.put("token", token);
            participant.contact.put("detail", (String) share.get("detail"));
            participant.amount = (String) share.get("amount");
            split.participants.add(participant);
        }
        if (split.participants.isEmpty() || sum.compareTo(new BigDecimal(split.amount)) != 0) {
            throw new StubServer.ApiError(400, "UNEXPECTED_ERROR");
        }
        split.id = server.newId("split");
        splits.add(split);
        Map<String, Object> answer = new HashMap<>();
        answer.put("id", split.id);
        answer.put("status", "SUCCESS");
        return answer;
    }

    List<Split> splitsOf(User user) {
        List<Split> list = new ArrayList<>();
        for (Split split : splits) {
            if (split.sender == user) {
                list.add(split);
            }
        }
        return list;
    }

    /** A request not yet paid can be cancelled. */
    private Map<String, Object> cancel(Map<String, String> params, HttpExchange exchange) {
        for (Split split : splitsOf(server.user(exchange))) {
            for (Participant participant : split.participants) {
                if (split.id.equals(params.get("id")) && participant.id.equals(params.get("participantId"))) {
                    if ("SENT".equals(participant.status)) {
                        throw new StubServer.ApiError(409, "ALREADY_PAID");
                    }
                    participant.status = "CANCELLED";
                    return new HashMap<>();
                }
            }
        }
        throw new StubServer.ApiError(404, "NOT_FOUND");
    }

    private Map<String, Object> invite(Map<String, Object> body, HttpExchange exchange) {
        User user = server.user(exchange);
        String token = (String) body.get("token");
        if (findUser(token) != null) {
            throw new StubServer.ApiError(409, "ALREADY_ENROLLED");
        }
        Map<String, Object> invite = new HashMap<>();
        invite.put("from", user.userId);
        invite.put("token", normalize(token));
        invites.add(invite);
        return new HashMap<>();
    }

    /** What the user sent, requested, split and invited, for describeUser. */
    void describe(User user, Map<String, Object> state) {
        List<Payment> own = new ArrayList<>();
        for (Payment payment : payments) {
            if (payment.sender == user) {
                own.add(payment);
            }
        }
        List<Map<String, Object>> invited = new ArrayList<>();
        for (Map<String, Object> invite : invites) {
            if (user.userId.equals(invite.get("from"))) {
                invited.add(invite);
            }
        }
        state.put("payments", own);
        state.put("splits", splitsOf(user));
        state.put("invites", invited);
    }
}
