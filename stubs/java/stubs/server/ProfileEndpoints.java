package stubs.server;

import java.util.Base64;
import java.util.HashMap;

/**
 * The user's profile on the stand-in backend: reading it, its photo (served at the image URI the
 * profile carries), registering its tokens with the network (a token is registered while one of the
 * user's payment profiles holds it: into their first account, or a debit-card user's card), and
 * ending the session.
 */
class ProfileEndpoints {

    ProfileEndpoints(StubServer server) {
        server.route("GET", "/user/profile", (p, b, x) -> server.user(x));
        server.route("PUT", "/user/photo", (p, b, x) -> {
            User user = server.user(x);
            user.photo = Base64.getDecoder().decode((String) b.get("photo"));
            user.imageUri = "http://" + x.getRequestHeaders().getFirst("Host") + "/users/" + user.userId + "/photo";
            return new HashMap<>();
        });
        server.route("GET", "/users/{userId}/photo", (p, b, x) -> {
            User user = server.users.get(p.get("userId"));
            if (user == null || user.photo == null) {
                throw new StubServer.ApiError(404, "NO_PHOTO");
            }
            return user.photo;
        });
        server.route("PUT", "/user/tokens/{tokenId}/registration", (p, b, x) -> {
            User user = server.user(x);
            for (User holder : server.users.values()) {
                if (holder.paymentProfiles.stream().anyMatch(profile -> profile.token.equalsIgnoreCase(p.get("tokenId")))) {
                    throw new StubServer.ApiError(409, "TOKEN_ALREADY_REGISTERED");
                }
            }
            user.paymentProfiles.add(new User.PaymentProfile(p.get("tokenId"), user.customer.accounts.isEmpty()
                    ? (String) user.debitCard.get("cardNumber") : user.customer.accounts.get(0).id));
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
