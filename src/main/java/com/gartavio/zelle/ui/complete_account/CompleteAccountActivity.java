/*
 * Validates the name, email and password form and sends it to AccountRepository.completeAccount.
 * Once the returned profile is saved in the session, it hands off to OAuthProcessorActivity and
 * finishes. join sets or clears every field's error before it returns, so all the problems show at
 * once. It disables the join button while the request runs. A taken email marks the email field;
 * any other failure shows a general error and enables the button again.
 */
package com.gartavio.zelle.ui.complete_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import app.core.common.util.AccountUtils;
import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.zellepay.zelle.R;

import javax.inject.Inject;

/**
 * A new user's name, email and password, which complete their account; enrollment then goes on
 * where the backend's enrollment state leads.
 */
public class CompleteAccountActivity extends ZelleBaseActivity {

    private static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    /**
     * A 7-character password fails validation and an 8-character one passes.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    EditText passwordField;
    TextInputLayout emailWrapperField;
    TextInputLayout passwordWrapperField;
    Button joinButton;

    String firstNameError;
    String lastNameError;
    String emailError;
    String passwordError;

    @Inject
    AccountRepository accountRepository;

    public static Intent createIntent(Context context) {
        return new Intent(context, CompleteAccountActivity.class);
    }

    public static Intent createIntent(Context context, String email) {
        return createIntent(context).putExtra(EXTRA_EMAIL, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_account);
        ButterKnife.bind(this);
        getActivityComponent().inject(this);
        // Fills in the email passed to createIntent(context, email). With the one-argument
        // createIntent the extra is null and the field stays empty.
        emailField.setText(getIntent().getStringExtra(EXTRA_EMAIL));
    }

    public void join() {
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        // Unlike the other fields, the password is not trimmed, so leading and trailing spaces
        // count toward its length and are sent as typed.
        String password = passwordField.getText().toString();
        firstNameField.setError(firstName.isEmpty() ? firstNameError : null);
        lastNameField.setError(lastName.isEmpty() ? lastNameError : null);
        emailWrapperField.setError(AccountUtils.isEmail(email) ? null : emailError);
        passwordWrapperField.setError(password.length() < MIN_PASSWORD_LENGTH ? passwordError : null);
        // The errors are read back from the wrappers rather than worked out again. Each setError
        // above also clears an earlier error once its field is valid.
        if (firstName.isEmpty() || lastName.isEmpty() || emailWrapperField.getError() != null
                || passwordWrapperField.getError() != null) {
            return;
        }

        // The button stays disabled until the request fails, so a second tap cannot start a second
        // request. On success the activity finishes with the button still disabled.
        joinButton.setEnabled(false);
        beginLoading();
        accountRepository.completeAccount(firstName, lastName, email, password).subscribe(profile -> {
            endLoading();
            session.saveUserProfile(profile);
            startActivity(OAuthProcessorActivity.createIntent(this, true));
            finish();
        }, e -> {
            endLoading();
            joinButton.setEnabled(true);
            // Only the EMAIL_TAKEN code is tied to a field; every other code gets the general
            // message.
            if (TextUtils.equals("EMAIL_TAKEN", ApiErrorParser.parse(this, e).getCode())) {
                emailWrapperField.setError(getString(R.string.complete_account_email_taken));
            } else {
                showError(getString(R.string.complete_account_error));
            }
        });
    }
}
