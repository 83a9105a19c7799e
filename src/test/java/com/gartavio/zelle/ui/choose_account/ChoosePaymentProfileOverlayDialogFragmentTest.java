/*
 * Checks the payment-profile overlay on the request-amount screen. Picking a token there makes it
 * the selected profile and the saved default, on the server and in the shared view model. Setup
 * gives acc-2 two tokens: the phone, created as the default, then the email. So the overlay lists
 * one account with two tokens, and the test picks the email.
 */
package com.gartavio.zelle.ui.choose_account;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.RecyclerView;

import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.ui.AccountsTestCase;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChoosePaymentProfileOverlayDialogFragmentTest extends AccountsTestCase {

    @Test
    public void theChosenProfileGoesBackToTheAmountScreenWhichSavesItAsTheDefault() throws Exception {
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        // The phone token is created as the default profile, so picking the email token later is a
        // change of default.
        http("POST", "payment-profiles", "{\"accountId\":\"acc-2\",\"token\":\"5551234567\",\"default\":true}", token);
        addProfile(token, "alex@example.com", "acc-2");
        session().setSelectedBank(bank("bank-1"));
        // The OAuth processor runs through to its next screen first, as in enrollment, before the
        // account screens are used.
        awaitNextActivity(launch(OAuthProcessorActivity.createIntent(RuntimeEnvironment.getApplication(), true)));
        RecyclerView receiving = launch(MyReceivingAccountsActivity.createIntent(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.my_receiving_accounts_info);
        // Waiting until the receiving-accounts screen shows both profiles confirms the app has
        // loaded them.
        await(() -> receiving.getChildCount() == 2);
        EnterAmountActivity amount = launch(EnterAmountActivity.createIntent(RuntimeEnvironment.getApplication(),
                TransactionType.REQUEST, new Contact("Sam", "sam@example.com", null, null)));
        // The picker adds the overlay through a fragment transaction, which is queued rather than
        // run at once.
        amount.findViewById(R.id.accounts_picker).performClick();
        // Running pending transactions makes the overlay findable by tag right away.
        amount.getSupportFragmentManager().executePendingTransactions();
        ChoosePaymentProfileOverlayDialogFragment overlay = (ChoosePaymentProfileOverlayDialogFragment)
                amount.getSupportFragmentManager().findFragmentByTag(ChoosePaymentProfileOverlayDialogFragment.FRAGMENT_TAG);
        // One row, because both tokens belong to the same account, acc-2.
        await(() -> overlay.getDialog() != null && ((RecyclerView) overlay.getDialog().findViewById(R.id.recycler_items)).getChildCount() == 1);

        // Tapping the account name expands its token list.
        overlay.getDialog().findViewById(R.id.account_name).performClick();
        RecyclerView tokens = overlay.getDialog().findViewById(R.id.payment_profile_email_recycler_view);
        await(() -> tokens.getChildCount() == 2);
        // Row 1 is the email token, added second.
        tokens.getChildAt(1).findViewById(R.id.token).performClick();

        // The view model is scoped to the activity, so it is the same instance the overlay writes
        // to.
        PaymentProfileViewModel viewModel = ViewModelProviders.of(amount).get(PaymentProfileViewModel.class);
        PaymentProfile chosen = viewModel.getSelectedProfileData().getValue();
        assertEquals("alex@example.com", chosen.getToken().getValue());
        // The server stores the chosen profile's id as the user's default.
        await(() -> server.describeUser("c-100").contains("\"defaultPaymentProfileId\":\"" + chosen.getId() + "\""));
        // The overlay dismisses itself, and the view model's default is reloaded to the chosen
        // profile.
        await(() -> !overlay.isAdded() && viewModel.getDefaultProfile().getId().equals(chosen.getId()));
    }
}
