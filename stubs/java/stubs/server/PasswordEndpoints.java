package stubs.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Passwords and sessions on the stand-in backend, and what the bank token refresh asks for: the
 * user's bank, JWTs, the risk-checked password change (its risk engine asks for a step after a
 * wrong current password and locks the user out for a while after three), the change that completes
 * a risk step (refused with LOCKOUT_TIMED during a lockout), setting a new password, and a new
 * session in place of an old one.
 */
class PasswordEndpoints {

    private static final int MAX_FAILED_ATTEMPTS = 3;
    private static final long LOCKOUT_MILLIS = 15 * 60 * 1000;

    private final StubServer server;
    /** Password changes that wait for a risk step: reference to user id and new password. */
    private final Map<String, String[]> pendingChanges = new HashMap<>();

    PasswordEndpoints(StubServer server) {
        this.server = server;
        server.route("GET", "/users/{userId}/bank", (p, b, x) -> server.user(p.get("userId"), x).bank.withOAuthUrl(x));
        server.route("POST", "/users/{userId}/jwt", (p, b, x) -> jwt(server.user(p.get("userId"), x)));
        server.route("PUT", "/user/password", (p, b, x) -> changePassword(server.user(x), b));
        server.route("POST", "/users/{userId}/password/risk", (p, b, x) -> completeRiskStep(server.user(p.get("userId"), x), b));
        server.route("PUT", "/users/{userId}/password", (p, b, x) -> {
            setPassword(server.user(p.get("userId"), x), (String) b.get("password"));
            return new HashMap<>();
        });
        server.route("POST", "/sessions", (p, b, x) -> replaceSession((String) b.get("token")));
    }

    private Map<String, Object> jwt(User user) {
        String jwt = "jwt-" + UUID.randomUUID();
        server.sessions.put(jwt, user.userId);
        return Collections.singletonMap("token", jwt);
    }

    /**
     * Answers with a device-risk result code: 0 done, 10 wrong password, 38 risk step. A locked-out
     * user gets the risk step, whose completion answers the lockout.
     */
    private Map<String, Object> changePassword(User user, Map<String, Object> body) {
        Map<String, Object> answer = new HashMap<>();
        if (!lockedOut(user) && !body.get("currentPassword").equals(user.password)) {
            if (++user.failedPasswordAttempts >= MAX_FAILED_ATTEMPTS) {
                user.lockedOutUntil = System.currentTimeMillis() + LOCKOUT_MILLIS;
            }
            answer.put("resultCode", 10);
        } else if (user.failedPasswordAttempts > 0) {
            String reference = UUID.randomUUID().toString();
            pendingChanges.put(reference, new String[] {user.userId, (String) body.get("newPassword")});
            answer.put("resultCode", 38);
            answer.put("reference", reference);
        } else {
            setPassword(user, (String) body.get("newPassword"));
            answer.put("resultCode", 0);
        }
        return answer;
    }

    private Map<String, Object> completeRiskStep(User user, Map<String, Object> body) {
        String[] change = pendingChanges.remove((String) body.get("reference"));
        if (change == null || !change[0].equals(user.userId)) {
            throw new StubServer.ApiError(400, "INVALID_REFERENCE");
        }
        setPassword(user, change[1]);
        return Collections.singletonMap("user", user);
    }

    private void setPassword(User user, String password) {
        if (lockedOut(user)) {
            throw new StubServer.ApiError(423, "LOCKOUT_TIMED");
        }
        user.password = password;
        user.failedPasswordAttempts = 0;
    }

    private static boolean lockedOut(User user) {
        return user.lockedOutUntil > System.currentTimeMillis();
    }

    /** The old session's token gives way to a new one for the same user. */
    private Map<String, Object> replaceSession(String oldToken) {
        String userId = server.sessions.remove(oldToken);
        if (userId == null) {
            throw new StubServer.ApiError(401, "UNAUTHORIZED");
        }
        return server.openSession(server.users.get(userId));
    }
}
