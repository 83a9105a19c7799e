/*
 * Launcher screen that observes SplashState from its view model and turns each state into an
 * action: the update dialog, loading, a location prompt, or a move to the fresh-install,
 * permissions or GetStarted screen. Each move finishes this activity. The location prompt uses
 * request code 110. Its result resumes the initializer whatever the user chose, so the initializer
 * itself decides what comes next.
 */
package com.gartavio.zelle.ui.splash;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import lib.core.common.util.Logger;
import app.core.common.tracking.analytics.Analytics;

import com.gartavio.zelle.ui.dialog.UpdateRequiredDialog;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    private SplashActivityViewModel viewModel;

    private void showLoading() {
    }

    private void showUpdateRequiredDialog() {
        UpdateRequiredDialog dialog = new UpdateRequiredDialog(this);
        dialog.show();
    }

    private void goToFreshInstall() {
        startActivity(new Intent(this, SplashFreshInstallActivity.class));
        finish();
    }

    private void goToGetStarted() {
        Intent intent = GetStartedActivity.createIntent(this, false);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    private void goToPermissions(){
        startActivity(new Intent(this, PermissionsActivity.class));
        finish();
    }

    private void requestLocationPermission() {
        // Each check adds 0 if granted or -1 if denied, so the total is 0 only when every location
        // permission is granted. For example, one denied gives -1, which triggers the request.
        int locationGrantCode = 0;
        for(String permission : PermissionsActivity.locationPermissions) {
            locationGrantCode += ContextCompat.checkSelfPermission(this, permission);
        }
        if(locationGrantCode != 0) {
            // The request covers all of requiredPermissions, not only the location list. The
            // result comes back to onRequestPermissionsResult with code 110.
            ActivityCompat.requestPermissions(this, PermissionsActivity.requiredPermissions, 110);
        } else {
            // proceed with initialization permission management
            viewModel.recheckInitialization();
        }
    }

    private void handleState(SplashState splashState) {
        switch (splashState) {
            case UPDATE_REQUIRED:
                showUpdateRequiredDialog();
                break;
            // These are the intermediate states; they all share the loading branch.
            case UNINITIALIZED:
            case PROVIDER_INSTALLER:
            case INITIALIZING_MIXPANEL:
            case CHECKING_VERSION:
            case CHECKING_PERMISSIONS:
                showLoading();
                break;
            case FIRST_RUN_PROMPT_PERMISSION:
                goToFreshInstall();
                break;
            case MISSING_REQUIRED_PERMISSIONS:
                goToPermissions();
                break;
            case INITIALIZED:
                goToGetStarted();
                break;
            case PROMPT_FOR_LOCATION_PERMISSION:
                requestLocationPermission();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("Starting with locale: " + Locale.getDefault());

        viewModel = ViewModelProviders.of(this).get(SplashActivityViewModel.class);
        // initialize must run before getState, which returns null until initialize sets it. It
        // runs on each onCreate.
        viewModel.initialize(getApplication());
        viewModel.getState().observe(this, this::handleState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Analytics.trackPermissionResult(this);
        // Other request codes are ignored. With 110, initialization resumes whether or not
        // anything was granted.
        if (requestCode == 110) {
            viewModel.recheckInitialization();
        }
    }
}
