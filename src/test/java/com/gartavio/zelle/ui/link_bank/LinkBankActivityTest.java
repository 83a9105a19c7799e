package com.gartavio.zelle.ui.link_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.zellepay.zelle.R;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LinkBankActivityTest extends EnrollmentTestCase {

    private LinkBankActivity openLogin() throws Exception {
        LinkBankActivity activity = Robolectric.buildActivity(LinkBankActivity.class, LinkBankActivity.createIntent(
                RuntimeEnvironment.getApplication(), LinkBankActivity.LinkBankReason.ZTB_ENROLLMENT, bank("bank-1"),
                false, false)).setup().get();
        session().setSelectedBank(bank("bank-1"));
        activity.findViewById(R.id.bias_bank_link).performClick();
        return activity;
    }

    @Test
    public void logInStartsTheBanksSignIn() throws Exception {
        installBrowser();
        LinkBankActivity activity = openLogin();

        activity.findViewById(R.id.link_bank_positive_cta).performClick();

        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorizationManagementActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("ORG-1", session().getBankOrgId());
    }

    @Test
    public void logInWithoutABrowserSaysSo() throws Exception {
        LinkBankActivity activity = openLogin();

        activity.findViewById(R.id.link_bank_positive_cta).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.enrollment_oauth_missing_browser),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
