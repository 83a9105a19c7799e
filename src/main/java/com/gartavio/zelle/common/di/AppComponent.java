/*
 * Declares the Dagger component built from AppModule. It fills the @Inject fields of the screens,
 * view models, presenters and helpers that pass themselves to its inject methods, and it hands out
 * the shared SessionManager. Because the component is @Singleton, each @Singleton binding, such as
 * SessionManager or the ZelleApi, is made once per component instance and shared by everything it
 * fills. An object must call its inject method before it reads any injected field, since those
 * fields are null until then.
 */
package com.gartavio.zelle.common.di;

import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.findcontact.AccessContactsActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListSplitActivity;
import com.gartavio.zelle.ui.performtransaction.PerformTransactionViewModel;
import com.gartavio.zelle.ui.split.SplitAmountActivity;
import com.gartavio.zelle.ui.transaction.TransactionHistoryActivity;

import app.shared.core.data.remote.InviteFriendsHelper;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.choose_account.ChooseAccountActivity;
import com.gartavio.zelle.ui.choose_account.ChooseAccountPresenter;
import com.gartavio.zelle.ui.choose_account.PaymentProfileViewModel;
import com.gartavio.zelle.ui.choose_account.SendingAccountViewModel;
import com.gartavio.zelle.ui.complete_account.CompleteAccountActivity;
import com.gartavio.zelle.ui.choose_email.ChooseEmailActivity;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.deposit_account.DepositAccountViewModel;
import com.gartavio.zelle.ui.deposit_account.ReviewDepositAccountActivity;
import com.gartavio.zelle.ui.deposit_account.ReviewDepositAccountViewModel;
import com.gartavio.zelle.ui.enroll.EnableFingerprintActivity;
import com.gartavio.zelle.ui.enroll.MigrateEnrollmentCompleteActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankActivity;
import com.gartavio.zelle.ui.link_bank.LinkBankViewModel;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivity;
import com.gartavio.zelle.ui.oauth.OAuthExpiredActivity;
import com.gartavio.zelle.ui.oauth.OAuthExpiredViewModel;
import com.gartavio.zelle.ui.oauth.OAuthFlowController;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.gartavio.zelle.ui.password.MyInfoPasswordActivity;
import com.gartavio.zelle.ui.password.MyInfoPasswordViewModel;
import com.gartavio.zelle.ui.password.NewPasswordActivity;
import com.gartavio.zelle.ui.password.NewPasswordViewModel;
import com.gartavio.zelle.ui.preferences.MyInfoPreferencesActivity;
import com.gartavio.zelle.ui.risk_treatment.oauth.RiskTreatmentOAuthViewModel;
import com.gartavio.zelle.ui.splash.PermissionsActivity;
import com.gartavio.zelle.ui.splash.SplashActivityViewModel;
import com.gartavio.zelle.ui.splash.SplashFreshInstallActivity;

import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardViewModel;
import com.gartavio.zelle.ui.accounts.MyAddReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyAddReceivingAccountsViewModel;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsMaxTokenActivity;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
import com.gartavio.zelle.ui.adjust_picture.AdjustPictureActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentNoSendingOrReceivingAccountsActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorContactYourBankActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthErrorRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentOAuthWelcomeBackRetryActivity;
import com.gartavio.zelle.ui.enroll.enroll_error.EnrollmentPatchPaymentProfilesFailureActivity;
import com.gartavio.zelle.ui.enroll.max_token_error.MaxTokenWelcomeBackActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.EmailTokenTakeOverD2DActivity;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's one component: every screen and view model that calls inject(this) has its method here.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    /**
     * Dagger fills only the fields declared by the parameter's static type and its superclasses.
     * Each concrete class therefore needs a method of its own, because passing a subclass to a
     * superclass's method would leave the subclass's own fields null.
     */
    void inject(SplashActivityViewModel viewModel);

    void inject(SplashFreshInstallActivity activity);

    void inject(PermissionsActivity activity);

    void inject(ChooseBankActivity activity);

    void inject(LinkBankActivity activity);

    /**
     * A screen and its view model each get a method, because injecting one never reaches the
     * fields of the other.
     */
    void inject(LinkBankViewModel viewModel);

    void inject(OAuthProcessorActivity activity);

    /**
     * Objects that are not screens, such as this controller, are filled the same way: whoever
     * builds one must call this before using its injected fields.
     */
    void inject(OAuthFlowController controller);

    void inject(CompleteAccountActivity activity);

    void inject(ChooseEmailActivity activity);

    void inject(AddDebitCardActivity activity);

    void inject(ChooseAccountActivity activity);

    void inject(ChooseAccountPresenter presenter);

    void inject(EnableFingerprintActivity activity);

    void inject(MigrateEnrollmentCompleteActivity activity);

    // The payment flows.

    void inject(AccessContactsActivity activity);

    void inject(ContactsListActivity activity);

    void inject(ContactsListSplitActivity activity);

    void inject(SplitAmountActivity activity);

    void inject(EnterAmountActivity activity);

    void inject(EnterNoteActivity activity);

    /**
     * Every method here resolves against the same singleton graph, so the SessionManager a payment
     * screen reads is the same object the enrollment screens filled.
     */
    void inject(PerformTransactionViewModel viewModel);

    void inject(TransactionHistoryActivity activity);

    void inject(InviteFriendsHelper helper);
    // Enrollment recovery and receiving accounts

    void inject(EnrollmentNoSendingOrReceivingAccountsActivity activity);

    void inject(EnrollmentOAuthErrorContactYourBankActivity activity);

    void inject(EnrollmentOAuthErrorRetryActivity activity);

    void inject(EnrollmentOAuthWelcomeBackRetryActivity activity);

    void inject(EnrollmentPatchPaymentProfilesFailureActivity activity);

    void inject(MaxTokenWelcomeBackActivity activity);

    void inject(EmailTokenTakeOverD2DActivity activity);

    void inject(PhoneTokenTakeOverActivity activity);

    void inject(MyAddReceivingAccountsActivity activity);

    void inject(MyAddReceivingAccountsViewModel viewModel);

    void inject(MyReceivingAccountsActivity activity);

    void inject(MyReceivingAccountsMaxTokenActivity activity);

    void inject(SendingAccountViewModel viewModel);

    void inject(PaymentProfileViewModel viewModel);

    void inject(DepositAccountViewModel viewModel);

    void inject(ReviewDepositAccountActivity activity);

    void inject(ReviewDepositAccountViewModel viewModel);

    void inject(MyNotificationSettingsActivity activity);
    void inject(OAuthExpiredActivity activity);

    void inject(OAuthExpiredViewModel viewModel);

    void inject(RiskTreatmentOAuthViewModel viewModel);

    void inject(MyInfoPasswordActivity activity);

    void inject(MyInfoPasswordViewModel viewModel);

    void inject(NewPasswordActivity activity);

    void inject(NewPasswordViewModel viewModel);

    // Account settings

    void inject(MyInfoActivity activity);

    /**
     * A Context field filled through any of these methods gets the Application from AppModule,
     * never the activity itself, so it outlives the screen.
     */
    void inject(MyInfoPreferencesActivity activity);

    void inject(AdjustPictureActivity activity);

    void inject(MyAccountActivity activity);

    void inject(MyAccountDebitCardActivity activity);

    /**
     * The order of these methods has no effect, since each is an independent entry point into the
     * same graph.
     */
    void inject(MyAccountDebitCardViewModel viewModel);

    /** For helpers that are not injected themselves. */
    SessionManager sessionManager();
}
