package stubs.server;

import java.util.Base64;
import java.util.HashMap;

/**
 * The user's profile on the stand-in backend: reading it, its photo, registering its tokens with
 * the network (a token is registered while one of the user's payment profiles holds it), and
 * ending the session.
 */
class ProfileEndpoints {

    ProfileEndpoints(StubServer server) {
        server.route("GET", "/user/profile", (p, b, x) -> server.user(x));
        server.route("PUT", "/user/photo", (p, b, x) -> {
            server.user(x).photo = Base64.getDecoder().decode((String) b.get("photo"));
            return new HashMap<>();
        });
        server.route("PUT", "/user/tokens/{tokenId}/registration", (p, b, x) -> {
            User user = server.user(x);
            for (User holder : server.users.values()) {
                if (holder.paymentProfiles.stream().anyMatch(profile -> profile.token.equalsIgnoreCase(p.get("tokenId")))) {
                    throw new StubServer.ApiError(409, "TOKEN_ALREADY_REGISTERED");
                }
            }
            user.paymentProfiles.add(new User.PaymentProfile(p.get("tokenId"), user.customer.accounts.get(0).id));
            return new HashMap<>();
        });
        server.route("DELETE", "/user/tokens/{tokenId}/registration", (p, b, x) -> {
            if (!server.user(x).paymentProfiles.removeIf(profile -> profile.token.equalsIgnoreCase(p.get("tokenId")))) {
                throw new StubServer.ApiError(404, "TOKEN_NOT_REGISTERED");
            }
            return new HashMap<>();
        });
        server.route("POST", "/session/logout", (p, b, x) -> {
            server.user(x);
            server.sessions.remove(x.getRequestHeaders().getFirst("Authorization"));
            return new HashMap<>();
        });
    }
}
