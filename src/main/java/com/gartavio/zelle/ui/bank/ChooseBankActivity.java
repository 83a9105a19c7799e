/*
 * Keeps every bank the backend returned in one list and the banks matching the current search in
 * another, which the inner adapter shows. Typing refilters at once, and when the banks arrive they
 * are filtered by whatever query is already typed. A tapped bank becomes the session's selected
 * bank and opens the link screen, with a reason chosen by the bank's type and the switch-card flag
 * from the intent.
 */
package com.gartavio.zelle.ui.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Lists the banks the backend serves, filtered by the search text; a tap links the bank, by OAuth
 * for a DDA bank and through the debit card for the others.
 */
public class ChooseBankActivity extends ZelleBaseActivity {

    private static final String EXTRA_IS_SWITCH_CARD_MODE = "EXTRA_IS_SWITCH_CARD_MODE";

    RecyclerView recyclerView;
    SearchView searchView;
    LinearLayout chooseBankParentLayout;
    TextView chooseBankHeader;

    @Inject
    AccountRepository accountRepository;

    /**
     * banks only grows when the load answers; shown is rebuilt from it on each filter and is the
     * list the adapter reads.
     */
    private final List<BankAccount> banks = new ArrayList<>();
    private final List<BankAccount> shown = new ArrayList<>();

    public static Intent createIntent(Context context, Boolean isSwitchCardMode) {
        return new Intent(context, ChooseBankActivity.class).putExtra(EXTRA_IS_SWITCH_CARD_MODE, isSwitchCardMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        ButterKnife.bind(this);
        getActivityComponent().inject(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BankAdapter());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filter(query);
                return true;
            }
        });
        // Until this answers, both lists are empty and no rows show; a failure shows a message and
        // leaves them empty.
        accountRepository.getBanks().subscribe(loaded -> {
            banks.addAll(loaded);
            filter(searchView.getQuery().toString());
        }, e -> showError(getString(R.string.choose_bank_error)));
    }

    private void filter(String query) {
        shown.clear();
        for (BankAccount bank : banks) {
            // Matching is a case-insensitive substring test in the US locale, so a query of "ba"
            // matches a name containing "Bank", and an empty query keeps every bank.
            if (bank.getName().toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US))) {
                shown.add(bank);
            }
        }
        // The whole list is refreshed because matches can appear or disappear at any position.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void linkBank(BankAccount bank) {
        session.setSelectedBank(bank);
        // A DDA bank links for ZTB enrollment; any other type, including null, links for debit
        // enrollment.
        LinkBankActivity.LinkBankReason reason = bank.getBankType() == BankResponse.BankTypeEnum.DDA
                ? LinkBankActivity.LinkBankReason.ZTB_ENROLLMENT : LinkBankActivity.LinkBankReason.DEBIT_ENROLLMENT;
        // The switch-card flag defaults to false when the intent lacks it.
        startActivity(LinkBankActivity.createIntent(this, reason, bank, false,
                getIntent().getBooleanExtra(EXTRA_IS_SWITCH_CARD_MODE, false)));
    }

    private class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BankAccount bank = shown.get(position);
            ((TextView) holder.itemView).setText(bank.getName());
            // The bank is captured at bind time, which stays correct because every filter rebinds
            // all rows.
            holder.itemView.setOnClickListener(v -> linkBank(bank));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
