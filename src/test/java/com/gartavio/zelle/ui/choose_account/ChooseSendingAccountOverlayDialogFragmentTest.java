/*
 * Checks the sending-account overlay on the send-amount screen. With no default account yet, the
 * screen opens the overlay on its own. The overlay lists two accounts under the bank's name and
 * can show balances. Picking the second account saves it as the default on the server, and the
 * shared view model reloads it.
 */
package com.gartavio.zelle.ui.choose_account;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChooseSendingAccountOverlayDialogFragmentTest extends EnrollmentTestCase {

    @Test
    public void theChosenAccountIsSavedAsTheDefaultAndTheAmountScreenReloadsIt() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        session().setSelectedBank(bank("bank-1"));
        awaitNextActivity(launch(OAuthProcessorActivity.createIntent(RuntimeEnvironment.getApplication(), true)));
        EnterAmountActivity amount = launch(EnterAmountActivity.createIntent(RuntimeEnvironment.getApplication(),
                TransactionType.SEND, new Contact("Sam", "sam@example.com", null, null)));
        // No default account yet: the amount screen opens the chooser itself.
        ChooseSendingAccountOverlayDialogFragment overlay = (ChooseSendingAccountOverlayDialogFragment)
                amount.getSupportFragmentManager().findFragmentByTag(ChooseSendingAccountOverlayDialogFragment.fragmentTag);
        // The dialog already exists because the amount screen opened it while launching.
        RecyclerView accounts = overlay.getDialog().findViewById(R.id.recycler_items);
        // Accounts load asynchronously; this customer has two.
        await(() -> accounts.getChildCount() == 2);
        assertEquals("First Harbor Bank", ((TextView) overlay.getDialog().findViewById(R.id.bank_name)).getText().toString());

        // Balances are hidden until this checkbox is ticked.
        overlay.getDialog().findViewById(R.id.balances_checkbox).performClick();
        await(() -> accounts.getChildAt(1).findViewById(R.id.account_balance).getVisibility() == View.VISIBLE);
        // Row 1's balance is shown formatted as currency.
        assertEquals("$8,200.00", ((TextView) accounts.getChildAt(1).findViewById(R.id.account_balance)).getText().toString());
        accounts.getChildAt(1).findViewById(R.id.account_name).performClick();

        // The server records acc-2 as the default sending account.
        await(() -> server.describeUser("c-100").contains("\"defaultSendingAccountId\":\"acc-2\""));
        SendingAccountViewModel viewModel = ViewModelProviders.of(amount).get(SendingAccountViewModel.class);
        // The view model selects index 1 and reports that account as the default, so the amount
        // screen reloaded after the save.
        await(() -> viewModel.getSelectedIndexData().getValue() == 1 && viewModel.getSelectedAccount().isDefault());
    }
}
