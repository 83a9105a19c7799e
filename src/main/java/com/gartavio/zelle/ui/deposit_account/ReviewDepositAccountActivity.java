/*
 * Shows the session's secondary payment profile (account type, routing number and account number)
 * and lets the user replace or remove it. The switch button opens a two-button dialog. One path
 * confirms and then asks ReviewDepositAccountViewModel to delete the profile. The other starts
 * DepositAccountActivity for a result and redisplays the account when it returns RESULT_OK. The
 * view model's loading and state LiveData drive the progress indicator, the error message and
 * finishing with RESULT_OK after a deletion.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.common.util.AccountUtils;
import app.shared.core.presentation.dialog.ThemedAlertDialogBuilder;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;
import com.zellepay.zelle.R;

public class ReviewDepositAccountActivity extends ZelleBaseActivity {

    TextView accountType;

    TextView routingNumber;

    TextView accountNumber;

    Button switchAccountCta;

    private ReviewDepositAccountViewModel viewModel;

    @Override
    public void onBackPressed() {
        // Disposes any delete in flight before the default back handling closes the screen.
        viewModel.cancel();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_secondary_profile);
        ButterKnife.bind(this);
        setupToolbar();

        // Injection runs before showAccount, which reads session.
        getActivityComponent().inject(this);
        showAccount();

        viewModel = ViewModelProviders.of(this).get(ReviewDepositAccountViewModel.class);
        viewModel.getLoading().observe(this, this::onLoadingChanged);
        viewModel.getState().observe(this, this::onStateChanged);

        // Removing the extra from the activity's intent means a recreated activity, which reads
        // the same intent, finds false and skips the message.
        if (getIntent().getBooleanExtra("EXTRA_SHOW_DEPOSIT_ACCOUNT_ADDED", false)) {
            // we only want to show this message once
            getIntent().removeExtra("EXTRA_SHOW_DEPOSIT_ACCOUNT_ADDED");
            showError(getString(R.string.snack_bar_deposit_account_success_created_text));
        }
    }

    /**
     * Shows the session's deposit account: at the start, and again once it was replaced.
     */
    private void showAccount() {
        SecondaryPaymentProfile secondaryPaymentProfile = session.getSecondaryPaymentProfile();
        // With no profile, the crash is reported and a generic error shown; the text views keep
        // their layout values.
        if (session.getSecondaryPaymentProfile() == null) {
            CrashReporter.report(new RuntimeException("secondaryPaymentProfile was null"));
            showGenericError();
        }
        else {
            accountType.setText(secondaryPaymentProfile.getAccountType().getDisplayName());
            routingNumber.setText(secondaryPaymentProfile.getRoutingNumber());
            accountNumber.setText(secondaryPaymentProfile.getAccountNumber());
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.my_info_title;
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }

    public void onSaveClicked(View button) {
        AccountUtils.hideKeyboard(switchAccountCta, this);

        ThemedAlertDialogBuilder builder = new ThemedAlertDialogBuilder(this, R.style.ZelleDialogTheme);
        // The first handler removes the account; the second adds a replacement account.
        builder.setButtons(this::onRemoveAccountClicked, this::onAddAccountClicked);
        builder.create().show();
    }

    private void onStateChanged(ReviewDepositAccountViewModel.ReviewDepositAccountState state) {
        // WAITING has no case, so the initial state delivered on observe changes nothing.
        switch (state) {
            case GENERIC_ERROR:
                showGenericError();
                break;

            case COMPLETE:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void onRemoveAccountClicked(DialogInterface dialogInterface, int i)  {
        // The delete starts only after the user confirms with OK in this second dialog.
        showConfirmationDialog(R.string.remove_deposit_warning_title,
            R.string.remove_deposit_warning_message,
            R.string.ok, this::removeAccount,
            true);
    }

    private void onAddAccountClicked(DialogInterface dialogInterface, int i) {
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(DepositAccountActivity.createIntent(this), 1);
    }

    /**
     * Deletes whichever profile the session holds at the moment the removal is confirmed.
     */
    private void removeAccount() { viewModel.deleteAccount(session.getSecondaryPaymentProfile()); }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        // Results for other request codes are ignored, and a canceled deposit screen leaves the
        // display unchanged.
        if (request != 1) return;

        if (result == RESULT_OK) {
            // showAccount re-reads the session rather than using data, so what is shown is
            // whatever the session now holds.
            showAccount();
            showError(getString(R.string.snack_bar_deposit_account_success_updated_text));
        }
    }

    private void onLoadingChanged(boolean loading) {
        if (loading) beginLoading();
        else endLoading();
    }

    public static Intent createIntent(Context c, boolean showDepositAccountAdded) {
        Intent intent = new Intent(c, ReviewDepositAccountActivity.class);
        // The key must match the one onCreate reads and removes.
        intent.putExtra("EXTRA_SHOW_DEPOSIT_ACCOUNT_ADDED", showDepositAccountAdded);
        return intent;
    }
}
