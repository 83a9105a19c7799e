/*
 * Lets a signed-in user change their password by entering the current and a new one. Save is
 * enabled only when the current field is non-empty, the new password passes
 * PasswordStrengthChecker, and the two differ; both text watchers recompute this on every edit.
 * Tapping Save disables both buttons, shows loading and calls
 * MyInfoPasswordViewModel.changePassword. Observers on the view model's state and loading LiveData
 * then either return RESULT_OK with a message or show an error and re-enable the buttons. The view
 * fields and strings are filled in by MyInfoPasswordActivity_ViewBinding during ButterKnife.bind.
 */
package com.gartavio.zelle.ui.password;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import shared.common.core.util.ErrorHandler;
import shared.common.core.util.ResourceProvider;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.validation.PasswordStrengthChecker;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.zellepay.zelle.R;

import javax.inject.Inject;

public class MyInfoPasswordActivity extends ZelleBaseActivity {

    /**
     * Wrapper around the new password field; the strength checker shows its result through it.
     */
    TextInputLayout passwordWrapperField;

    EditText newPasswordField;

    EditText currentPasswordField;

    Button saveCta;

    Button cancelCta;

    /**
     * Used for field focus listeners and registered in onResume and unregistered in onPause.
     */
    @Inject
    AccountRepository inputManager;

    /**
     * Null until onCreate creates it; isSaveEnabled checks for null before using it.
     */
    PasswordStrengthChecker passwordValidator;

    /**
     * Loaded from resources by the view binding and sent back in the result intent on success.
     */
    String messagePasswordUpdated;

    String newPasswordError;

    private MyInfoPasswordViewModel viewModel;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getToolbarColor() {
        return R.color.my_info_title;
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }

    /**
     * Losing focus re-runs strength validation so its message appears without further typing; the
     * current password listener does the same.
     */
    private final View.OnFocusChangeListener newPasswordFocusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                passwordValidator.validate();
            }
        }
    };

    private final View.OnFocusChangeListener currentPasswordFocusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                passwordValidator.validate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_password);
        // Binding runs first so every bound field is set before the setup below touches them.
        ButterKnife.bind(this);
        getActivityComponent().inject(this);
        setupToolbar();

        // The provider scopes the view model to this activity, so it survives configuration
        // changes and the observers get its latest values again.
        viewModel = ViewModelProviders.of(this).get(MyInfoPasswordViewModel.class);

        TextInputLayout currentPasswordWrapperField = findViewById(R.id.my_info_password_current_field_wrapper);
        TextInputLayout newPasswordWrapperField = findViewById(R.id.my_info_password_new_field_wrapper);

        currentPasswordWrapperField.setTypeface(ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_regular));
        newPasswordWrapperField.setTypeface(ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_regular));

        newPasswordField.setEnabled(true);
        newPasswordField.setFocusableInTouchMode(true);

        // The checker is built on the bound wrapper, which uses the same view id as
        // newPasswordWrapperField above.
        passwordValidator = new PasswordStrengthChecker(passwordWrapperField, ResourceProvider.from(MyInfoPasswordActivity.this));

        newPasswordField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable e) {
                // Validating first makes isValid reflect the text just typed.
                passwordValidator.validate();

                if (isCurrentPasswordFilled() && passwordValidator.isValid()) {
                    // isSaveEnabled adds the check that the new password differs from the current
                    // one; for example, current "abc1" and new "abc1" keep Save disabled even when
                    // both other checks pass.
                    setSaveEnabled(isSaveEnabled());
                } else {
                    setSaveEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        inputManager.setFocusChangeListener(currentPasswordField, currentPasswordFocusListener);

        currentPasswordField.setTypeface(ResourcesCompat.getFont(this, R.font.avenir_next_lt_pro_regular));

        currentPasswordField.addTextChangedListener(new TextWatcher() {
            // This watcher does not re-validate; it relies on the last result from the new
            // password watcher or focus listener.
            public void afterTextChanged(Editable e) {
                if (isCurrentPasswordFilled() && passwordValidator.isValid()) {
                    setSaveEnabled(isSaveEnabled());
                } else {
                    setSaveEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        inputManager.setFocusChangeListener(newPasswordField, newPasswordFocusListener);


        //Listeners on the LiveData
        viewModel.getState().observe(this, passwordState -> {
            // SUCCESS finishes the screen; each error status also re-enables both buttons that
            // onSaveClicked disabled.
            switch (passwordState.getStatus()) {

                case SUCCESS:
                    finishWithSuccess();
                    break;
                case ERROR:
                    showError(passwordState.getMessage());
                    setButtonsEnabled(true);
                    break;
                case GENERIC_ERROR:
                    showGenericError();
                    setButtonsEnabled(true);
                    break;
                case NO_NETWORK_CONNECTIVITY_ERROR:
                    ErrorHandler.handle(this);
                    setButtonsEnabled(true);
                    break;
            }
        });

        viewModel.getLoading().observe(this, isLoading -> {
            // setValue(true) autoboxes to the cached Boolean.TRUE, so this identity check matches
            // a true value.
            if (isLoading == Boolean.TRUE) {
               beginLoading();
            } else   {
                endLoading();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume so the repository holds this
        // activity only while it is in the foreground.
        inputManager.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputManager.register(this);
    }

    private String getNewPassword() {
        return newPasswordField.getText().toString();
    }

    private String getCurrentPassword() {
        return currentPasswordField.getText().toString();
    }

    final boolean isCurrentPasswordFilled() {
        return !TextUtils.isEmpty(getCurrentPassword());
    }

    final boolean isSaveEnabled() {
        // TextUtils.equals treats two nulls as equal; here both strings come from the fields and
        // are never null.
        return passwordValidator != null && passwordValidator.isValid() && !TextUtils.equals(getNewPassword(), getCurrentPassword());
    }

    final void setSaveEnabled(boolean enabled) {
        saveCta.setEnabled(enabled);
    }

    protected void cancel() {
        finish();
    }

    protected void onSaveClicked() {
        // Buttons are disabled before the request so repeated taps cannot start a second change;
        // the state observer re-enables them on errors.
        setButtonsEnabled(false);
        beginLoading();
        viewModel.changePassword(newPasswordField.getText().toString(), getCurrentPassword());
    }

    private void finishWithSuccess() {
        endLoading();
        Intent intent = new Intent();
        // The result carries the success message under this key together with RESULT_OK.
        intent.putExtra("com.gartavio.zelle.extra.param.message", messagePasswordUpdated);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setButtonsEnabled(boolean enabled) {
        // Save is re-enabled on error regardless of whether the fields still pass validation.
        cancelCta.setEnabled(enabled);
        saveCta.setEnabled(enabled);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MyInfoPasswordActivity.class);
        return intent;
    }
}
