/*
 * Lists each payment profile from the account repository by its token's display name and account
 * name, under a fixed message. It hands the profiles, their summaries, the injected use cases,
 * session and repository to MaxTokenAccountsAdapter. onCreate binds the views and injects
 * dependencies before populateAccounts, which reads both. Leaving with back reports RESULT_OK to
 * the caller.
 */
package com.gartavio.zelle.ui.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.core.shared.domain.actions.PaymentProfileLoader;
import app.core.main.domain.interactor.DeletePaymentProfileUseCase;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.AccountGroup;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyReceivingAccountsMaxTokenActivity extends ZelleBaseActivity {
    
    RecyclerView myReceiveAccountsView;
    
    TextView receivingAccountsMaxTokenMessage;
    
    List<PaymentProfile> profiles;
    private List<AccountSummary> summaries;
    
    @Inject
    AccountGroup repository;
    @Inject
    SessionManager dataSource;
    @Inject
    DeletePaymentProfileUseCase deleteUseCase;
    @Inject
    PaymentProfileLoader profileRequest;
    
    
    public static Intent createIntent(Context context) {
        return new Intent(context, MyReceivingAccountsMaxTokenActivity.class);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when back finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.activity_my_accounts_receiving_accounts_max_token);
        ButterKnife.bind(this);
    
        getActivityComponent().inject(this);
    
        populateAccounts();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected int getToolbarColor() {
        return R.color.my_info_title;
    }
    
   
    /**
     * The summaries and adapter are built only on the first call, one AccountSummary per profile
     * in repository order; for example, 2 profiles give 2 summaries at the same positions. Later
     * calls reuse the existing adapter and only notify it.
     */
    private void populateAccounts() {
        receivingAccountsMaxTokenMessage.setText(getString(R.string.my_account_add_receiving_accounts_max_token_message));
        profiles = repository.getPaymentProfiles();
        RecyclerView.Adapter adapter;
        if (myReceiveAccountsView.getAdapter() == null) {
            summaries = new ArrayList<>();
            for(PaymentProfile profile : profiles) {
                summaries.add(new AccountSummary(profile.getToken().getDisplayName(), profile.getAccount().getName()));
            }
            adapter = new MaxTokenAccountsAdapter(summaries, profiles, deleteUseCase, profileRequest, this, dataSource, repository);
            myReceiveAccountsView.setAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            myReceiveAccountsView.setLayoutManager(manager);
        } else {
            adapter = (MaxTokenAccountsAdapter) myReceiveAccountsView.getAdapter();
        }
        adapter.notifyDataSetChanged();
    }
    
    
}
