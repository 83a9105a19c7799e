/*
 * Checks that RiskTreatmentOAuthActivity records a risk treatment on the server once the bank is
 * linked. The activity is started with a risk URL, an event type and a JWT, and the JWT comes from
 * the users/{id}/jwt endpoint using the enrolment session token. That token is cleared before
 * launch, so the activity runs with only the JWT.
 */
package com.gartavio.zelle.ui.risk_treatment.oauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gartavio.zelle.model.RiskEventType;
import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RiskTreatmentOAuthActivityTest extends EnrollmentTestCase {

    @Test
    public void aRiskTreatmentSavesWithItsRiskUrl() throws Exception {
        String userId = enrolled("bank-1", "c-100", "alex@example.com").getUser().getUserId();
        String jwt = gson.fromJson(http("POST", "users/" + userId + "/jwt", null, session().getSessionToken()), JsonObject.class)
                .get("token").getAsString();
        session().setSessionToken(null);
        RiskTreatmentOAuthActivity activity = launch(RiskTreatmentOAuthActivity.createIntent(RuntimeEnvironment.getApplication(),
                "https://risk.example.com/sessions/r-1", RiskEventType.PASSWORD_CHANGE, jwt));

        // Linking the bank for c-100 finishes the OAuth step that the activity waits on.
        linkBankFor(activity, "c-100");

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject treatment = gson.fromJson(server.describeUser("c-100"), JsonObject.class)
                .getAsJsonArray("riskTreatments").get(0).getAsJsonObject();
        assertEquals("https://risk.example.com/sessions/r-1", treatment.get("riskUrl").getAsString());
        // The PASSWORD_CHANGE event type is stored as the lower-case moment name.
        assertEquals("password_change", treatment.get("riskMomentName").getAsString());
    }
}
