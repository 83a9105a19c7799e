/*
 * Screen that lists the user's receiving accounts under the bank name. onCreate binds views,
 * injects dependencies and sets up the toolbar, then setupBankHeader shows the bank name and
 * reloads the payment profile. Whether that reload succeeds or fails, refreshAccountsList reads
 * the accounts from the repository. The first refresh builds the row models and the adapter, and
 * later refreshes reuse that adapter.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.shared.domain.actions.PaymentProfileLoader;
import app.core.main.domain.interactor.DeletePaymentProfileUseCase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.AccountGroup;
import com.zellepay.zelle.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

public class MyReceivingAccountsActivity extends ZelleBaseActivity {

    @Inject
    SessionManager session;

    @Inject
    PaymentProfileLoader enrollmentService;

    @Inject
    AccountGroup accountRepository;

    @Inject
    DeletePaymentProfileUseCase accountActions;

    List<PaymentProfile> bankAccounts;
    List<ReceivingAccount> receivingAccounts;

    @BindView(R.id.my_receiving_accounts_info)
    RecyclerView myReceiveAccountsView;
    @BindView(R.id.my_receiving_accounts_layout)
    RelativeLayout showSnackBarLayout;
    @BindView(R.id.receiving_accounts_bank_header)
    TextView showBankName;
    private List<AccountRowModel> accountItems;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The result is set before super, because super finishes the activity and a result set after
     * that would not reach the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    /**
     * Views are bound and dependencies injected before setupBankHeader, which uses showBankName
     * and session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_accounts_receiving_accounts_update);
        ButterKnife.bind(this);

        getActivityComponent().inject(this);

        setupToolbar();

        setupBankHeader();
    }

    @Override
    protected int getToolbarColor() {
        return R.color.my_info_title;
    }

    private void setupBankHeader() {

        // The header shows the bank name in upper case using the default locale.
        showBankName.setText(session.getUserProfile().getBankName().toUpperCase());

        // The list is refreshed whether or not the profile reload succeeds
        enrollmentService.setCustomerId(session.getCustomerId());
        enrollmentService.setSessionToken(session.getSessionToken());
        enrollmentService.execute(() -> refreshAccountsList()
                , error -> {
                    CrashReporter.report(error, HttpException.class, IOException.class);
                    refreshAccountsList();
                });
    }

    /**
     * Runs from the loader callbacks and touches RecyclerView, so those callbacks must arrive on
     * the main thread.
     */
    private void refreshAccountsList() {
        receivingAccounts = accountRepository.getReceivingAccounts();
        bankAccounts = accountRepository.getPaymentProfiles();
        MyReceivingAccountsAdapter listAdapter;

        // A missing adapter means this is the first refresh. Rows, decoration and layout manager
        // are set up only once, so the divider decoration is never added twice.
        if (myReceiveAccountsView.getAdapter() == null) {
            accountItems = new ArrayList<>();

            for (ReceivingAccount account : accountRepository.getReceivingAccounts()) {
                accountItems.add(new AccountRowModel(R.drawable.ic_arrow_down,
                        R.drawable.ic_arrow_top,
                        account));
            }
            // The adapter gets the shared accountItems list and the same services and repository,
            // so rows can act on accounts with the activity's session.
            listAdapter = new MyReceivingAccountsAdapter(accountItems, false, this, accountActions, enrollmentService, accountRepository, session);

            myReceiveAccountsView.setAdapter(listAdapter);
            myReceiveAccountsView.addItemDecoration(new AccountListDecoration(this));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            myReceiveAccountsView.setLayoutManager(linearLayoutManager);
        } else {
            // Later refreshes reuse the existing adapter and do not rebuild accountItems.
            listAdapter = (MyReceivingAccountsAdapter) myReceiveAccountsView.getAdapter();
        }

        // Redraws every row from the adapter's current list.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Callers start the screen with this intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MyReceivingAccountsActivity.class);
    }

}
