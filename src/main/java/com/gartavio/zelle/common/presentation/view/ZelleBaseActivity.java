package com.gartavio.zelle.common.presentation.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.gartavio.zelle.common.di.AppComponent;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.zellepay.zelle.R;

/**
 * Base of the app's screens: colours the status bar, hands out the Dagger component and shows
 * errors.
 */
public class ZelleBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
    }

    public AppComponent getActivityComponent() {
        return ((ZelleApplication) getApplication()).getAppComponent();
    }

    protected int getStatusBarColor() {
        return R.color.zelle_primary_dark;
    }

    protected void showError(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
