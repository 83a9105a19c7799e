package com.gartavio.zelle.ui.risk_treatment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import app.shared.core.presentation.dialog.ThemedAlertDialogBuilder;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.zellepay.zelle.R;

/**
 * Base of a risk treatment's step screens: transparent over the screen whose step was risk-checked,
 * they finish with RESULT_OK once the step is treated, and with RESULT_CANCELED after an error.
 */
public abstract class RiskTreatmentBaseActivity extends ZelleBaseActivity {

    /** The risk session that the treatment answers, from the intent's "EXTRA_RISK_URL". */
    protected String riskUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        riskUrl = getIntent().getStringExtra("EXTRA_RISK_URL");
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void showGenericError() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.generic_error)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    protected void showCustomerIdMismatchError() {
        new ThemedAlertDialogBuilder(this, R.style.ZelleDialogTheme)
                .setOnConfirmListener((dialog, which) -> finish())
                .show();
    }

    protected void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
