/*
 * Acts as a thin view over the states of OAuthExpiredViewModel. onCreate reads the refresh id and
 * token from the intent and observes the state. renderState starts the bank lookup on NOT_STARTED,
 * shows loading for in-progress states and reports the end through navigator. The bank link result
 * comes back to onActivityResult under request code 1 and becomes either a save of the
 * authorization code or a cancel. Every reported outcome finishes the activity.
 */
package com.gartavio.zelle.ui.oauth;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import app.shared.core.presentation.dialog.ThemedAlertDialogBuilder;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

import javax.inject.Inject;

/**
 * Transparent activity that runs the OAuth flow again to refresh an expired authorization and
 * reports success or failure for the given refresh id.
 */
public class OAuthExpiredActivity extends ZelleBaseActivity {

  /**
   * 0 when the intent lacks the extra; passed back unchanged with either outcome.
   */
  private int refreshId;
  private String jwtToken;
  private OAuthExpiredViewModel viewModel;

  @Inject
  TokenRefreshNotifier navigator;

  private void reportFailure() {

    navigator.onRefreshFailed(refreshId);

    // for failure and success, trigger result and exit
    finish();
  }

  private void reportSuccess() {

    navigator.onRefreshSucceeded(refreshId);

    // for failure and success, trigger result and exit
    finish();
  }

  @Override
  protected boolean hasToolbar() {
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // request code of the OAuth flow
      case 1: {
        // 1 is the request code renderState passes to fetchBankInfo; the two must stay equal or
        // this result is ignored.
        if (resultCode == Activity.RESULT_OK) {
          String authCode = data.getStringExtra("RESULT_EXTRA_AUTH_CODE");
          String authorization2 = data.getStringExtra("RESULT_EXTRA_AUTHORIZATION2");
          String bankOrgId = data.getStringExtra("RESULT_EXTRA_BANK_ORG_ID");
          String url = data.getStringExtra("RESULT_EXTRA_REDIRECT_URI");
          viewModel.saveAuthorizationCode(authCode, authorization2, bankOrgId, url, jwtToken);
        } else {
          // any other result ends the authorization
          viewModel.cancelAuth();
        }
        return;
      }
    }
  }

  @Override
  public void onBackPressed() {
    BackPressHandler.handle();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_risk_treatment_oauth);

    getWindow().setBackgroundDrawable(
      new ColorDrawable(getResources().getColor(R.color.transparent)));
    getActivityComponent().inject(this);

    //hide drop in animation
    overridePendingTransition(0, 0);

    // The keys match createIntent. A missing token stays null, and the view model then uses the
    // session token when saving.
    refreshId = getIntent().getIntExtra("EXTRA_REFRESH_ID", 0);
    jwtToken = getIntent().getStringExtra("EXTRA_JWT_TOKEN");
    viewModel = ViewModelProviders.of(this).get(OAuthExpiredViewModel.class);
    // LiveData hands its current value to a new observer, so the NOT_STARTED set by the view model
    // starts the flow. After a rotation the retained view model keeps its state, so the flow does
    // not start again.
    viewModel.getState().observe(this, this::renderState);
  }

  public void renderState(OAuthExpiredViewModel.AuthState authState) {

    // Each state first hides loading, so only the in-progress states below leave it shown.
    endLoading();
    switch (authState) {
      case NOT_STARTED: {
        viewModel.fetchBankInfo(this, 1, jwtToken);
        break;
      }
      case RETRIEVING_BANK_INFO: {
        beginLoading();
        break;
      }
      case RETRIEVING_BANK_INFO_GENERIC_EXCEPTION: {
        reportFailure();
        break;
      }
      case OAUTH_IN_PROGRESS: {
        beginLoading();
        break;
      }
      case OAUTH_CANCELED: {
        reportFailure();
        break;
      }
      case SAVING_AUTHORIZATION_CODE_IN_PROGRESS: {
        beginLoading();
        break;
      }
      case SAVING_AUTHORIZATION_CODE_CUSTOMER_ID_MISMATCH: {
        showCustomerMismatchDialog();
        break;
      }
      case SAVING_AUTHORIZATION_CODE_GENERIC_EXCEPTION: {
        reportFailure();
        break;
      }
      case SAVING_AUTHORIZATION_CODE_SUCCESS: {
        reportSuccess();
        break;
      }
    }
  }

  protected void showCustomerMismatchDialog() {

    // generate a dialog
    ThemedAlertDialogBuilder builder = new ThemedAlertDialogBuilder(this, R.style.ZelleDialogTheme);
    // Confirming this dialog is the only way the mismatch state reaches the navigator, and it does
    // so as a failure.
    builder.setOnConfirmListener((dialogInterface, i) -> reportFailure());
    builder.create().show();
  }

  public static Intent createIntent(Context context, int refreshId, String jwtToken) {
    Intent intent = new Intent(context, OAuthExpiredActivity.class);
    intent.putExtra("EXTRA_REFRESH_ID", refreshId);
    intent.putExtra("EXTRA_JWT_TOKEN", jwtToken);
    return intent;
  }

  @Override
  protected int getPrimaryDarkColor() {
    return R.color.zelle_primary_dark;
  }
}
