package com.gartavio.zelle.common.presentation.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.gartavio.zelle.common.di.AppComponent;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.common.presentation.dialog.LoadingDialogFragment;
import com.zellepay.zelle.R;

import javax.inject.Inject;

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

