/*
 * Shown when permissions are missing. Each permission has a status icon, and a button asks for
 * every permission not yet granted. A view binding connects the button to requestPermissions.
 * onRequestPermissionsResult then picks one outcome. If the required permission is denied with no
 * prompt left, it opens a dialog that leads to app settings. If it is denied otherwise, it shows
 * an error. If not, it moves on to GetStarted. onStart checks all items each time the screen
 * becomes visible, so coming back from settings with everything granted also moves on.
 * hasAllPermissions is a static check used by other screens, and it ignores location permissions.
 */
package com.gartavio.zelle.ui.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.core.common.tracking.analytics.Analytics;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.service.repository.AccountRepository;
import com.gartavio.zelle.ui.dialog.DialogConfirmListener;
import com.gartavio.zelle.ui.dialog.OverlayDialogBuilder;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

public class PermissionsActivity extends ZelleBaseActivity {

    /**
     * Passed as one request by the splash screens. It includes location, even though
     * hasAllPermissions skips location when deciding whether to continue.
     */
    public static final String[] requiredPermissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    /**
     * Entries in this list are skipped by hasAllPermissions. SplashActivity uses the list to
     * decide whether to prompt.
     */
    public static final List<String> locationPermissions = new ArrayList<>(Arrays.asList(
            "android.permission.ACCESS_FINE_LOCATION"
    ));


    /**
     * One row on the screen: the permission, its status image, the error text shown when it is
     * denied, and whether it blocks moving on.
     */
    private class PermissionItem {
        private ImageView imageView;
        private String permissionName;
        private String errorMessage;
        private boolean required;

        PermissionItem(String permissionName, ImageView imageView, String errorMessage, boolean required) {
            this.permissionName = permissionName;
            this.imageView = imageView;
            this.errorMessage = errorMessage;
            this.required = required;
        }

        /**
         * Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for the current
         * state. Other code compares against or sums these values.
         */
        int getGrantResult(){
            return ContextCompat.checkSelfPermission(PermissionsActivity.this, permissionName);
        }

        String getErrorMessage(){
            return errorMessage;
        }

        String getPermissionName(){
            return permissionName;
        }

        void updateImage(){
            if(getGrantResult() == PackageManager.PERMISSION_GRANTED){
                imageView.setImageResource(R.drawable.permission_accepted);
            }else{
                imageView.setImageResource(R.drawable.permission_denied);
            }
        }

        // true when the system will no longer show the permission prompt
        boolean isPermanentlyDenied(){
            // Below API M, runtime prompts do not exist, so this is false. The rationale flag is
            // also false for a permission that was never asked. Here it is only read after a
            // request result.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissionName);
        }

        boolean isRequired() {
            return required;
        }

    }

    @Inject
    AccountRepository appSettings;

    /**
     * The item order decides which item's error text is picked first in
     * onRequestPermissionsResult.
     */
    private final List<PermissionItem> permissionItems = new ArrayList<>();
    private CompositeDisposable subscriptions = new CompositeDisposable();

    private void refreshPermissionItems() {
        for(PermissionItem item: permissionItems){
            item.updateImage();
        }
    }

    private void goToGetStarted(){
        startActivity(GetStartedActivity.createIntent(this, false));
        // Finishing removes this screen, so back from GetStarted does not return here.
        finish();
    }


    private void showOverlayPermissionDialog() {
        OverlayDialogBuilder builder = new OverlayDialogBuilder();
        builder.setPositiveButtonText(R.string.permissions_overlay_button);
        builder.setTitle(R.string.permissions_overlay_title);
        builder.setMessage(R.string.permissions_overlay_body);

        OverlayDialogFragment fragment = builder.build();
        // Confirming opens this app's system details page with a new-task flag, and then closes
        // the dialog. When the user comes back, onStart checks every item again.
        fragment.setDialogConfirmListener(
                (DialogConfirmListener) () -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    fragment.dismiss();
                }
        );
        fragment.show(getSupportFragmentManager(), "OverlayGrantAccess");
    }


    public static boolean hasAllPermissions(Context context) {
        // Returns false at the first non-location permission that is not granted. For example,
        // phone granted and location denied gives true. Phone denied gives false.
        boolean denied = false;
        for (String s: requiredPermissions) {
            if (!locationPermissions.contains(s) && ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                break;
            }
        }
        return !denied;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        ButterKnife.bind(this);
        getActivityComponent().inject(this);

        // The only required item, so its error text is the one usually shown.
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                (ImageView) findViewById(R.id.permissions_phone_image),
                getString(R.string.permissions_phone_error), true));

        // Optional, with no error text, so a denial never blocks moving on after a result. It is
        // still asked for, and onStart still stays on this screen while it is not granted.
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
                (ImageView) findViewById(R.id.permissions_location_image), null, false));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Analytics.trackPermissionResult(this);
        refreshPermissionItems();
        boolean showPermissionDialog = false;
        String errorMessage = null;
        boolean showErrorDialog = false;

        for(PermissionItem item : permissionItems) {
            if(item.isRequired() && item.getGrantResult() != PackageManager.PERMISSION_GRANTED) {

                // The first failing required item gives its own message. Any later one switches to
                // the common message.
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = item.getErrorMessage();
                } else {
                    errorMessage = getString(R.string.permissions_common_error);
                }

                // This is overwritten for each failing required item, so the last one decides
                // whether the settings dialog is shown.
                showPermissionDialog = item.isPermanentlyDenied();
                showErrorDialog = true;
            }
        }

        if(showPermissionDialog){
            // The dialog is posted to run after this callback returns, not shown from inside it.
            new Handler().post(this::showOverlayPermissionDialog);
        }else if(showErrorDialog){
            showError(errorMessage);
        }else {
            goToGetStarted();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Icons are refreshed on each start so they match changes made in system settings. The
        // screen is skipped only when every item, including optional location, is granted.
        refreshPermissionItems();
        boolean needsPermissions = false;
        for(PermissionItem item : permissionItems) {
            if (item.getGrantResult() != PackageManager.PERMISSION_GRANTED) {
                needsPermissions = true;
                break;
            }
        }
        if(!needsPermissions) {
            goToGetStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        subscriptions.clear();
    }

    /**
     * Click handler reached through the view binding. It asks only for permissions not yet
     * granted, using request code 100; onRequestPermissionsResult ignores that code. If none are
     * missing, it goes straight on.
     */
    public void requestPermissions(View v){
        List<String> needPermissions = new ArrayList<>();
        for(PermissionItem item: permissionItems){
            if(item.getGrantResult() != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(item.getPermissionName());
            }
        }

        if(needPermissions.size() > 0) {
            // request for all not granted permissions
            String[] permissionArray = new String[needPermissions.size()];
            needPermissions.toArray(permissionArray);
            ActivityCompat.requestPermissions(this, permissionArray, 100);
        } else {
            goToGetStarted();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.zelle_primary_dark;
    }
}
