/*
 * Shows the confirm-and-note step of a send or request and hands the finished payment to
 * PerformTransactionActivity. An intent built by createIntent or createFromActivityIntent carries
 * the type, amount and contact. onCreate reads these, binds the views and, in the activity flow,
 * takes a prebuilt SplitRequest and may show a sending-account picker. A CTA tap goes through
 * onPaymentClicked, which may show a once-per-token warning dialog, and then attemptPayment. That
 * step either checks limits and records the prebuilt transaction, or builds a new one from the
 * note and the default account. The CTA is hidden while a payment is underway and shown again on
 * error or in onResume.
 */
package com.gartavio.zelle.ui.enternote;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.Group;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.core.data.AlertStore;
import app.shared.core.data.AlertType;
import app.core.common.tracking.analytics.Analytics;
import base.common.app.domain.interactor.SendingAccountLoader;
import base.common.app.domain.interactor.SetSendingAccountPresenter;
import app.shared.core.presentation.dialog.ThemedAlertDialogBuilder;
import app.common.core.util.AppConstants;
import app.common.core.util.LengthLimitWatcher;
import app.core.common.util.AccountUtils;
import app.shared.core.util.ActivityListeners;
import base.common.app.util.CalculatorConfig;
import app.shared.core.util.CircleTransform;
import app.shared.core.util.ClickGuard;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SendPaymentRequest;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.MessageLevel;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.model.TransactionType;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.choose_account.ChooseSendingAccountOverlayDialogFragment;
import com.gartavio.zelle.ui.choose_account.SendingAccountViewModel;
import com.gartavio.zelle.ui.enteramount.LimitCheckResult;
import com.gartavio.zelle.ui.findcontact.Contact;
import com.gartavio.zelle.ui.performtransaction.PerformTransactionActivity;
import com.gartavio.zelle.ui.split.SplitParticipant;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zellepay.zelle.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import javax.inject.Inject;

import retrofit2.HttpException;

public class EnterNoteActivity extends ZelleBaseActivity implements EnterNoteListener {

  /**
   * View and resource fields are not private because EnterNoteActivity_ViewBinding assigns them
   * directly from outside the class.
   */
  ImageView imageContact;

  TextView labelAmount;

  Button ctaEnterNote;

  TextInputLayout noteContainer;

  TextInputEditText noteEdit;

  LinearLayout linearLayoutMain;

  TextView labelFrom;

  TextView token;

  Group accountPickerGroup;

  Button accountsPicker;

  Drawable enterNoteSendGradient;

  Drawable enterNoteRequestGradient;

  String fromPrefix;
  String toPrefix;

  String snackbarOverSendLimitText;

  String snackbarOverAccountBalanceText;

  @Inject
  AlertStore alertStore;

  @Inject
  AccountGroup accountSource;

  @Inject
  SendingAccountLoader accountLoader;

  @Inject
  SetSendingAccountPresenter saveDefaultAccountService;

  /**
   * Created in onCreate only in the activity flow with linked accounts, or lazily by
   * onAccountsPickerClick; null otherwise.
   */
  private SendingAccountViewModel sendingAccountViewModel;

  private Contact contact;
  private String noteText;
  /**
   * Set in onCreate in the activity flow and by buildTransaction otherwise; recordTransaction
   * depends on it being non-null.
   */
  private SplitRequest transaction;
  /**
   * Checked first in onPaymentClicked; when it does not allow the click, the tap is dropped.
   */
  private ClickGuard clickGuard = new ClickGuard();

  /**
   * True only when the screen was opened through createFromActivityIntent; it chooses
   * recordTransaction over buildTransaction and enables the account picker.
   */
  private boolean activityFlow = false;

  /**
   * The amount is sent both as a formatted string and as a BigDecimal, and onCreate reads the
   * string. The type is stored by ordinal, so reading it back through TransactionType.fromOrdinal
   * depends on the enum keeping the same order.
   */
  public static Intent createIntent(Context context,
                                     TransactionType type,
                                     BigDecimal amount,
                                     Contact contact) {
    Intent intent = new Intent(context, EnterNoteActivity.class);
    intent.putExtra("com.gartavio.zelle.extra.param.action.id", type.ordinal());
    intent.putExtra("com.gartavio.zelle.extra.param.amount", CalculatorConfig.AMOUNT_FORMAT.format(amount));
    intent.putExtra("com.gartavio.zelle.extra.param.amount.big.decimal", amount);
    intent.putExtra("com.gartavio.zelle.extra.param.contact", contact);
    intent.putExtra("EXTRA_IS_ACTIVITY_FLOW", false);
    return intent;
  }

  /**
   * Forces SEND and takes the displayed contact from the first participant, so the request must
   * hold at least one participant and that entry must be a SplitParticipant.
   */
  public static Intent createFromActivityIntent(Context context, SplitRequest splitRequest) {
    Intent intent = new Intent(context, EnterNoteActivity.class);
    intent.putExtra("com.gartavio.zelle.extra.param.action.id", TransactionType.SEND.ordinal());
    intent.putExtra("com.gartavio.zelle.extra.param.amount", CalculatorConfig.AMOUNT_FORMAT.format(splitRequest.getAmount()));
    intent.putExtra("com.gartavio.zelle.extra.param.amount.big.decimal", splitRequest.getAmount());
    intent.putExtra("com.gartavio.zelle.extra.param.contact",
        ((SplitParticipant) splitRequest.getParticipants().get(0)).getContact());
    intent.putExtra("EXTRA_IS_ACTIVITY_FLOW", true);
    intent.putExtra("EXTRA_TRANSACTION_FROM_ACTIVITY", splitRequest);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_note);
    // Injection and binding run after setContentView, which ButterKnife.bind needs for the
    // inflated layout, and before any bound or injected field below is used.
    getActivityComponent().inject(this);
    ButterKnife.bind(this);

    int actionId = getIntent().getIntExtra(
        "com.gartavio.zelle.extra.param.action.id", TransactionType.SEND.ordinal()
    );
    String amount = getIntent().getStringExtra("com.gartavio.zelle.extra.param.amount");
    contact = getIntent().getParcelableExtra("com.gartavio.zelle.extra.param.contact");
    activityFlow = getIntent().getBooleanExtra("EXTRA_IS_ACTIVITY_FLOW", false);

    transactionType = TransactionType.fromOrdinal(actionId);
    // The amount is rounded to two decimals, half-up: for example, a parsed 10.005 becomes 10.01
    // and 7 becomes 7.00.
    this.transactionAmount = AccountUtils.parseAmount(amount).setScale(2, BigDecimal.ROUND_HALF_UP);

    // In the activity flow the transaction is passed in ready-made and the note field is hidden
    if (activityFlow) {
      transaction = getIntent().getParcelableExtra("EXTRA_TRANSACTION_FROM_ACTIVITY");
      // The type is reset to SEND whatever the passed request held, matching the action id written
      // by createFromActivityIntent.
      transaction.setTransactionType(TransactionType.SEND);
      noteContainer.setVisibility(View.GONE);

      if (session.hasLinkedAccounts()) {
        accountPickerGroup.setVisibility(View.VISIBLE);
        sendingAccountViewModel = ViewModelProviders.of(this).get(SendingAccountViewModel.class);
        observeSelectedAccount();
      } else {
        accountPickerGroup.setVisibility(View.INVISIBLE);
      }
    } else {
      accountPickerGroup.setVisibility(View.INVISIBLE);
    }

    addNoteTextWatcher();

    populateViews();
    // Registered here and unregistered in onDestroy, so the callback lives exactly as long as this
    // activity.
    ActivityListeners.register(this, new ContactCallback(this));
  }

  @Override
  protected void onDestroy() {
    ActivityListeners.unregister(this);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restores the CTA that attemptPayment hid, for example when the user returns from
    // PerformTransactionActivity.
    ctaEnterNote.setVisibility(View.VISIBLE);
  }

  public void onAccountsPickerClick() {
    // Outside the activity flow onCreate does not create the view model, so it is created here on
    // first use.
    if (sendingAccountViewModel == null) {
      sendingAccountViewModel = ViewModelProviders.of(this).get(SendingAccountViewModel.class);
    }
    // The callback receives the dialog's save-as-default choice and forwards it to
    // saveDefaultSendingAccount.
    ChooseSendingAccountOverlayDialogFragment.newInstance(this, saveDefault -> saveDefaultSendingAccount(saveDefault));
  }

  private void saveDefaultSendingAccount(boolean shouldSaveDefault) {
    if (sendingAccountViewModel.getSelectedAccount() == null) {
      return;
    }

    ReceivingAccount selectedAccount = sendingAccountViewModel.getSelectedAccount();

    SaveDefaultSendingAccountRequest request = new SaveDefaultSendingAccountRequest();
    request.setSendingAccountId(selectedAccount.getId());
    saveDefaultAccountService.setRequest(request);
    // On success the account list is reloaded and the selection observed again. On failure the
    // error is reported and the picker reopens after 250 ms.
    saveDefaultAccountService.execute(response -> {
            loadSendingAccounts();
            observeSelectedAccount();
        }, e -> {
            CrashReporter.report(e, HttpException.class, IOException.class);
            new Handler().postDelayed(() -> onAccountsPickerClick(), 250L);
        });
  }

  private void loadSendingAccounts() {
    // User id and session token must be set before execute. A successful load reloads the view
    // model; a failed one reports the error and reopens the picker.
    accountLoader.setUserId(session.getUserId());
    accountLoader.setSessionId(session.getSessionToken());
    accountLoader.execute(() -> sendingAccountViewModel.reload(), e -> {
            CrashReporter.report(e, HttpException.class, IOException.class);
            onAccountsPickerClick();
        });
  }

  @Override
  public void onHomeButtonClicked() {
    AccountUtils.navigateHome(this);
  }

  @Override
  protected int getStatusBarColor() {
    return R.color.memo_screen;
  }

  @Override
  public boolean hasHomeButton() {
    return true;
  }

  /**
   * For SEND, an ACTIVE token leads to the recipient-name alert only for a local contact when the
   * user has no linked accounts, and to the safe-user alert otherwise. RECIPIENT_UNKNOWN for a
   * non-local contact pays directly, and every other status gets the safe-user alert. For example,
   * a local contact with an ACTIVE token and linked accounts sees the safe-user alert. REQUEST and
   * other types skip the alerts.
   */
  public void onPaymentClicked() {
    if (!clickGuard.isClickAllowed()) {
      return;
    }

    if (TransactionType.SEND.equals(transactionType)) {
      if (contact.getTokenStatus() == RecipientStatusResponse.TokenStatusEnum.ACTIVE) {
        if (contact.isLocalContact() && !session.hasLinkedAccounts()) {
          showRecipientNameAlert(contact);
        } else {
          showSafeUserAlert(contact);
        }
      } else if (contact.getTokenStatus() == RecipientStatusResponse.TokenStatusEnum.RECIPIENT_UNKNOWN && !contact.isLocalContact()) {
        attemptPayment();
      } else {
        showSafeUserAlert(contact);
      }
    } else {
      attemptPayment();
    }
  }

  private void attemptPayment() {
    // The CTA stays hidden while the payment proceeds, and each early return below makes it
    // visible again.
    ctaEnterNote.setVisibility(View.INVISIBLE);
    hideKeyboard();
    if (activityFlow) {
      // Limits are checked only when an account is selected; with no linked accounts or no
      // selection, the transaction is recorded without a limit check.
      if (session.hasLinkedAccounts() && sendingAccountViewModel.getSelectedAccount() != null) {
        ReceivingAccount account = sendingAccountViewModel.getSelectedAccount();

        LimitCheckResult overLimitCheckResult = AccountUtils.checkLimits(
            transactionAmount, account.getSendLimit(), account.getBalance());

        // Any non-null result stops the payment and restores the CTA; OVER_SEND_LIMIT and
        // OVER_ACCOUNT_BALANCE each show their own warning first.
        if (overLimitCheckResult != null) {
          switch (overLimitCheckResult) {
            case OVER_SEND_LIMIT:
              getMessageBar().show(MessageLevel.WARNING, snackbarOverSendLimitText);
              break;
            case OVER_ACCOUNT_BALANCE:
              getMessageBar().show(MessageLevel.WARNING, snackbarOverAccountBalanceText);
              break;
          }
          ctaEnterNote.setVisibility(View.VISIBLE);
          return;
        }
      }
      recordTransaction();
    } else {
      buildTransaction();
    }
  }

  private void hideKeyboard() {
    AccountUtils.hideKeyboard(linearLayoutMain, this);
    noteEdit.clearFocus();
  }

  private void buildTransaction() {
    // A fresh SplitRequest is built from the typed note, the contact, the sender token and the
    // current date, and is marked as neither activity flow nor split.
    noteText = noteEdit.getText().toString();
    Analytics.trackNote(noteText);
    // The token is normalized in place, so the Contact object itself is changed.
    contact.setToken(AccountUtils.normalizeToken(contact.getToken()));
    SplitRequest.Builder transactionBuilder = new SplitRequest.Builder();
    transactionBuilder.transactionType(transactionType);
    transactionBuilder.amount(transactionAmount);
    transactionBuilder.contact(contact);
    transactionBuilder.note(noteText);
    transactionBuilder.senderToken(session.getUserToken());
    transactionBuilder.date(new Date());
    transactionBuilder.activityFlow(false);
    transactionBuilder.split(false);

    transaction = transactionBuilder.build();

    // With linked accounts, a SEND needs the default sending account and a REQUEST needs the
    // default receiving profile. If either is missing, a generic error is shown and the CTA is
    // restored instead of launching.
    if (session.hasLinkedAccounts() && TransactionType.SEND.equals(transactionType)) {
      ReceivingAccount account = accountSource.getDefaultAccount();

      if (account == null) {
        showGenericError();
        ctaEnterNote.setVisibility(View.VISIBLE);
        return;
      }

      transaction.setSendingAccountId(account.getId());
      // The account type is mapped by enum name, so SendingAccountTypeEnum needs a constant with
      // the same name, or valueOf throws IllegalArgumentException.
      transaction.setSendingAccountType(SendPaymentRequest.SendingAccountTypeEnum.valueOf(account.getAccountType().name()));
    }

    if (session.hasLinkedAccounts() && TransactionType.REQUEST.equals(transactionType)) {
      PaymentProfile paymentProfile = accountSource.getDefaultProfile();
      if (paymentProfile == null) {
        showGenericError();
        ctaEnterNote.setVisibility(View.VISIBLE);
        return;
      }
      transaction.setReceivingProfileId(paymentProfile.getId());
    }

    launchPerformTransaction();
  }

  private void recordTransaction() {
    // The timestamp is set just before launch, and analytics records the first recipient of the
    // prebuilt request.
    transaction.setTimestamp(new Date().getTime());
    startActivity(PerformTransactionActivity.createIntent(this, transaction, true, activityFlow));
    Analytics.trackPayment(transaction.getRecipientAt(0), transaction.getNote(), transaction.getAmount());
  }

  private void launchPerformTransaction() {
    startActivity(PerformTransactionActivity.createIntent(this, transaction, true, activityFlow));
  }

  private void addNoteTextWatcher() {
    noteEdit.addTextChangedListener(new LengthLimitWatcher(AppConstants.NOTE_MAX));
  }

  /**
   * Each call adds an observer that writes the selected account's display name onto the picker
   * button whenever the selected index changes.
   */
  private void observeSelectedAccount() {
    sendingAccountViewModel.getSelectedIndexData().observe(this, integer -> {
      ReceivingAccount account = sendingAccountViewModel.getSelectedAccount();
      if (account != null) {
        accountsPicker.setText(account.getDisplayName());
      }
    });

    // No account chosen yet: ask the user to pick one
    if (sendingAccountViewModel.getSelectedIndexData().getValue() == -1) {
      onAccountsPickerClick();
    }
  }

  private void populateViews() {
    String formattedAmount = getFormattedAmount();
    labelAmount.setText(formattedAmount);
    // The CTA shows the enum name, for example SEND, while its content description carries the
    // formatted amount.
    ctaEnterNote.setText(transactionType.name());
    ctaEnterNote.setContentDescription(formattedAmount);

    if (contact != null) {
      // The contact photo is loaded, center-cropped to 480 by 480 and made circular, with a
      // contact-based placeholder shown while it loads.
      RequestCreator request = Picasso.get().load(contact.getPhotoUri());
      request.transform(new CircleTransform());
      request.centerCrop();
      request.resize(480, 480);
      request.placeholder(AccountUtils.getContactPlaceholder(this, contact));
      request.into(imageContact);

      // SEND puts toPrefix before the contact name; every other type uses fromPrefix.
      StringBuilder labelFromText = new StringBuilder(
          transactionType.equals(TransactionType.SEND) ? toPrefix : fromPrefix
      );
      labelFrom.setText(labelFromText.append(contact.getName()).toString());

      AccountUtils.setContactToken(token, contact.getName(), contact.getToken());
    }

    // Only SEND and REQUEST change the status bar color and background; other types keep the
    // layout's own.
    switch (transactionType) {
      case SEND:
        setStatusBarColorRes(R.color.memo_screen);
        linearLayoutMain.setBackground(enterNoteSendGradient);
        break;
      case REQUEST:
        setStatusBarColorRes(R.color.memo_request_screen);
        linearLayoutMain.setBackground(enterNoteRequestGradient);
        break;
      default:
        break;
    }
  }

  /**
   * Shown at most once per contact token: after it is marked, later payments to that token go
   * straight to attemptPayment. Dismissing marks nothing and leaves the CTA visible, since it is
   * hidden only in attemptPayment.
   */
  public void showRecipientNameAlert(Contact matchingContact) {
    if (alertStore.wasShown(matchingContact.getToken(), AlertType.RECIPIENT_NAME_ALERT)) {
      attemptPayment();
    } else {
      ThemedAlertDialogBuilder builder = new ThemedAlertDialogBuilder(this, R.style.ZelleDialogTheme);
      builder.setRecipientNameAlert(matchingContact,
          (dialog, which) -> {
            alertStore.markShown(matchingContact.getToken(), AlertType.RECIPIENT_NAME_ALERT);
            attemptPayment();
          }, (dialog, which) -> dialog.dismiss()
      );
      builder.create().show();
    }
  }

  /**
   * Follows the same once-per-token pattern as showRecipientNameAlert, tracked under
   * SAFE_USER_ALERT.
   */
  public void showSafeUserAlert(Contact matchingContact) {
    if (alertStore.wasShown(matchingContact.getToken(), AlertType.SAFE_USER_ALERT)) {
      attemptPayment();
    } else {
      ThemedAlertDialogBuilder builder = new ThemedAlertDialogBuilder(this, R.style.ZelleDialogTheme);
      builder.setSafeUserAlert(matchingContact,
          (dialog, which) -> {
            alertStore.markShown(matchingContact.getToken(), AlertType.SAFE_USER_ALERT);
            attemptPayment();
          }, (dialog, which) -> dialog.dismiss()
      );
      builder.create().show();
    }
  }
}
