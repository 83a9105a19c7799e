/*
 * Starts a bank's OAuth sign-in through AppAuth, from a URL that serves as both the authorization
 * and the token endpoint. startAuthorization hands AppAuth a PendingIntent that reopens
 * OAuthProcessorActivity. startAuthorizationForResult launches AppAuth's intent so the result
 * comes back with a request code. Both record the launch time in one static field afterwards,
 * which getStartTimestamp and getTimeSinceLaunch read.
 */
package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import app.core.common.util.AccountUtils;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;

/**
 * Starts a bank's OAuth sign-in in the browser with AppAuth, and remembers when it started.
 */
public final class OAuthHelper {

    /**
     * Null until the first launch, and overwritten by each later one; both launch methods share it
     * for as long as the process lives.
     */
    private static Long startTimestamp;

    private OAuthHelper() {
    }

    /** The sign-in's result is delivered to OAuthProcessorActivity. */
    public static void startAuthorization(Activity activity, String url) {
        AuthorizationService service = new AuthorizationService(activity);
        // With FLAG_UPDATE_CURRENT, an existing pending intent for this activity and request code
        // 0 is reused, and its extras are replaced.
        PendingIntent completion = PendingIntent.getActivity(activity, 0,
                new Intent(activity, OAuthProcessorActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            service.performAuthorizationRequest(buildRequest(activity, url), completion);
        } finally {
            // The service is disposed in finally, so it is released even when the request throws;
            // the timestamp below is then not set.
            service.dispose();
        }
        startTimestamp = System.currentTimeMillis();
    }

    /** The sign-in's result comes back to the activity's onActivityResult with the request code. */
    public static void startAuthorizationForResult(Activity activity, String url, int requestCode) {
        AuthorizationService service = new AuthorizationService(activity);
        try {
            activity.startActivityForResult(service.getAuthorizationRequestIntent(buildRequest(activity, url)), requestCode);
        } finally {
            service.dispose();
        }
        startTimestamp = System.currentTimeMillis();
    }

    public static Long getStartTimestamp() {
        return startTimestamp;
    }

    public static Long getTimeSinceLaunch() {
        // Null before any launch, otherwise elapsed milliseconds: for example, a start at 1000 and
        // a call at 4500 gives 3500.
        return startTimestamp == null ? null : System.currentTimeMillis() - startTimestamp;
    }

    private static AuthorizationRequest buildRequest(Activity activity, String url) {
        Uri endpoint = Uri.parse(url);
        // The client id is the app's package name, the response type is an authorization code, and
        // the redirect URI comes from AccountUtils.
        return new AuthorizationRequest.Builder(new AuthorizationServiceConfiguration(endpoint, endpoint),
                activity.getPackageName(), ResponseTypeValues.CODE, Uri.parse(AccountUtils.getRedirectUri())).build();
    }
}
