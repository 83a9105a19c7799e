package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    private volatile int minimumVersionCode = 1;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        route("GET", "/app/version", (p, b, x) -> Collections.singletonMap("minimumVersionCode", minimumVersionCode));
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
                answer = Collections.singletonMap("errorCode", e.getMessage());
            }
            break;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
