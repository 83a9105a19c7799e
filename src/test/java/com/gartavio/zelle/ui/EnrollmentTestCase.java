/*
 * Sets up what a test needs by calling the stub server directly over HTTP: bank lookups, an
 * AppAuth sign-in redirect built by hand, and a full enrollment whose session goes to the app's
 * SessionManager. The other steps all go through http. signIn and linkBankFor together replace the
 * browser round trip, so a test can reach OAuthProcessorActivity, or a link screen's result,
 * without a real browser.
 */
package com.gartavio.zelle.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.AppTestCase;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zellepay.zelle.R;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Enrollment steps for tests: the bank's sign-in as the stub server answers it, and users the
 * server has already enrolled.
 */
public abstract class EnrollmentTestCase extends AppTestCase {

    /**
     * Shared with subclasses, which parse their own JSON fixtures with it.
     */
    protected final Gson gson = new Gson();

    /**
     * This is the SessionManager held by the app's component, so a session started here is the one
     * the launched screens read.
     */
    protected SessionManager session() {
        return ((ZelleApplication) RuntimeEnvironment.getApplication()).getAppComponent().sessionManager();
    }

    protected BankAccount bank(String bankId) throws Exception {
        // Fetches the whole bank list again on every call and picks the bank by id.
        for (BankAccount bank : gson.fromJson(http("GET", "banks", null, null), BankAccount[].class)) {
            if (bank.getBankId().equals(bankId)) {
                return bank;
            }
        }
        // Fails the test with the missing id as its message.
        throw new AssertionError(bankId);
    }

    /** The intent AppAuth delivers to OAuthProcessorActivity after the customer signs in at the bank. */
    protected Intent signIn(String bankId, String customerId) throws Exception {
        Uri endpoint = Uri.parse(bank(bankId).getOAuthUrl());
        // The bank's OAuth URL serves as both the authorization and the token endpoint, and the
        // customer id goes as the login hint.
        AuthorizationRequest request = new AuthorizationRequest.Builder(
                new AuthorizationServiceConfiguration(endpoint, endpoint), "com.zellepay.zelle",
                ResponseTypeValues.CODE, Uri.parse(AccountUtils.getRedirectUri())).setLoginHint(customerId).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.toUri().toString()).openConnection();
        // Redirects are not followed, so the Location header, which is the redirect URI carrying
        // the code, can be read instead of requested.
        connection.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(connection.getHeaderField("Location"));
        // setData puts the redirect URI on the intent alongside AppAuth's extras, and setClass
        // aims the intent at OAuthProcessorActivity.
        return new AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent().setData(redirect)
                .setClass(RuntimeEnvironment.getApplication(), OAuthProcessorActivity.class);
    }

    /** Links the bank for the customer and completes their account on the server; the app's session takes it. */
    protected SessionResponse enrolled(String bankId, String customerId, String email) throws Exception {
        // Reuses signIn only to pull the authorization code and extra parameters back out of its
        // intent.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(signIn(bankId, customerId));
        JsonObject link = new JsonObject();
        link.addProperty("authCode", response.authorizationCode);
        link.addProperty("authorization2", response.additionalParameters.get("authorization2"));
        link.addProperty("redirectUri", AccountUtils.getRedirectUri());
        link.addProperty("bankOrgId", bank(bankId).getOrgId());
        // The session token from the bank link authorizes the enrollment call that follows.
        String token = gson.fromJson(http("POST", "auth/bank", link.toString(), null), SessionResponse.class)
                .getSession().getToken();
        JsonObject user = new JsonObject();
        user.addProperty("firstName", "Pat");
        user.addProperty("lastName", "Doe");
        user.addProperty("email", email);
        user.addProperty("password", "password1");
        // The enrollment response holds only the user, so it is wrapped with the token into a
        // SessionResponse's shape, for example {"session":{"token":T},"user":{...}}.
        SessionResponse enrolled = gson.fromJson("{\"session\":{\"token\":\"" + token + "\"},\"user\":"
                + http("POST", "enrollment/user", user.toString(), token) + "}", SessionResponse.class);
        // Starts the app's session as this user; when a test enrolls several users, the last call
        // decides whose session the app holds.
        session().startSession(enrolled);
        return enrolled;
    }

    /** Lets AppAuth find a browser for the bank's sign-in. */
    protected void installBrowser() {
        // A made-up browser package with a signature is installed, then a resolve entry for a
        // browsable view intent on http and https.
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.example.browser";
        browser.signatures = new Signature[] {new Signature("01")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(browser);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = browser.packageName;
        info.activityInfo.name = "Browser";
        info.filter = new IntentFilter(Intent.ACTION_VIEW);
        info.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        info.filter.addDataScheme("http");
        info.filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), info);
    }

    /**
     * The token goes as the raw Authorization value, with no scheme. Without a body the call
     * writes nothing. For an error status, getInputStream throws, so a failed call fails the test.
     */
    protected String http(String method, String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The round trip through Object gives compact JSON; Gson reads every number there as a
        // double, so 3 comes back as 3.0.
        return gson.toJson(gson.fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8),
                Object.class));
    }

    /**
     * Takes the bank link screen that the step started for its result through the customer's
     * sign-in at bank-1, and hands the link screen's result back to the step.
     */
    protected void linkBankFor(Activity step, String customerId) throws Exception {
        // The browser must be installed before the link screen's positive button, which starts the
        // authorization.
        installBrowser();
        Intent link = awaitNextActivity(step);
        LinkBankActivity linkBank = launch(link);
        linkBank.findViewById(R.id.link_bank_positive_cta).performClick();
        Intent authorization = shadowOf(linkBank).getNextStartedActivity();
        // Answers the authorization the link screen started with the sign-in intent for bank-1, as
        // if the browser had returned.
        shadowOf(linkBank).receiveResult(authorization, Activity.RESULT_OK, signIn("bank-1", customerId));
        // Hands the link screen's result code and intent back to the step, as the answer to the
        // link intent it started.
        shadowOf(step).receiveResult(link, shadowOf(linkBank).getResultCode(), shadowOf(linkBank).getResultIntent());
    }
}
