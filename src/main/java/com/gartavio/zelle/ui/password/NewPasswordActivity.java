/*
 * Screen for entering a new password, driven by the NewPasswordViewModel.PasswordState that
 * onCreate observes. UNINITIALIZED asks the view model to initialize, and INITIALIZE builds the
 * strength checker, sets up the toolbar and focuses the field. Later states show loading, map a
 * failure to a lockout or error message, or move to Get Started with the password-updated entry
 * point. Save is enabled only while the strength checker accepts the typed text.
 */
package com.gartavio.zelle.ui.password;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import shared.common.core.util.ErrorHandler;
import lib.core.common.util.Logger;
import shared.common.core.util.ResourceProvider;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.RiskTreatmentRequiredResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.validation.PasswordStrengthChecker;
import com.gartavio.zelle.exception.ApiErrorDetail;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.exception.SyvitecException;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.get_started.GetStartedEntryPoint;
import com.gartavio.zelle.ui.risk_treatment.RiskEngineException;
import com.gartavio.zelle.ui.risk_treatment.RiskTreatmentCanceledException;
import com.zellepay.zelle.R;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class NewPasswordActivity extends ZelleBaseActivity {

    private NewPasswordViewModel viewModel;

    EditText textNewPassword;

    AppCompatCheckBox showPasswordSwitch;

    Button ctaSave;

    TextInputLayout newPasswordTextInputLayout;

    String messagePasswordUpdated;

    /**
     * Used to show the keyboard and registered with this activity only between onResume and
     * onPause.
     */
    @Inject
    AccountRepository inputManager;

    /**
     * Null until the INITIALIZE state arrives; onNewPasswordTextChanged skips its work while it is
     * null.
     */
    private PasswordStrengthChecker passwordValidator;

    @Override
    protected int getToolbarColor() {
        return R.color.my_info_title;
    }

    private void initPasswordField() {
        passwordValidator = new PasswordStrengthChecker(newPasswordTextInputLayout, ResourceProvider.from(NewPasswordActivity.this));
        // The keyboard is shown and focus moved to the field so typing can start at once.
        inputManager.showKeyboard(textNewPassword);
        textNewPassword.requestFocus();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NewPasswordActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        ButterKnife.bind(this);
        getActivityComponent().inject(this);

        viewModel = ViewModelProviders.of(this).get(NewPasswordViewModel.class);
        // Observing with this activity as owner delivers the current state, if any, as soon as the
        // activity is started.
        viewModel.getState().observe(this, this::handleViewState);
    }

    public void onNewPasswordTextChanged() {
        if (passwordValidator != null) {
            // The checker is given the current text before validating; Save follows the result, so
            // for example text that fails the checker disables Save.
            passwordValidator.setPassword(textNewPassword.getText().toString());
            passwordValidator.validate();
            ctaSave.setEnabled(passwordValidator.isValid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inputManager.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputManager.register(this);
    }

    public void onSaveClicked() {
        // No loading is shown here; it appears when the state changes to
        // PASSWORD_CHANGE_IN_PROGRESS.
        viewModel.changePassword(textNewPassword.getText().toString());
    }

    public void onShowPasswordCheckboxClicked(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text and unchecked masks it.
        textNewPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    private void handleViewState(NewPasswordViewModel.PasswordState state) {
        // Loading is ended on every state change, so it stays visible only while the state is
        // PASSWORD_CHANGE_IN_PROGRESS.
        endLoading();
        switch (state) {
            case UNINITIALIZED:
                viewModel.initialize();
                break;
            case INITIALIZE:
                setupToolbar();
                initPasswordField();
                break;
            case PASSWORD_CHANGE_IN_PROGRESS:
                beginLoading();
                break;
            case PASSWORD_CHANGE_FAILED:
                handlePasswordError(viewModel.getError());
                break;
            case TRANSITION_TO_GET_STARTED:
                startActivity(GetStartedActivity.createIntent(this, GetStartedEntryPoint.PASSWORD_UPDATED));
                // Finishing removes this screen, so going back from Get Started does not return
                // here.
                finish();
                break;
        }
    }

    /**
     * Checked in order: network error, unparseable error, unknown code, then lockout codes. The
     * lockout cases are handled by the session and show no dialog.
     */
    private void handlePasswordError(Throwable error) {
        // The listed exception types are passed to the crash reporter along with the error.
        CrashReporter.report(error, SyvitecException.class, RiskEngineException.class,
                RiskTreatmentCanceledException.class, HttpException.class, IOException.class);
        Logger.logError("  Observation: Edit Password failed");
        if (ErrorHandler.shouldHandle(error)) {
            // Network errors are left to ErrorHandler, and no further parsing is done.
            ErrorHandler.handle(this);
            return;
        }
        ApiErrorDetail errorDetail = ApiErrorParser.parse(getApplication(), error);

        if (errorDetail == null) {
            showGenericError();
            return;
        }

        RiskTreatmentRequiredResponse.ErrorCodeEnum errorCode = parseErrorCode(errorDetail);

        if (errorCode == null) {
            Logger.logInfo("GetStartedPresenter.loginError: " + Logger.describe(error));
            Logger.logError(Logger.describe(error));
            showGenericError();
        } else {
            switch (errorCode) {
                case LOCKOUT_FULL:
                    Logger.logInfo("RiskPasswordFragment.Error: lockout()");
                    // Lockout is handled by the session; this screen shows no message of its own
                    // for it.
                    session.lockOut();
                    break;
                case LOCKOUT_TIMED:
                    Logger.logInfo("RiskPasswordFragment.Error: showSpecificError(for locked timed)");
                    session.showTimedLockout();
                    break;
                default:
                    showGenericError();
                    break;
            }
        }
    }

    private RiskTreatmentRequiredResponse.ErrorCodeEnum parseErrorCode(ApiErrorDetail errorDetail) {
        try {
            // valueOf throws for an unknown or null code, and either case becomes null, which
            // leads to the generic error.
            return RiskTreatmentRequiredResponse.ErrorCodeEnum.valueOf(errorDetail.getCode());
        } catch (Exception e) {
            return null;
        }
    }
}
