package com.gartavio.zelle.common.presentation.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.gartavio.zelle.common.di.AppComponent;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.gartavio.zelle.model.TransactionType;
import com.zellepay.zelle.R;

import java.math.BigDecimal;

import javax.inject.Inject;

import app.core.common.util.AccountUtils;

/**
 * Base of the app's screens: colours the status and action bars, hands out the Dagger component
 * and the session, and shows loading and errors.
 */
public class ZelleBaseActivity extends AppCompatActivity {

    @Inject
    protected SessionManager session;

    private LoadingDialogFragment loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, getToolbarColor())));
            if (!hasToolbar()) {
                getSupportActionBar().hide();
            }
        }
    }

    public AppComponent getActivityComponent() {
        return ((ZelleApplication) getApplication()).getAppComponent();
    }

    protected int getPrimaryDarkColor() {
        return R.color.zelle_primary_dark;
    }

    protected int getStatusBarColor() {
        return getPrimaryDarkColor();
    }

    protected int getToolbarColor() {
        return R.color.zelle_primary;
    }

    /** Shows the back arrow in the action bar when the screen asks for it. */
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showsBackButton());
        }
    }

    public boolean showsBackButton() {
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void beginLoading() {
        if (loading == null) {
            loading = LoadingDialogFragment.newInstance();
            loading.show(getSupportFragmentManager(), "loading");
        }
    }

    protected void endLoading() {
        if (loading != null) {
            loading.dismissProgress();
            loading = null;
        }
    }

    protected void showError(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // The payment flows: their action and amount, screen colours, home button and generic error.

    protected TransactionType transactionType;
    protected BigDecimal transactionAmount;

    public void setAction(TransactionType action) {
        transactionType = action;
    }

    public void setAmount(BigDecimal amount) {
        transactionAmount = amount;
    }

    /** The text for the flow's action: request, send or split. */
    protected String getTextForTransactionType(String request, String send, String split) {
        return transactionType == TransactionType.REQUEST ? request : transactionType == TransactionType.SPLIT ? split : send;
    }

    /** The flow's action and amount, such as "Split $25.00". */
    protected String getAmountLabel() {
        return getTextForTransactionType(getString(R.string.request), getString(R.string.send), getString(R.string.split))
                + getString(R.string.action_amount_format) + AccountUtils.formatAmount(transactionAmount);
    }

    protected MessageBar getMessageBar() {
        return new MessageBar(this);
    }

    /** The flow's amount as the screens show it, such as "$1,234.50". */
    protected String getFormattedAmount() {
        return getString(R.string.currency_prefix) + AccountUtils.formatAmount(transactionAmount);
    }

    /** Colours the status bar and the window behind the screen. */
    protected void setScreenColor(int colorRes) {
        setStatusBarColorRes(colorRes);
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    protected void setStatusBarColorRes(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    protected int getSendScreenColor() {
        return getToolbarColor();
    }

    /** Screens of the send flow say so; the base takes no action on it. */
    public boolean isSendFlowEnabled() {
        return false;
    }

    /** Screens of the split flow say so; the base takes no action on it. */
    public boolean isSplitFlowEnabled() {
        return false;
    }

    /** Dark status bar icons, for a light status bar. */
    public boolean isLightStatusBar() {
        return false;
    }

    /** The status bar takes getDarkBarColor() instead of getStatusBarColor(). */
    public boolean shouldUseDarkBar() {
        return false;
    }

    protected int getDarkBarColor() {
        return getPrimaryDarkColor();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (shouldUseDarkBar()) {
            setStatusBarColorRes(getDarkBarColor());
        }
        if (isLightStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Shows a home button in the action bar. */
    public boolean hasHomeButton() {
        return false;
    }

    public void onHomeButtonClicked() {
        AccountUtils.navigateHome(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (hasHomeButton()) {
            menu.add(Menu.NONE, R.id.action_home, Menu.NONE, R.string.home_title)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            onHomeButtonClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showGenericError() {
        showError(getString(R.string.generic_error));
    }

    /** Leaves a flow that cannot go on. */
    protected void cancel() {
        finish();
    }

    /** An error with a title and one button, which runs the action. */
    protected void showErrorDialog(int title, int message, int button, Runnable action) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> action.run())
                .setCancelable(false)
                .show();
    }

    /** Asks before an action, which the positive button runs; withCancel adds a cancel button. */
    protected void showConfirmationDialog(int title, int message, int positive, Runnable action, boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> action.run());
        if (withCancel) {
            builder.setNegativeButton(R.string.cancel_cta, null);
        }
        builder.show();
    }

    /** A passing note, such as a change that was saved. */
    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** False for screens that show no action bar, such as the transparent OAuth steps. */
    protected boolean hasToolbar() {
        return true;
    }
}

