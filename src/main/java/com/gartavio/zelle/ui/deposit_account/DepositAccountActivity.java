/*
 * Collects a routing number, an account number typed twice and a checking or savings choice,
 * checks them against digit patterns, and hands them to DepositAccountViewModel to save. Three
 * FieldValidator instances give per-field feedback through the two listeners, and onSaveClicked
 * runs a full check before saving. The view model's state LiveData drives the screen: each change
 * ends loading and disables the form, then re-enables it, shows progress, shows an error, or
 * finishes with RESULT_OK or RESULT_CANCELED. Views are bound in onCreate, so the view fields are
 * null until then.
 */
package com.gartavio.zelle.ui.deposit_account;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import app.core.common.util.AccountUtils;
import app.core.common.util.FieldValidationListener;
import app.core.common.util.FieldValidator;
import app.core.common.util.FocusSource;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.model.payment.AccountType;
import com.zellepay.zelle.R;

public class DepositAccountActivity extends ZelleBaseActivity {

    Button saveCta;

    EditText accountNumber;

    EditText accountNumberReentry;

    EditText routingNumber;

    RadioButton checkingRadioButton;

    RadioButton savingsRadioButton;

    /**
     * Sets the validator's message on its field when e is true and clears the field's error when e
     * is false; the message is announced for accessibility only when the check came from focus
     * loss.
     */
    FieldValidationListener fieldFocusListener = (f, p, e, s) -> showFieldError(e, s == FocusSource.FOCUS_LOST, f.getErrorMessage(), f.getField());
    FieldValidationListener reentryFocusListener = (f, p, e, s) -> {
      // Adds a mismatch check that the pattern cannot express, applied only on focus loss. With
      // account 12345 and reentry 1234, leaving the reentry field shows the error even though 1234
      // matches the pattern.
      boolean errorCheck = (!TextUtils.equals(accountNumber.getText(), accountNumberReentry.getText())) && (s == FocusSource.FOCUS_LOST);
      boolean forceProcessing = s == FocusSource.FOCUS_LOST;
      showFieldError(e | errorCheck, forceProcessing, f.getErrorMessage(), f.getField());
    };

    /**
     * Assigned in onCreate; hasInvalidInput and validateFields read them, so neither may run
     * before onCreate.
     */
    FieldValidator accountNumberValidator;
    FieldValidator reentryValidator;
    FieldValidator routingValidator;

    DepositAccountViewModel viewModel;

    @Override
    public void onBackPressed() {
        // Back cancels only in the waiting state, which emits CANCELED and finishes the screen
        // through onStateChanged. In any other state, such as while saving, the press has no
        // effect because super.onBackPressed is not called.
        if (viewModel.getState().getValue() == DepositAccountViewModel.DepositAccountState.WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER) {
            viewModel.cancelSave();
        }
    }

    /**
     * Reports only the first failing check, in the order routing, account number, mismatch, and
     * sets that error on its field. The same text is returned for the message. The generic text is
     * returned when none of these three checks fails, for example when only the reentry validator
     * rejects.
     */
    private String validateFields() {
        if(!routingValidator.isValid()) {
            String error = getString(R.string.deposit_account_error_routing_number);
            routingNumber.setError(error);
            return error;
        }

        if (!accountNumberValidator.isValid()){
            String error = getString(R.string.deposit_account_error_account_number);
            accountNumber.setError(error);
            return error;
        }

        if(!TextUtils.equals(accountNumber.getText(), accountNumberReentry.getText())) {
            String error = getString(R.string.deposit_account_error_account_number_mismatch);
            accountNumberReentry.setError(error);
            return error;
        }

        return getString(R.string.deposit_account_error_generic);
    }


    private void resetFields() {
        // Restores checking as the default account type along with clearing the three text fields.
        checkingRadioButton.setChecked(true);
        routingNumber.getText().clear();
        accountNumber.getText().clear();
        accountNumberReentry.getText().clear();
    }

    private boolean hasInvalidInput() {
        // The non-short-circuit | calls isValid on every validator even after an earlier one
        // fails. The result is true when any field fails its pattern or the two account entries
        // differ.
        return !routingValidator.isValid() | !accountNumberValidator.isValid() | !reentryValidator.isValid() | !TextUtils.equals(accountNumber.getText(), accountNumberReentry.getText());
    }

    public static Intent createIntent(Context c) {
        return new Intent(c, DepositAccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deposit_account);
        ButterKnife.bind(this);
        setupToolbar();

        // Exactly nine digits: 123456789 passes, while 12345678 and 12345678a fail.
        routingValidator = new FieldValidator(
            null,
            routingNumber,
            "^([0-9]{9})$",
            getString(R.string.deposit_account_error_routing_number),
            fieldFocusListener, true);

        // Between 3 and 17 digits: 123 passes, while 12 and any 18-digit entry fail.
        accountNumberValidator = new FieldValidator(
            null,
            accountNumber,
            "^([0-9]{3,17})$",
            getString(R.string.deposit_account_error_account_number),
            fieldFocusListener, true);

        // Same pattern as the account number; equality with it is checked separately by
        // reentryFocusListener and hasInvalidInput.
        reentryValidator = new FieldValidator(
            null,
            accountNumberReentry,
            "^([0-9]{3,17})$",
            getString(R.string.deposit_account_error_account_number),
            reentryFocusListener, true);

        accountNumberReentry.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter key or the IME done action hides the keyboard and moves focus to
            // save; every action is reported consumed because the listener always returns true.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                AccountUtils.hideKeyboard(accountNumberReentry, this);
                saveCta.requestFocus();
            }
            return true;
        });


        // The current state is delivered once the activity is started, so the form's enabled state
        // is set from it right away.
        viewModel = ViewModelProviders.of(this).get(DepositAccountViewModel.class);
        viewModel.getState().observe(this, this::onStateChanged);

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
        AccountUtils.hideKeyboard(saveCta, this);

        // Invalid input shows the first error as a message and leaves the view model untouched.
        if (hasInvalidInput()) {
            String toastText = validateFields();
            showError(toastText);
            return;
        }

        String routing = routingNumber.getText().toString();
        String number = accountNumber.getText().toString();
        // Only the first account entry is sent; the reentry exists only to be compared with it.
        viewModel.saveAccount(routing, number, checkingRadioButton.isChecked() ? AccountType.CHECKING : AccountType.SAVINGS);
    }

    public void onStateChanged(DepositAccountViewModel.DepositAccountState state) {
        // Ending loading and disabling the form first means each case turns on only what it needs;
        // only the waiting state re-enables input.
        endLoading();
        setFormEnabled(false);
        switch (state) {
            case WAITING_FOR_ROUTING_AND_ACCOUNT_NUMBER:
                setFormEnabled(true);
                break;

            case SAVING_DEPOSIT_ACCOUNT_IN_PROGRESS:
                beginLoading();
                break;

            case SAVE_DEPOSIT_ACCOUNT_SUCCESSFUL:
                setResult(RESULT_OK);
                finish();
                break;

            case SAVE_DEPOSIT_ACCOUNT_ERROR_IN_NETWORK_NOT_ALLOWED:
                // The fields are cleared before the dialog appears, and the dialog's button
                // returns the view model to the waiting state, which re-enables the form.
                resetFields();
                showErrorDialog(
                    R.string.deposit_account_error_in_network_not_allowed_title,
                    R.string.deposit_account_error_in_network_not_allowed_body,
                    R.string.deposit_account_error_in_network_not_allowed_cta,
                    viewModel::resetState);
                break;

            case GENERIC_EXCEPTION:
                showGenericError();
                // Resetting right after the error emits the waiting state, so the form is enabled
                // again for a retry.
                viewModel.resetState();
                break;

            case CANCELED:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void showFieldError(boolean hasError, boolean shouldAnnounce, String msg, EditText field) {
        if (hasError) {
            field.setError(msg);
            if (shouldAnnounce) {
                field.announceForAccessibility(msg);
            }
        }
        else field.setError(null);
    }

    private void setFormEnabled(boolean enabled) {
        checkingRadioButton.setEnabled(enabled);
        savingsRadioButton.setEnabled(enabled);
        routingNumber.setEnabled(enabled);
        accountNumber.setEnabled(enabled);
        accountNumberReentry.setEnabled(enabled);
        saveCta.setEnabled(enabled);
    }
}
