package com.gartavio.zelle.common.di;

import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.choose_account.ChooseAccountPresenter;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankViewModel;
import com.gartavio.zelle.ui.oauth.OAuthExpiredActivity;
import com.gartavio.zelle.ui.oauth.OAuthExpiredViewModel;
import com.gartavio.zelle.ui.oauth.OAuthFlowController;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.gartavio.zelle.ui.password.MyInfoPasswordActivity;
import com.gartavio.zelle.ui.password.MyInfoPasswordViewModel;
import com.gartavio.zelle.ui.password.NewPasswordActivity;
import com.gartavio.zelle.ui.password.NewPasswordViewModel;
import com.gartavio.zelle.ui.risk_treatment.oauth.RiskTreatmentOAuthViewModel;
import com.gartavio.zelle.ui.splash.PermissionsActivity;
import com.gartavio.zelle.ui.splash.SplashActivityViewModel;
import com.gartavio.zelle.ui.splash.SplashFreshInstallActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's one component: every screen and view model that calls inject(this) has its method here.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(SplashActivityViewModel viewModel);

    void inject(SplashFreshInstallActivity activity);

    void inject(PermissionsActivity activity);

    void inject(ChooseBankActivity activity);

    void inject(LinkBankActivity activity);

    void inject(LinkBankViewModel viewModel);

    void inject(OAuthProcessorActivity activity);

    void inject(OAuthFlowController controller);

    void inject(CompleteAccountActivity activity);

    void inject(ChooseAccountActivity activity);

    void inject(ChooseAccountPresenter presenter);

    void inject(EnableFingerprintActivity activity);

    void inject(MigrateEnrollmentCompleteActivity activity);

    void inject(OAuthExpiredActivity activity);

    void inject(OAuthExpiredViewModel viewModel);

    void inject(RiskTreatmentOAuthViewModel viewModel);

    void inject(MyInfoPasswordActivity activity);

    void inject(MyInfoPasswordViewModel viewModel);

    void inject(NewPasswordActivity activity);

    void inject(NewPasswordViewModel viewModel);

    /** For helpers that are not injected themselves. */
    SessionManager sessionManager();
}
