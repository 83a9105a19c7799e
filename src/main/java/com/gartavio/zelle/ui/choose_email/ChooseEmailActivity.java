package com.gartavio.zelle.ui.choose_email;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;

import app.core.common.util.AccountUtils;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.add_debit_card.AddDebitCardActivity;
import com.gartavio.zelle.ui.oauth.ChooseEmailOverlayDialogFragment;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Where the user chooses the email they use with the app, to enrol with a debit card at a bank
 * without OAuth: one of the device's, or one they type, with their first and last name. The backend
 * starts their enrollment with them and this device's phone number, and the card comes next.
 */
public class ChooseEmailActivity extends ZelleBaseActivity {

    @Inject
    AccountRepository accountRepository;

    private TextInputLayout emailWrapper;
    private EditText firstNameField;
    private EditText lastNameField;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseEmailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_email);
        getActivityComponent().inject(this);
        emailWrapper = findViewById(R.id.choose_email_wrapper);
        firstNameField = findViewById(R.id.choose_email_first_name);
        lastNameField = findViewById(R.id.choose_email_last_name);
        findViewById(R.id.choose_email_continue).setOnClickListener(v -> onContinueClicked());

        // One email account on the device is filled in; several are offered to pick from.
        List<String> emails = new ArrayList<>();
        for (Account account : AccountManager.get(this).getAccounts()) {
            if (AccountUtils.isEmail(account.name) && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        if (emails.size() == 1) {
            emailWrapper.getEditText().setText(emails.get(0));
        } else if (emails.size() > 1 && savedInstanceState == null) {
            ChooseEmailOverlayDialogFragment.show(this, emails, (all, email) -> emailWrapper.getEditText().setText(email));
        }
    }

    private void onContinueClicked() {
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String email = emailWrapper.getEditText().getText().toString().trim();
        firstNameField.setError(firstName.isEmpty() ? getString(R.string.complete_account_first_name_error) : null);
        lastNameField.setError(lastName.isEmpty() ? getString(R.string.complete_account_last_name_error) : null);
        emailWrapper.setError(AccountUtils.isEmail(email) ? null : getString(R.string.complete_account_email_error));
        if (firstName.isEmpty() || lastName.isEmpty() || emailWrapper.getError() != null) {
            return;
        }
        beginLoading();
        String phoneNumber = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
        accountRepository.startDebitEnrollment(firstName, lastName, email, phoneNumber, session.getSelectedBank().getBankId()).subscribe(response -> {
            endLoading();
            session.startSession(response);
            // The session now has the email, so the link-bank screen goes straight to the card.
            startActivity(AddDebitCardActivity.createIntent(this, AddDebitCardActivity.EntryMode.ENROLLMENT));
            finish();
        }, e -> {
            endLoading();
            if (TextUtils.equals("EMAIL_TAKEN", ApiErrorParser.parse(this, e).getCode())) {
                emailWrapper.setError(getString(R.string.complete_account_email_taken));
            } else {
                showGenericError();
            }
        });
    }
}
