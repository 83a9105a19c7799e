package com.gartavio.zelle.ui.choose_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.common.di.AppComponent;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import base.common.app.domain.interactor.SendingAccountLoader;
import base.common.app.domain.interactor.SetSendingAccountPresenter;

public class ChooseSendingAccountOverlayDialogFragmentTest extends EnrollmentTestCase {

    private final AppComponent component = ((ZelleApplication) RuntimeEnvironment.getApplication()).getAppComponent();

    @Test
    public void theChosenAccountIsSavedAsTheDefault() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        session().setSelectedBank(bank("bank-1"));
        SendingAccountLoader loader = component.sendingAccountLoader();
        loader.setUserId(session().getUserProfile().getUserId());
        loader.setSessionId(session().getSessionToken());
        boolean[] loaded = new boolean[1];
        loader.execute(() -> loaded[0] = true, e -> { });
        await(() -> loaded[0]);
        HomeScreenActivity host = launch(HomeScreenActivity.createIntent(RuntimeEnvironment.getApplication()));
        SendingAccountViewModel viewModel = ViewModelProviders.of(host).get(SendingAccountViewModel.class);
        boolean[] balancesChecked = new boolean[1];
        ChooseSendingAccountOverlayDialogFragment overlay = ChooseSendingAccountOverlayDialogFragment.newInstance(host, checked -> {
            balancesChecked[0] = checked;
            SaveDefaultSendingAccountRequest request = new SaveDefaultSendingAccountRequest();
            request.setSendingAccountId(viewModel.getSelectedAccount().getId());
            SetSendingAccountPresenter presenter = component.setSendingAccountPresenter();
            presenter.setRequest(request);
            presenter.execute(response -> { }, e -> { });
        });
        await(() -> overlay.getDialog() != null && ((RecyclerView) overlay.getDialog().findViewById(R.id.recycler_items)).getChildCount() == 2);
        RecyclerView accounts = overlay.getDialog().findViewById(R.id.recycler_items);
        assertEquals("First Harbor Bank", ((TextView) overlay.getDialog().findViewById(R.id.bank_name)).getText().toString());

        overlay.getDialog().findViewById(R.id.balances_checkbox).performClick();
        await(() -> accounts.getChildAt(1).findViewById(R.id.account_balance).getVisibility() == View.VISIBLE);
        assertEquals("$8,200.00", ((TextView) accounts.getChildAt(1).findViewById(R.id.account_balance)).getText().toString());
        accounts.getChildAt(1).findViewById(R.id.account_name).performClick();

        await(() -> server.describeUser("c-100").contains("\"defaultSendingAccountId\":\"acc-2\""));
        assertTrue(balancesChecked[0]);
        loader.execute(viewModel::reload, e -> { });
        await(() -> viewModel.getSelectedIndexData().getValue() == 1 && viewModel.getSelectedAccount().isDefault());
    }

    @Test
    public void beforeTheSessionIsReadyTheOverlayOpensEmpty() throws Exception {
        enrolled("bank-1", "c-100", "alex@example.com");
        HomeScreenActivity host = launch(HomeScreenActivity.createIntent(RuntimeEnvironment.getApplication()));

        ChooseSendingAccountOverlayDialogFragment overlay = ChooseSendingAccountOverlayDialogFragment.newInstance(host, checked -> { });

        await(() -> overlay.getDialog() != null && overlay.getDialog().isShowing());
        assertEquals(0, ((RecyclerView) overlay.getDialog().findViewById(R.id.recycler_items)).getAdapter().getItemCount());
    }
}
