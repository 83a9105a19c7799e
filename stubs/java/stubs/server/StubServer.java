package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the payment network's backend, which can't be had here: a plain HTTP server on
 * localhost that keeps its state in memory and answers the endpoints the app calls. Run it with
 * {@code java stubs.server.StubServer [port]}; tests start it on a free port.
 */
public class StubServer {

    /** Answers one request; path parameters come in {@code params}, the JSON body in {@code body}. */
    interface Handler {
        Object handle(Map<String, String> params, Map<String, Object> body, HttpExchange exchange);
    }

    /** An error answer: the status and the error code the app reads from the body. */
    static class ApiError extends RuntimeException {
        final int status;
        /** Fields of the error body beside its code. */
        final Map<String, Object> details = new HashMap<>();

        ApiError(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /** A redirect answer, as the bank's OAuth sign-in gives. */
    static class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private int nextId = 1;

    private volatile int minimumVersionCode = 1;

    final Map<String, Bank> banks = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    /** Session token to user id. */
    final Map<String, String> sessions = new HashMap<>();
    private final PaymentEndpoints payments;
    final TokenEndpoints tokens;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        route("GET", "/app/version", (p, b, x) -> Collections.singletonMap("minimumVersionCode", minimumVersionCode));
        seedBanks();
        new EnrollmentEndpoints(this);
        payments = new PaymentEndpoints(this);

        tokens = new TokenEndpoints(this);
        new AccountEndpoints(this);
        new ProfileEndpoints(this);
        new PasswordEndpoints(this);
    }

    /** The network's banks, each with customers its sign-in knows. */
    private void seedBanks() {
        Bank.Account[] harbor100 = {new Bank.Account("acc-1", "Everyday Checking", "000123451234", "CHECKING").balance(1520.75),
                new Bank.Account("acc-2", "Savings", "000987659876", "SAVINGS").balance(8200)};
        Bank.Account[] harbor200 = {new Bank.Account("acc-3", "Joint Checking", "000555554321", "CHECKING").balance(310.4)};
        addBank(new Bank("bank-1", "First Harbor Bank", "ORG-1", "DDA", 0)
                .customer("c-100", "5551234567", harbor100, "alex@example.com")
                .customer("c-200", "5559876543", harbor200, "sam@example.com", "sam.work@example.com"));
        Bank.Account[] cedar = {new Bank.Account("acc-4", "Cedar Checking", "000111112222", "CHECKING").balance(42)};
        addBank(new Bank("bank-2", "Cedar Credit Union", "ORG-2", "DDA", 1)
                .customer("c-300", "5550001111", cedar, "lee@example.com"));
        addBank(new Bank("bank-3", "Northfield Savings", "ORG-3", "DEBIT", 2));
    }

    private void addBank(Bank bank) {
        banks.put(bank.bankId, bank);
    }

    /** A new id with the prefix, unique on this server. */
    synchronized String newId(String prefix) {
        return prefix + "-" + nextId++;
    }

    /** The user whose session token the request carries. */
    User user(HttpExchange exchange) {
        String userId = sessions.get(exchange.getRequestHeaders().getFirst("Authorization"));
        if (userId == null) {
            throw new ApiError(401, "UNAUTHORIZED");
        }
        return users.get(userId);
    }

    /** The user whose session or JWT the request carries, who must be the one the path names. */
    User user(String userId, HttpExchange exchange) {
        User user = user(exchange);
        if (!user.userId.equals(userId)) {
            throw new ApiError(403, "FORBIDDEN");
        }
        return user;
    }

    /** A session for the user: its token and the user. */
    Map<String, Object> openSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.userId);
        Map<String, Object> answer = new HashMap<>();
        answer.put("session", Collections.singletonMap("token", token));
        answer.put("user", user);
        return answer;
    }

    /** The URI's query parameters, decoded. */
    static Map<String, String> query(URI uri) {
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
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("Stub server on " + server.getUrl());
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The oldest app version code the backend still serves. */
    public void setMinimumVersionCode(int versionCode) {
        minimumVersionCode = versionCode;
    }

    /** A user's state as the network holds it, as JSON: for checking what the app saved. */
    public synchronized String describeUser(String customerId) {
        for (User user : users.values()) {
            if (user.customerId.equals(customerId)) {
                Map<String, Object> state = new HashMap<>();
                state.put("enrollmentState", user.enrollmentState);
                state.put("profileStatus", user.profileStatus);
                state.put("fingerprintEnabled", user.fingerprintEnabled);
                state.put("paymentProfiles", user.paymentProfiles);
                payments.describe(user, state);

                state.put("defaultSendingAccountId", user.defaultSendingAccountId);
                state.put("defaultPaymentProfileId", user.defaultPaymentProfileId);
                state.put("depositAccount", user.depositAccount);
                state.put("notificationSettings", user.notificationSettings);
                state.put("photoBytes", user.photo == null ? 0 : user.photo.length);
                state.put("password", user.password);
                state.put("riskTreatments", user.riskTreatments);
                return gson.toJson(state);
            }
        }
        return null;
    }

    /** Adds an endpoint; {@code {name}} in the path matches one path segment. */
    void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) {
            names.add(m.group(1));
        }
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), names, handler));
    }

    @SuppressWarnings("unchecked")
    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 404;
        Object answer = Collections.singletonMap("errorCode", "NOT_FOUND");
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !m.matches()) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), m.group(i + 1));
            }
            try {
                Map<String, Object> body = gson.fromJson(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
                synchronized (this) {
                    answer = route.handler.handle(params, body, exchange);
                }
                status = 200;
            } catch (ApiError e) {
                status = e.status;
                Map<String, Object> error = new HashMap<>(e.details);
                error.put("errorCode", e.getMessage());
                answer = error;
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = Collections.singletonMap("errorCode", "SERVER_ERROR");
            }
            break;
        }
        if (answer instanceof Redirect) {
            exchange.getResponseHeaders().set("Location", ((Redirect) answer).location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
