/*
 * Shows the amount entry screen for sending, requesting or splitting money, with the action and
 * contact taken from the launching intent. initViews wires a DefaultKeypadListener to the
 * calculator pager through ContactPresenter, starts AmountPresenter and restyles the screen for
 * the action. When account selection is enabled, view models back the account picker. Choosing an
 * account saves it as the default through a presenter, reloads the list and refreshes the picker,
 * and a failure reopens the chooser. The CTA reads the displayed amount and, after limit checks
 * for SEND, opens the note screen or the split contacts screen.
 */
package com.gartavio.zelle.ui.enteramount;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.tracking.analytics.Analytics;
import app.core.shared.domain.actions.PaymentProfileLoader;
import base.common.app.domain.interactor.SendingAccountLoader;
import base.common.app.domain.interactor.SetPaymentProfilePresenter;
import base.common.app.domain.interactor.SetSendingAccountPresenter;
import app.core.common.util.AccountUtils;
import app.shared.core.util.ClickGuard;
import lib.core.common.util.Logger;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.calculator.CalculatorPadLayout;
import com.gartavio.zelle.common.widget.calculator.CalculatorPadViewPager;
import com.gartavio.zelle.exception.MessageLevel;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.choose_account.ChoosePaymentProfileOverlayDialogFragment;
import com.gartavio.zelle.ui.choose_account.ChooseSendingAccountOverlayDialogFragment;
import com.gartavio.zelle.ui.choose_account.PaymentProfileViewModel;
import com.gartavio.zelle.ui.choose_account.SendingAccountViewModel;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.dialog.OverlayDialogBuilder;
import com.gartavio.zelle.ui.dialog.DialogConfirmListener;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListSplitActivity;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.home.HomeScreenActivity;
import com.zellepay.zelle.R;

import java.io.IOException;
import java.math.BigDecimal;

import javax.inject.Inject;

import retrofit2.HttpException;

/**
 * Screen for entering the transaction amount to send, request or split.
 */
public class EnterAmountActivity extends ZelleBaseActivity implements EnterAmountView {

  CalculatorPadLayout calculatorPadLayout;
  TextView enterAmountTitle;
  TextView textAmountView;
  LinearLayout tableRowContents;
  TextView enterAmountContactName;
  View keypadBackgroundView;
  FrameLayout keypadNumericBackgroundView;
  TextView calculatorText;
  Button ctaWho;
  CalculatorPadViewPager calculatorPadViewPager;
  Button accountsPicker;

  String request;
  String send;
  String split;
  String sendTo;
  String requestFrom;
  String splitWith;
  String sendToText;
  String requestFromText;
  String splitWithText;
  String accountsFrom;
  String fromPrefix;
  String toPrefix;
  String accountsTo;
  String withWhoElse;
  String overDailyLimitText;
  String transferPaymentLimitExceededErrorTitle;
  String snackbarOverDailyLimitText;
  String snackbarOverSendLimitText;
  String snackbarOverAccountBalanceText;
  String currencyPrefix;

  int keypadRequestNumericRequest;
  int keypadSendNumericSend;
  int keypadSplitNumericSplit;
  int enterAmountCalculatorTextColorRequest;
  int enterAmountCalculatorTextColorSend;
  int enterAmountCalculatorTextColorSplit;

  Drawable backgroundNameRequest;
  Drawable backgroundNameSend;

  @Inject
  AmountPresenter amountPresenter;
  @Inject
  SendingAccountLoader sendingAccountLoader;
  @Inject
  PaymentProfileLoader paymentProfileLoader;
  @Inject
  SetSendingAccountPresenter setSendingAccountPresenter;
  @Inject
  SetPaymentProfilePresenter setPaymentProfilePresenter;
  @Inject
  SessionManager sessionState;
  @Inject
  AccountRepository sessionRepository;

  private SendingAccountViewModel sendingAccountViewModel;
  private PaymentProfileViewModel paymentProfileViewModel;
  DefaultKeypadListener keypadListener;
  private OverlayDialogFragment overlayDialog;
  /**
   * Profile whose limits feed the daily limit check. initViews sets it from the session, and it is
   * replaced whenever setDailyLimitInfo is called.
   */
  private UserProfile dailyLimitInfo;
  private Contact selectedContact;
  /**
   * Defaults to SEND until initViews reads the action from the intent.
   */
  private TransactionType action = TransactionType.SEND;
  /**
   * Both flags are passed to analytics when an amount is accepted. They record whether a default
   * sending account save was started and whether it was requested as default.
   */
  private boolean hasSendingAccountSaveStarted = false;

  private boolean saveDefaultAccountOnSuccess = false;
  private ClickGuard clickGuard = new ClickGuard();

  final private ContactPresenter contactPresenter = new ContactPresenter();

  private final ViewPager.OnPageChangeListener pageChangeListener =
      new CalculatorPageListener(this);

  public void setSelectedContact(final Contact selectedContact) {
    this.selectedContact = selectedContact;
  }

  /**
   * Getting a intent.
   *
   * @param context The context.
   * @param action The action on the payment.
   * @return The tuned intent without contact.
   */
  public static Intent createIntent(final Context context,
      final TransactionType action) {
    // The action is stored as its ordinal and read back in initViews through
    // TransactionType.fromOrdinal.
    final Intent intent = new Intent(context, EnterAmountActivity.class);
    intent.putExtra("com.gartavio.zelle.extra.param.action.id", action.ordinal());
    return intent;
  }

  /**
   * Getting a intent.
   *
   * @param context The context.
   * @param action The action on the payment.
   * @param contact The param contact.
   * @return The tuned intent.
   */
  public static Intent createIntent(final Context context,
      final TransactionType action,
      final Contact contact) {
    final Intent intent = new Intent(context, EnterAmountActivity.class);
    intent.putExtra("com.gartavio.zelle.extra.param.action.id", action.ordinal());
    // The SEND and REQUEST layouts read the display name of this contact, so those actions need
    // one here.
    intent.putExtra("com.gartavio.zelle.extra.param.contact", contact);
    return intent;
  }

  /**
   * The layout must be set and bound, and injection done, before initViews uses the views and
   * injected presenters.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_amount);
    ButterKnife.bind(this);
    getActivityComponent().inject(this);
    initViews();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      // Only the action ordinal is saved, under a state key that differs from the intent key.
      outState.putInt("com.gartavio.zelle.state.param.action.id", this.action.ordinal());
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unregistering the listeners and receivers.
    if (this.contactPresenter != null) {
      // Removes the keypad listener that initViews registered, then detaches this view from the
      // amount presenter.
      this.contactPresenter.unregister(this.keypadListener);
    }
    if (this.amountPresenter != null) {
      this.amountPresenter.detachView();
    }
  }

  @Override
  public void onHomeButtonClicked() {
    final Intent intent = HomeScreenActivity.createIntent(this);
    // Clearing the task leaves the home screen as the only activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    sessionRepository.onActivityPaused();
  }

  @Override
  protected void onResume() {
    super.onResume();
    sessionRepository.onActivityResumed(this);
  }

  /**
   * Choose Payment Profile for Request Money or Split Money. Choose Sending Account for Send Money.
   */
  public void onAccountsPickerClick() {
    chooseAccount(false);
  }

  private void chooseAccount(final boolean requiredSelection) {
    // SEND opens the sending account chooser and saves the pick as default. REQUEST and SPLIT open
    // the payment profile chooser and save after a selection. Other actions open nothing.
    if (this.action == TransactionType.SEND) {
      ChooseSendingAccountOverlayDialogFragment.newInstance(this,
          balancesChecked -> saveDefaultSendingAccount(true));
    } else if (this.action == TransactionType.REQUEST || this.action == TransactionType.SPLIT) {
      ChoosePaymentProfileOverlayDialogFragment.newInstance(this, false,
          () -> saveDefaultPaymentProfile());
    }
  }

  /**
   * Go back to previous screen.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Slides out in the opposite direction to the transition used by openEnterNote.
    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

  /**
   * Get the minimum requirements about the screen (digit fields, backgrounds, colors). Getting the
   * actual contact's parcable from the previous screen.
   */
  private void initViews() {
    // The action must be known before the keypad mode and the screen styling below are set.
    this.action =
        TransactionType.fromOrdinal(getIntent().getIntExtra("com.gartavio.zelle.extra.param.action.id", -1));
    this.setSelectedContact(
        getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.contact"));

    // The view models are created only when account selection is enabled. The observers and
    // checkDailyLimit test the same flag before using them.
    if (sessionState.isAccountSelectionEnabled()) {
      sendingAccountViewModel = ViewModelProviders.of(this).get(SendingAccountViewModel.class);
      paymentProfileViewModel = ViewModelProviders.of(this).get(PaymentProfileViewModel.class);
    }
    this.amountPresenter.attachView(this);
    this.amountPresenter.start();

    // The listener binds its views from the whole window, so setContentView must already have run.
    this.keypadListener = new DefaultKeypadListener(getWindow().getDecorView().getRootView());
    this.keypadListener.setMode(action);
    // ContactPresenter links the pager to the keypad listener; onDestroy unregisters it.
    this.contactPresenter.register(this.calculatorPadViewPager, this.keypadListener);
    this.calculatorPadViewPager.addOnPageChangeListener(pageChangeListener);
    this.calculatorPadViewPager.setCurrentItem(1);

    // Initial limits come from the session; setDailyLimitInfo may replace them later.
    this.dailyLimitInfo = this.sessionState.getUserProfile();

    AccessibilityManager manager =
        (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
    if (manager.isEnabled()) {
      this.calculatorPadViewPager.setCurrentItem(1);
    }

    updateScreenForAction(this.action);
  }

  private void observePaymentProfiles() {
    if (sessionState.isAccountSelectionEnabled()) {
      // Keeps the picker label in step with the selected profile, and opens the chooser at once
      // when there is no default profile yet.
      paymentProfileViewModel.getSelectedProfileData().observe(this, profile -> {
        if (profile != null) {
          accountsPicker.setText(profile.getAccount().getDisplayName());
        }
      });
      if (paymentProfileViewModel.getDefaultProfile() == null) {
        chooseAccount(true);
      }
    }
  }

  private void observeSendingAccounts() {

    if (sessionState.isAccountSelectionEnabled()) {
      // A selected index of -1 means no sending account is chosen, which opens the chooser
      // immediately.
      sendingAccountViewModel.getSelectedIndexData().observe(this, index -> {
        ReceivingAccount selectedAccount = sendingAccountViewModel.getSelectedAccount();
        if (selectedAccount != null) {
          accountsPicker.setText(selectedAccount.getDisplayName());
        }
      });
      if (sendingAccountViewModel.getSelectedIndexData().getValue() == -1) {
        chooseAccount(true);
      }
    }
  }

  private void saveDefaultPaymentProfile() {
    final PaymentProfile profile =
        (PaymentProfile) paymentProfileViewModel.getSelectedProfileData().getValue();
    final PaymentProfile defaultProfile = paymentProfileViewModel.getDefaultProfile();

    // No request is sent when the chosen profile already is the default.
    if (profile.equals(defaultProfile)) {
      return;
    }
    Logger.logInfo("Saving selected profile as default");

    SaveDefaultPaymentProfileRequest saveDefaultPaymentProfileRequest =
        new SaveDefaultPaymentProfileRequest();
    saveDefaultPaymentProfileRequest.setPaymentProfileId(profile.getId());
    setPaymentProfilePresenter.setRequest(saveDefaultPaymentProfileRequest);
    // On success the profiles reload so the view model picks up the new default. On failure the
    // error is reported and the chooser reopens after 250 ms.
    setPaymentProfilePresenter.execute(
        (SaveDefaultPaymentProfileResponse response) -> loadPaymentProfiles(),
        throwable -> {
          CrashReporter.report(throwable, HttpException.class, IOException.class);
          new Handler().postDelayed(() -> chooseAccount(false), 250);
        });
  }

  private void saveDefaultSendingAccount(final boolean saveAsDefault) {

    ReceivingAccount sendingAccount = sendingAccountViewModel.getSelectedAccount();
    if (sendingAccount == null) {
      return;
    }

    // These flags stay set for analytics even if the save later fails.
    hasSendingAccountSaveStarted = true;
    saveDefaultAccountOnSuccess = saveAsDefault;

    SaveDefaultSendingAccountRequest setDefaultAccountRequest =
        new SaveDefaultSendingAccountRequest();
    setDefaultAccountRequest.setSendingAccountId(sendingAccount.getId());
    setSendingAccountPresenter.setRequest(setDefaultAccountRequest);
    setSendingAccountPresenter
        .execute((SaveDefaultSendingAccountResponse response) -> loadSendingAccounts(),
            throwable -> {
              CrashReporter.report(throwable, HttpException.class, IOException.class);
              new Handler().postDelayed(() -> chooseAccount(false), 250);
            });
  }

  private void loadSendingAccounts() {
    // The loader needs the session token and user ID before execute. A failed load reports the
    // error and reopens the chooser without a delay.
    sendingAccountLoader.setSessionId(this.sessionState.getSessionToken());
    sendingAccountLoader.setUserId(this.sessionState.getUserId());
    sendingAccountLoader.execute(() -> {
      sendingAccountViewModel.reload();
    }, throwable -> {
      CrashReporter.report(throwable, HttpException.class, IOException.class);
      chooseAccount(false);
    });
  }

  private void loadPaymentProfiles() {
    // Payment profiles follow the same pattern as sending accounts but need only the session
    // token.
    paymentProfileLoader.setSessionToken(this.sessionState.getSessionToken());
    paymentProfileLoader.execute(() -> paymentProfileViewModel.reload(),
        throwable -> {
          CrashReporter.report(throwable, HttpException.class, IOException.class);
          chooseAccount(false);
        });
  }

  /**
   * Change the colors and contents according to the current action.
   */
  private void updateScreenForAction(final TransactionType action) {
    // INVISIBLE keeps the picker's layout space when account selection is off.
    if (sessionState.isAccountSelectionEnabled()) {
      accountsPicker.setVisibility(View.VISIBLE);
    } else {
      accountsPicker.setVisibility(View.INVISIBLE);
    }

    switch (action) {
      // REQUEST and SEND show the contact's name, so they need a contact in the intent. SPLIT
      // hides the name and styles the CTA as a blue button instead.
      case REQUEST:
        enterAmountTitle.setText(request);
        enterAmountTitle.setContentDescription(
            String.format(getString(R.string.accessibility_amount_requested), textAmountView.getText()));
        setScreenColor(R.color.enter_amount_request_screen);
        tableRowContents.setBackgroundResource(R.drawable.gradient_enter_amount_request);
        keypadBackgroundView.setBackgroundResource(R.drawable.gradient_keypad_request);
        keypadNumericBackgroundView.setBackgroundColor(keypadRequestNumericRequest);
        ctaWho.setText(requestFromText);
        calculatorText.setTextColor(enterAmountCalculatorTextColorRequest);
        enterAmountContactName.setText(this.selectedContact.getDisplayName());
        enterAmountContactName.setBackground(backgroundNameRequest);
        observePaymentProfiles();
        break;
      case SPLIT:
        enterAmountTitle.setText(split);
        enterAmountTitle.setContentDescription(
            String.format(getString(R.string.accessibility_amount_to_split), textAmountView.getText()));
        setScreenColor(R.color.enter_amount_split_screen);
        tableRowContents.setBackgroundResource(R.drawable.gradient_enter_amount_split);
        keypadBackgroundView.setBackgroundResource(R.drawable.gradient_keypad_split);
        keypadNumericBackgroundView.setBackgroundColor(keypadSplitNumericSplit);
        ctaWho.setTextColor(ContextCompat.getColor(this, R.color.white_to_gray));
        ctaWho.setBackgroundResource(R.drawable.button_blue);
        ctaWho.setText(splitWithText);
        calculatorText.setTextColor(enterAmountCalculatorTextColorSplit);
        enterAmountContactName.setVisibility(View.INVISIBLE);
        observePaymentProfiles();
        break;
      case SEND:
      // Any action other than REQUEST or SPLIT is styled as SEND and observes sending accounts.
      default:
        enterAmountTitle.setText(send);
        enterAmountTitle.setContentDescription(
            String.format(getString(R.string.accessibility_amount_to_send), textAmountView.getText()));
        setScreenColor(getSendScreenColor());
        tableRowContents.setBackgroundResource(R.drawable.gradient_enter_amount);
        keypadBackgroundView.setBackgroundResource(R.drawable.gradient_keypad_send);
        keypadNumericBackgroundView.setBackgroundColor(keypadSendNumericSend);
        ctaWho.setText(sendToText);
        calculatorText.setTextColor(enterAmountCalculatorTextColorSend);
        enterAmountContactName.setText(this.selectedContact.getDisplayName());
        enterAmountContactName.setBackground(backgroundNameSend);
        observeSendingAccounts();
        break;
    }
  }

  /**
   * Checking the daily limit and go to the next screen or shows a snackbar according to the limit..
   *
   * @param toGo The amount to send at that time.
   */
  private void checkDailyLimit(final BigDecimal toGo) {

    // With account selection enabled, checkLimits compares the amount against the selected
    // account's send limit and balance. A null result means the amount is within both and the flow
    // continues; any other result only shows its warning, if it has one.
    if (sessionState.isAccountSelectionEnabled()) {
      ReceivingAccount sendingAccount = sendingAccountViewModel.getSelectedAccount();

      LimitCheckResult result =
          AccountUtils.checkLimits(toGo, sendingAccount.getSendLimit(), sendingAccount.getBalance());

      if (result != null) {
        switch (result) {
          case OVER_SEND_LIMIT:
            getMessageBar().show(MessageLevel.WARNING, snackbarOverSendLimitText);
            break;
          case OVER_ACCOUNT_BALANCE:
            getMessageBar().show(MessageLevel.WARNING, snackbarOverAccountBalanceText);
            break;
          default:
            break;
        }
      } else {
        proceedWithAmount(toGo);
      }

    } else {
      // Without account selection, only the profile's daily limit applies. For example, with a
      // limit of 2500, an amount of 2500.01 shows a warning with the formatted limit and a click
      // that opens the dialog, while 2500 proceeds.
      if (toGo.doubleValue() > this.dailyLimitInfo.getLimits().getDailyLimit()) {
        getMessageBar().show(MessageLevel.WARNING, snackbarOverDailyLimitText + " "
                + currencyPrefix + AccountUtils.formatAmount(
                new BigDecimal(this.dailyLimitInfo.getLimits().getDailyLimit().doubleValue())) + ".",
            createOverDailyLimitClickListener());
      } else {
        proceedWithAmount(toGo);
      }
    }
  }

  private void openEnterNote(final BigDecimal toGo) {
    final Intent intent = EnterNoteActivity.createIntent(this, this.action, toGo, selectedContact);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
  }

  /**
   * Calling the next screen.
   *
   * @param toGo The amount to send at that time.
   */
  private void proceedWithAmount(final BigDecimal toGo) {
    // Analytics records the amount together with the account-save flags before the note screen
    // opens.
    Analytics.trackAmountEntered(action,
        toGo, hasSendingAccountSaveStarted, saveDefaultAccountOnSuccess);
    openEnterNote(toGo);
  }

  /**
   * Showing a dialog if the user over the daily limit.
   */
  private View.OnClickListener createOverDailyLimitClickListener() {
    // Builds the dialog lazily, on a snackbar click when none is showing.
    return view -> {
      // A dialog that is already added is not built again on repeated snackbar clicks.
      if (overlayDialog != null && overlayDialog.isAdded()) {
        return;
      }
      OverlayDialogBuilder builder = new OverlayDialogBuilder();
      builder.setTitle(R.string.overlay_over_daily_limit);
      builder.setMessage(overDailyLimitText + " "
          + currencyPrefix + AccountUtils.formatAmount(
              new BigDecimal(dailyLimitInfo.getLimits().getDailyLimit().doubleValue())) + ".");
      builder.setNegativeButtonText(R.string.overlay_over_daily_limit_change_amount_btn_text);
      builder.setPositiveButtonText(R.string.overlay_over_daily_limit_change_account_btn_text);
      overlayDialog = builder.build();
      // Confirming rebuilds the task as the home screen followed by the debit card account screen,
      // so going back from that screen returns home.
      overlayDialog.setDialogConfirmListener((DialogConfirmListener) () -> {
        final Intent intent = HomeScreenActivity.createIntent(EnterAmountActivity.this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(EnterAmountActivity.this);
        stackBuilder.addNextIntent(intent);
        stackBuilder.addNextIntent(MyAccountDebitCardActivity.createIntent(EnterAmountActivity.this));
        stackBuilder.startActivities();
      });
      if (!overlayDialog.isAdded()) {
        overlayDialog.show(getSupportFragmentManager(), "OverDailyLimitDialog");
      }
    };
  }

  /**
   * Click handler for the CTA button which checks daily limit.
   */
  public void onToWhoClicked() {

    // The amount is announced on every press, even when the click guard then blocks the click.
    ctaWho.announceForAccessibility(getAccessibilityAmountText());
    if (!clickGuard.isClickAllowed()) {
      return;
    }

    final BigDecimal toGo =
        AccountUtils.parseAmount(textAmountView.getText().toString());
    // Zero or negative amounts do nothing. REQUEST proceeds without any limit check, SPLIT records
    // analytics and opens the split contacts list, and SEND goes through checkDailyLimit.
    if (toGo.doubleValue() > 0) {
      switch (action) {
        case REQUEST:
          proceedWithAmount(toGo);
          break;
        case SPLIT:
          Analytics.trackAmountEntered(action, toGo, hasSendingAccountSaveStarted,
              saveDefaultAccountOnSuccess);
          startActivity(
              ContactsListSplitActivity
                  .createIntent(EnterAmountActivity.this, this.action, toGo, true));
          break;
        case SEND:
          checkDailyLimit(toGo);
          break;
        default:
          proceedWithAmount(toGo);
          break;
      }
    }
  }

  @Override
  public void setDailyLimitInfo(final UserProfile dailyLimitInfo) {
    this.dailyLimitInfo = dailyLimitInfo;
  }

  @Override
  public boolean isSendFlowEnabled() {
    return true;
  }

  @Override
  protected int getSendScreenColor() {
    return R.color.enter_amount_send_screen;
  }

  /**
   * Mirrors the content descriptions set in updateScreenForAction, filling the current amount text
   * into the string for the action.
   */
  private String getAccessibilityAmountText() {
    switch (action) {
      case REQUEST:
        return String.format(getString(R.string.accessibility_amount_requested), textAmountView.getText());
      case SPLIT:
        return String.format(getString(R.string.accessibility_amount_to_split), textAmountView.getText());
      default:
        return String.format(getString(R.string.accessibility_amount_to_send), textAmountView.getText());
    }
  }
}
