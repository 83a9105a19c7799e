/*
 * Checks that the bank chooser lists the network's banks (three here), filters them by a search
 * query, and starts the link-bank screen for the tapped row. No one is enrolled; the list comes
 * from the bank directory alone.
 */
package com.gartavio.zelle.ui.bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChooseBankActivityTest extends EnrollmentTestCase {

    @Test
    public void listsTheNetworksBanksAndLinksTheChosenOne() throws Exception {
        ChooseBankActivity activity = launch(ChooseBankActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        RecyclerView list = activity.findViewById(R.id.choose_bank_bank_list);
        // The adapter fills asynchronously; three is the full unfiltered list.
        await(() -> list.getAdapter().getItemCount() == 3);

        ((SearchView) activity.findViewById(R.id.choose_bank_search_view)).setQuery("cedar", false);
        // Filtering is asynchronous, and the query "cedar" leaves exactly one row.
        await(() -> list.getChildCount() == 1);
        // Each row is itself a TextView, so the row view is cast directly.
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("Cedar Credit Union", row.getText().toString());
        row.performClick();

        // Robolectric records started Intents instead of running them, so the link screen's extras
        // can be read without launching it.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkBankActivity.LinkBankReason.ZTB_ENROLLMENT, link.getSerializableExtra("EXTRA_LINK_BANK_REASON"));
        // The parcelled bank carries the id of the chosen row.
        assertEquals("bank-2", ((BankAccount) link.getParcelableExtra("BankToLink")).getBankId());
    }
}
