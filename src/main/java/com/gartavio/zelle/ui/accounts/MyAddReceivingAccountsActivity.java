/*
 * Lets the user type an email or phone number and add it as a receiving token for the account type
 * passed in the starting intent. The save button is enabled only while the text is a valid email
 * or phone. A save sends the text and account type to the view model and keeps the text for a
 * later take-over screen. The view model's loading, state and error streams are observed on every
 * resume. A success, or the back button, reopens the receiving-accounts list as a new task and
 * finishes this screen. Token conflicts open either the take-over flow or the max-tokens screen.
 */
package com.gartavio.zelle.ui.accounts;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lib.core.app.event.Event;
import app.core.common.util.AccountUtils;
import app.shared.core.util.ClickGuard;
import shared.common.core.util.ErrorHandler;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.TokenOperationResult;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.ui.enroll.token_take_over.PhoneTokenTakeOverActivity;
import com.zellepay.zelle.R;

public class MyAddReceivingAccountsActivity extends ZelleBaseActivity {

    /**
     * These four view fields are filled by the generated view binding when ButterKnife.bind runs
     * in onCreate.
     */
    TextView myReceiveAccountsNameView;

    EditText textAddReceivingAccount;

    Button ctaSave;

    View rootView;

    /**
     * receivingAccountType is carried in the Intent and read back in onCreate for each instance.
     */
    private static String EXTRA_PARAM_ACCOUNT_NAME = "EXTRA_PARAM_ACCOUNT_NAME";

    private static final String EXTRA_PARAM_ACCOUNT_TYPE = "EXTRA_PARAM_ACCOUNT_TYPE";

    private ReceivingAccount receivingAccountType;

    /**
     * Throttles the save button so repeated quick taps send only one add request.
     */
    private ClickGuard validator = new ClickGuard();

    /**
     * Keeps the exact text sent by the last save, because the take-over screen needs it after the
     * result arrives.
     */
    private String enteredToken;

    private MyAddReceivingAccountsViewModel viewModel;

    /**
     * Runs on every onResume, so the input is cleared and focused again each time the screen comes
     * back, and the observers are attached again.
     */
    private void observeViewModel() {
        String accountName = getIntent().getStringExtra(EXTRA_PARAM_ACCOUNT_NAME);
        myReceiveAccountsNameView.setText(accountName);
        textAddReceivingAccount.setText("");
        textAddReceivingAccount.requestFocus();

        viewModel = ViewModelProviders.of(this).get(MyAddReceivingAccountsViewModel.class);

        viewModel.getLoadingData().observe(this, this::handleProgress);

        viewModel.getStateData().observe(this, this::handleViewState);

        viewModel.getErrorData().observe(this, this::handleRegistrationResult);
    }

    public static Intent createIntent(Context context, String accountName, ReceivingAccount flowType) {
        Intent intent = new Intent(context, MyAddReceivingAccountsActivity.class);
        intent.putExtra(EXTRA_PARAM_ACCOUNT_NAME, accountName);
        intent.putExtra(EXTRA_PARAM_ACCOUNT_TYPE, flowType);
        return intent;
    }

    @Override
    protected int getToolbarColor() {
        return R.color.my_info_title;
    }

    private void handleRegistrationResult(Event<TokenOperationResult> eventResult) {
        // If the event gives no content, nothing is done, so an error already acted on is not
        // shown again.
        TokenOperationResult result = eventResult.getContentIfNotHandled();
        if (result == null) return;
        endLoading();
        switch (result.getCode()) {
            // These three codes all lead to the take-over screen with the text saved in
            // onSaveClicked.
            case TOKEN_IS_MAPPED_TO_ANOTHER_ACCOUNT:
            case TOKEN_IS_REGISTERED_BY_ANOTHER_CUSTOMER:
            case TOKEN_IS_MAPPED_TO_ANOTHER_FI:
                startActivity(PhoneTokenTakeOverActivity.createIntent(this,
                        enteredToken,
                        receivingAccountType,
                        result.getCode().name(),
                        PhoneTokenTakeOverActivity.TokenTakeOverFlow.SETTINGS));
                break;
            // Too many tokens sends the user to a separate screen instead of an inline error.
            case MAX_TOKENS_MAPPED:
                openMaxTokensScreen();
                break;
            // Every other result code, including ones not listed, shows the generic error.
            default:
                showGenericError();
                break;
        }
    }

    private void openMaxTokensScreen() {
        startActivity(MyReceivingAccountsMaxTokenActivity.createIntent(this));
    }


    private void handleViewState(Event<MyAddReceivingAccountsViewModel.AddAccountResult> eventResult) {
        MyAddReceivingAccountsViewModel.AddAccountResult result = eventResult.getContentIfNotHandled();
        if (result == null) return;
        switch (result) {
            case SUCCESS:
                // The list screen is started as a new task instead of simply returning, and
                // RESULT_OK is set for any caller waiting on a result.
                setResult(Activity.RESULT_OK);
                startActivity(MyReceivingAccountsActivity.createIntent(this).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
                break;
            case GENERIC_ERROR:
                showGenericError();
                break;
            case EXISTING_EMAIL:
                showError(String.format(getString(R.string.my_account_add_receiving_accounts_duplicate_token), getString(R.string.zelle_email)));
                break;
            case EXISTING_PHONE:
                showError(String.format(getString(R.string.my_account_add_receiving_accounts_duplicate_token), getString(R.string.zelle_mobile)));
                break;
            case INVALID_TOKEN:
                showError(this.getString(R.string.my_account_add_receiving_accounts_invalid_token));
                break;
            // Of the view-state cases, only connectivity ends loading here; the other cases rely
            // on the loading stream or the error handler to stop the progress.
            case INTERNET_CONNECTIVITY_ERROR:
                endLoading();
                ErrorHandler.showConnectivityError(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAddReceivingAccountTextChange() {
        // The same text is checked both ways: it is valid if it is either an email or a phone
        // number.
        boolean valid = AccountUtils.isEmail(textAddReceivingAccount.getText().toString())
                || AccountUtils.isPhone(textAddReceivingAccount.getText().toString());
        ctaSave.setEnabled(valid);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like a success: it reports RESULT_OK and reopens the list screen, whether
        // or not a token was added.
        setResult(Activity.RESULT_OK);
        startActivity(MyReceivingAccountsActivity.createIntent(this).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_accounts_add_receiving_accounts);
        // The account type is read before injection and binding, and it stays null if the starting
        // intent did not carry it.
        receivingAccountType = (ReceivingAccount) getIntent().getSerializableExtra(EXTRA_PARAM_ACCOUNT_TYPE);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        observeViewModel();
    }

    public void onSaveClicked() {

        // A tap the guard rejects returns before the text is stored or a request is sent.
        if (!validator.isClickAllowed()) {
            return;
        }

        enteredToken = textAddReceivingAccount.getText().toString();
        viewModel.addReceivingAccount(receivingAccountType, enteredToken);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The progress indicator follows the loading stream: true begins loading and false ends it.
     */
    private void handleProgress(Event<Boolean> eventResult) {
        Boolean result = eventResult.getContentIfNotHandled();
        if (result == null) return;
        if (result) {
            beginLoading();
        } else {
            endLoading();
        }
    }
}
