/*
 * Shows the user's debit card: masked last digits, bank name and a card logo. onCreate injects the
 * session, binds views through Butter Knife, wires errors, adapter and footer, and then calls
 * refreshAccount. refreshAccount reads the card from the session's profile again and binds it, or
 * closes the screen when there is no card. onSwitchCardClicked opens bank selection or debit card
 * entry, chosen by the session's enrollment.
 */
package com.gartavio.zelle.ui.accounts;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import app.core.common.tracking.analytics.Analytics;
import app.core.common.util.AccountUtils;
import shared.common.core.util.ErrorHandler;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.bank.ChooseBankActivity;
import com.gartavio.zelle.ui.dialog.TokenRegisteredDialog;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.zellepay.zelle.R;

/**
 * My debit card details activity
 */
public class MyAccountDebitCardActivity extends ZelleBaseActivity {
  /**
   * Set by getActivityComponent().inject in onCreate, so it is only usable after that call.
   */
  @Inject
  SessionManager session;

  /**
   * Assigned by MyAccountDebitCardActivity_ViewBinding from resources during ButterKnife.bind;
   * package-private so the binding can write them.
   */
  Drawable visaLogo;
  Drawable masterLogo;
  String debitCardMask;
  String debitCardUpdatedMsg;
  String visaText;
  String mastercardText;

  /**
   * Bound by ButterKnife.bind and set to null again by the binding's unbind.
   */
  TextView debitCardFieldNumber;
  TextView debitCardBankName;
  ImageView debitCardImage;
  RecyclerView recyclerView;
  TextView header;
  TextView footer;

  /**
   * Called through the listener that the binding puts on the switch-card button.
   */
  public void onSwitchCardClicked() {
    Analytics.trackEvent("Switch Accounts");
    if (session.isBankEnrollment()) {
      openChooseBank();
    } else {
      openAddDebitCard();
    }
  }

  private MyAccountDebitCardViewModel viewModel;
  private MyAccountDebitCardAdapter adapter;
  private TokenRegisteredDialog tokenDialog;
  private UserProfile accountSession;

  /**
   * Update the debit card image using the card type
   */
  private void updateCardImageByType() {
    // Case-insensitive match; any other type hides the logo with INVISIBLE, which keeps its layout
    // space.
    if (accountSession.getDebitCard().getCardType().equalsIgnoreCase("visa")) {
      debitCardImage.setImageDrawable(visaLogo);
      debitCardImage.setContentDescription(visaText);
    } else if (accountSession.getDebitCard().getCardType().equalsIgnoreCase("mastercard")) {
      debitCardImage.setImageDrawable(masterLogo);
      debitCardImage.setContentDescription(mastercardText);
    } else {
      debitCardImage.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Update the debit card image using the card number
   */
  private void updateCardImageByNumber() {
    // Used when no card type is set: a number starting with 4 shows the Visa logo, 5 the
    // Mastercard logo, and anything else hides it.
    if (accountSession.getDebitCard().getCardNumber().startsWith("4")) {
      debitCardImage.setImageDrawable(visaLogo);
      debitCardImage.setContentDescription(visaText);
    } else if (accountSession.getDebitCard().getCardNumber().startsWith("5")) {
      debitCardImage.setImageDrawable(masterLogo);
      debitCardImage.setContentDescription(mastercardText);
    } else {
      debitCardImage.setVisibility(View.INVISIBLE);
    }

  }

  /**
   * Bind debit card details to UI
   */
  private void bindCardDetails() {
    // finish() does not stop the caller, but refreshAccount has nothing left to run after this
    // return.
    if (accountSession.getDebitCard() == null) {
      // No debit card to show
      finish();
      return;
    }
    // The same last digits fill both the spoken description format and the debitCardMask format
    // string.
    String debitCard = accountSession.getDebitCard().getCardNumber();
    debitCardFieldNumber.setContentDescription(String.format(getString(R.string.debit_card_mask_description),
        AccountUtils.getLastDigits(debitCard)));
    debitCardFieldNumber.setText(String.format(debitCardMask, AccountUtils.getLastDigits(debitCard)));
    // Without a bank the name view keeps whatever text it already had.
    if (accountSession.getDebitCard().getBank() != null) {
      debitCardBankName.setText(accountSession.getDebitCard().getBank().getName());
    }
    // Reset first because either update method may have made the logo invisible on an earlier
    // bind.
    debitCardImage.setVisibility(View.VISIBLE);
    // The card type takes precedence; the card number is only the fallback.
    if (accountSession.getDebitCard().getCardType() == null) {
      updateCardImageByNumber();
    } else {
      updateCardImageByType();
    }
  }

  /**
   * Carries no extras, so the updated message in onCreate is not shown for this intent.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, MyAccountDebitCardActivity.class);
  }

  public void openAddDebitCard() {
    startActivity(AddDebitCardActivity.createIntent(this, AddDebitCardActivity.EntryMode.ACCOUNT));
  }

  /**
   * Refresh screen
   */
  public void refreshAccount() {
    // Reads the card from the session's current profile again, so a card changed elsewhere is
    // shown.
    accountSession.setDebitCard(session.getUserProfile().getDebitCard());
    bindCardDetails();
  }

  public void openChooseBank() {
    startActivity(ChooseBankActivity.createIntent(this, Boolean.TRUE));
    // Applied right after startActivity so the bank screen slides in from the left.
    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

  public void showUpdatedMessage() {
    showMessage(debitCardUpdatedMsg);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_account_debit_card);
    // Injection and binding must come before any use of session or the views below.
    getActivityComponent().inject(this);
    ButterKnife.bind(this);
    viewModel = ViewModelProviders.of(this).get(MyAccountDebitCardViewModel.class);
    // Observed with this activity as lifecycle owner; each error goes to handleError.
    viewModel.getErrors().observe(this, it -> handleError(it));
    adapter = new MyAccountDebitCardAdapter(this);
    tokenDialog = new TokenRegisteredDialog(this);
    // Kept so that refreshAccount can set the card on this profile before binding.
    accountSession = session.getUserProfile();
    header.setTypeface(null, Typeface.BOLD);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // When user clicks on footer, we open my info activity
    footer.setOnClickListener(v -> {
      Analytics.trackEvent("Edit Contact Info");
      startActivity(MyInfoActivity.createIntent(MyAccountDebitCardActivity.this));
    });
    // The message shows only when the extra's value equals its own key; the null check keeps
    // equals off a missing extra.
    if (getIntent().getStringExtra("com.gartavio.zelle.extra.param.debitcard.updt") != null) {
      if (getIntent().getStringExtra("com.gartavio.zelle.extra.param.debitcard.updt").equals("com.gartavio.zelle.extra.param.debitcard.updt")) {
        showUpdatedMessage();
      }
    }
    // Runs last, once the session, views and resources are all in place.
    refreshAccount();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void handleError(final MyAccountDebitCardViewModel.ErrorType errorType) {
    // Each error type maps to one message or dialog; any other value is ignored.
    switch (errorType) {
      case INTERNET_CONNECTIVIY_ERROR:
        ErrorHandler.showConnectivityError(this);
        break;
      case GENERIC_ERROR:
        showGenericError();
        break;
      case TOKEN_ALREADY_REGISTERED_ERROR:
        // Uses the dialog that onCreate builds.
        tokenDialog.showDialog();
        break;
      case REGISTER_ERROR:
        showError(getString(R.string.my_account_registration_error_message));
        break;
      case UNREGISTER_ERROR:
        showError(getString(R.string.my_account_un_registration_error_message));
        break;
      default:
        break;
    }
  }

  @Override
  protected int getToolbarColor() {
    // Returns a color resource ID, not a resolved color value.
    return R.color.my_info_title;
  }

  @Override
  public boolean showsBackButton() {return true;}
}
