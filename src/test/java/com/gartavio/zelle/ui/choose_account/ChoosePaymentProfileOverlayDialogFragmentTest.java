package com.gartavio.zelle.ui.choose_account;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.RecyclerView;

import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.common.di.AppComponent;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.ui.EnrollmentTestCase;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.zellepay.zelle.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.core.shared.domain.actions.PaymentProfileLoader;
import base.common.app.domain.interactor.SetPaymentProfilePresenter;

public class ChoosePaymentProfileOverlayDialogFragmentTest extends EnrollmentTestCase {

    @Test
    public void theChosenProfileGoesBackToTheCallerWhichSavesItAsTheDefault() throws Exception {
        AppComponent component = ((ZelleApplication) RuntimeEnvironment.getApplication()).getAppComponent();
        String token = enrolled("bank-1", "c-100", "alex@example.com").getSession().getToken();
        http("POST", "enrollment/payment-profile", "{\"accountId\":\"acc-2\",\"token\":\"5551234567\"}", token);
        http("POST", "enrollment/payment-profile", "{\"accountId\":\"acc-2\",\"token\":\"alex@example.com\"}", token);
        session().setSelectedBank(bank("bank-1"));
        PaymentProfileLoader loader = component.paymentProfileLoader();
        loader.setSessionToken(token);
        boolean[] loaded = new boolean[1];
        loader.execute(() -> loaded[0] = true, e -> { });
        await(() -> loaded[0]);
        HomeScreenActivity host = launch(HomeScreenActivity.createIntent(RuntimeEnvironment.getApplication()));
        PaymentProfileViewModel viewModel = ViewModelProviders.of(host).get(PaymentProfileViewModel.class);
        PaymentProfile[] returned = new PaymentProfile[1];
        ChoosePaymentProfileOverlayDialogFragment overlay = ChoosePaymentProfileOverlayDialogFragment.newInstance(host, false, () -> {
            returned[0] = viewModel.getSelectedProfileData().getValue();
            SaveDefaultPaymentProfileRequest request = new SaveDefaultPaymentProfileRequest();
            request.setPaymentProfileId(returned[0].getId());
            SetPaymentProfilePresenter presenter = component.setPaymentProfilePresenter();
            presenter.setRequest(request);
            presenter.execute(response -> { }, e -> { });
        });
        await(() -> overlay.getDialog() != null && ((RecyclerView) overlay.getDialog().findViewById(R.id.recycler_items)).getChildCount() == 1);

        overlay.getDialog().findViewById(R.id.account_name).performClick();
        RecyclerView tokens = overlay.getDialog().findViewById(R.id.payment_profile_email_recycler_view);
        await(() -> tokens.getChildCount() == 2);
        tokens.getChildAt(1).findViewById(R.id.token).performClick();

        assertEquals("alex@example.com", returned[0].getToken().getValue());
        await(() -> server.describeUser("c-100").contains("\"defaultPaymentProfileId\":\"" + returned[0].getId() + "\""));
        await(() -> !overlay.isAdded());
    }
}
