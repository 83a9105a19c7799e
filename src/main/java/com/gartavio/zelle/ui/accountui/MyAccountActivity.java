/*
 * Shows the account screen: the profile picture and name, a menu of account sections and a version
 * line, and lets the user replace the profile photo. onCreate injects dependencies, binds views,
 * sets up the photo dialog listener and asks the presenter to load the profile, which is drawn by
 * showProfile, the ProfileView callback. Changing the photo runs changePic, the dialog listener,
 * launchPhotoPicker and a permission check, then the camera or gallery, then the adjust-picture
 * screen, then refreshProfile. onActivityResult and onRequestPermissionsResult pick up each step
 * by its request code. cameraUri and photoSource carry state between these steps, and cameraUri is
 * saved across activity recreation.
 */
package com.gartavio.zelle.ui.accountui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.common.tracking.analytics.Analytics;
import app.shared.core.data.remote.InviteFriendsHelper;
import app.core.common.util.AccountUtils;
import app.shared.core.util.CircleTransform;
import base.common.app.util.ImageFileHelper;
import base.common.app.util.ImageSource;

import shared.device.biometric.fingerprint.core.BiometricHelper;

import butterknife.ButterKnife;

import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.exception.ApiErrorParser;
import com.gartavio.zelle.exception.FileSizeExceededException;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.ui.accounts.MyAccountDebitCardActivity;
import com.gartavio.zelle.ui.accounts.MyReceivingAccountsActivity;
import com.gartavio.zelle.ui.adjust_picture.AdjustPictureActivity;
import com.gartavio.zelle.ui.dialog.ProfilePhotoDialogFragment;
import com.gartavio.zelle.ui.myinfo.MyInfoActivity;
import com.gartavio.zelle.ui.notificationsettings.MyNotificationSettingsActivity;
import com.gartavio.zelle.ui.preferences.MyInfoLegalActivity;
import com.gartavio.zelle.ui.preferences.MyInfoPreferencesActivity;
import com.gartavio.zelle.ui.preferences.MyInfoSupportActivity;
import com.gartavio.zelle.ui.termandconditions.LegalContentActivity;
import com.gartavio.zelle.ui.termandconditions.LegalDocument;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyAccountActivity extends ZelleBaseActivity implements ProfileView {

    /**
     * Activity request codes are distinct so onActivityResult can tell which screen returned.
     */
    private static final int REQUEST_CODE_MY_INFO = 5001;
    private static final int REQUEST_CODE_ACTIVITY_MESSAGE = 200;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 102;
    private static final int REQUEST_CODE_PICK_IMAGE = 103;
    private static final int REQUEST_CODE_ADJUST_PICTURE = 104;

    /**
     * Permission request codes; onRequestPermissionsResult treats both the same way and retries
     * the photo launch.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 100;
    private static final int REQUEST_CAMERA_PERMISSION = 101;

    /**
     * photoSource starts at 0, so until a dialog choice is made it already equals SOURCE_CAMERA.
     */
    private static final int SOURCE_CAMERA = 0;

    /**
     * Key of the string extra read from a REQUEST_CODE_ACTIVITY_MESSAGE result and shown with
     * showMessage.
     */
    private static final String EXTRA_PARAM_MESSAGE = "com.gartavio.zelle.extra.param.message";

    /**
     * View fields are assigned by MyAccountActivity_ViewBinding during ButterKnife.bind in
     * onCreate and are null before that and after unbind.
     */
    RecyclerView myAccountView;
    TextView myAccountName;
    ImageView profileImageView;
    TextView textViewTermsLink;
    TextView textViewVersion;

    /**
     * Resource values are also copied in by the view binding; message is shown after a picture
     * update and versionFormat formats the version line.
     */
    int initialsColor;
    Drawable dottedLine;
    String message;
    String versionFormat;
    String tempSupportMsg;
    String tempInviteMsg;

    String myInfoLabel;
    String accountLabel;
    String notificationsLabel;
    String preferencesLabel;
    String supportLabel;
    String legalLabel;
    String inviteFriendsPrimaryLabel;
    String tempInfoMsg;
    String tempAccountMsg;
    String tempPasswordMsg;
    String tempNotificationMsg;

    /**
     * Created in onCreate and used only by the INVITE_FRIENDS menu action.
     */
    InviteFriendsHelper inviteFriendsHelper;

    /**
     * Injected by getActivityComponent().inject in onCreate; both must be set before presenter or
     * session calls.
     */
    @Inject
    SessionManager userSession;
    @Inject
    MyAccountPresenter presenter;


    /**
     * Output location for the camera capture; it must survive recreation while the camera app is
     * in front, so it goes into the saved state under "cameraImageUri".
     */
    private Uri cameraUri;
    /**
     * Index of the option tapped in the photo dialog; read again when a permission grant retries
     * the launch.
     */
    private int photoSource;

    /**
     * Set in onCreate and attached to every ProfilePhotoDialogFragment that changePic shows.
     */
    private DialogInterface.OnClickListener photoDialogListener;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyAccountActivity.class);
    }

    @Override
    protected int getToolbarColor() {
        return R.color.my_info_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up its views, and injection
        // must come before the presenter is used below.
        setContentView(R.layout.activity_my_account);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);

        inviteFriendsHelper = new InviteFriendsHelper(this);

        BiometricHelper.init(this);

        // Choice 0 takes a photo with the camera, any other picks one from the gallery.
        setPhotoDialogListener((dialog, which) -> {
            photoSource = which;
            launchPhotoPicker();
            // The picker starts at once; the dialog is dismissed 2000 ms later via a Handler on
            // the current thread's looper.
            new Handler().postDelayed(dialog::dismiss, 2000);
        });
        // The RecyclerView needs a layout manager before showProfile sets its adapter.
        myAccountView.setLayoutManager(new AccountLayoutManager(this, getApplicationContext()));
        // The view is attached before loadProfile so the presenter has a ProfileView to deliver
        // the profile to.
        presenter.attachView(this);

        presenter.loadProfile();

        // versionFormat comes from resources through the binding; getVersionName supplies the
        // value it formats.
        textViewVersion.setText(String.format(versionFormat, getVersionName()));

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores cameraUri before the base class restores the rest, so a capture result arriving
        // after recreation still knows where the photo was written.
        restoreCameraUri(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void restoreCameraUri(Bundle savedInstanceState) {
        // Only overwrites cameraUri when the key was saved; otherwise the current value stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("cameraImageUri")) {
            cameraUri = savedInstanceState.getParcelable("cameraImageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key is written only for a non-null URI, which lets restoreCameraUri tell absence
        // apart with containsKey.
        if (outState != null && cameraUri != null) {
            outState.putParcelable("cameraImageUri", cameraUri);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_CAPTURE:
                    // The capture wrote its image to cameraUri, passed as EXTRA_OUTPUT, so the
                    // result intent is not read.
                    startAdjustPicture(cameraUri);
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    // A picked file must report an image MIME type and pass ImageFileHelper's size
                    // check before it is adjusted; otherwise a toast is shown and nothing else
                    // happens.
                    Uri pickUri = data.getData();
                    String mime = getMimeType(data);
                    if (mime != null && mime.startsWith("image")) {
                        try {
                            ImageFileHelper.checkFileSize(this, pickUri);
                        } catch (FileSizeExceededException e) {
                            // Oversized files are reported to CrashReporter and the user sees the
                            // message ApiErrorParser builds from the exception.
                            CrashReporter.report(e);
                            Toast.makeText(this, ApiErrorParser.getMessage(this, e), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startAdjustPicture(pickUri);
                    } else {
                        Toast.makeText(this,
                                getResources().getText(R.string.message_invalid_image_type),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case REQUEST_CODE_ADJUST_PICTURE:
                    // A finished adjustment refreshes from the session's stored profile rather
                    // than asking the presenter to reload.
                    Analytics.trackPictureUpdated(true);
                    refreshProfile(userSession.getUserProfile());
                    break;
                case REQUEST_CODE_MY_INFO:
                    // Returning from My Info with OK reloads the profile through the presenter,
                    // which calls showProfile again.
                    presenter.loadProfile();
                    break;
                case REQUEST_CODE_ACTIVITY_MESSAGE:
                    final String actMessage = data.getStringExtra(EXTRA_PARAM_MESSAGE);
                    showMessage(actMessage);
                    break;
            }
        }
    }

    /**
     * Reads this app's own PackageInfo with flags 0 and appends a fixed parenthesized suffix to
     * its versionName; a lookup failure is reported to CrashReporter.
     */
    private String getVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.report(e);
        }
        return packageInfo.versionName + " (233)";
    }

    private String getMimeType(Intent intent) {
        Uri uri = intent.getData();
        String mime;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            mime = getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mime;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
            case REQUEST_CAMERA_PERMISSION:
                // Only a single granted result retries the launch; a denial leaves the screen as
                // it is.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // photoSource still holds the earlier dialog choice, so the same camera or
                    // gallery path runs again.
                    launchPhotoPicker();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void launchPhotoPicker() {
        if (photoSource == SOURCE_CAMERA) {
            launchCamera();
        } else {
            launchGallery();
        }
    }

    /**
     * With CAMERA granted, creates a fresh output URI, passes it as EXTRA_OUTPUT and starts
     * capture only if some activity can handle the intent; otherwise asks for the permission.
     */
    private void launchCamera() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            Intent imgCapIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = ImageFileHelper.createImageUri(this, ImageSource.IMAGE);
            imgCapIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            if (imgCapIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(imgCapIntent, REQUEST_CODE_IMAGE_CAPTURE);
            }
        } else {
            requestCameraPermission();
        }
    }

    private void launchGallery() {
        int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            Intent galleryIntent = new Intent();
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(galleryIntent,
                    getString(R.string.select_profile_picture)), REQUEST_CODE_PICK_IMAGE);
        } else {
            requestStoragePermission();
        }
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
    }

    private void startAdjustPicture(Uri sourceImageUri) {
        // The result comes back as REQUEST_CODE_ADJUST_PICTURE and leads to refreshProfile.
        Intent intent = AdjustPictureActivity.createIntent(this, sourceImageUri, false);
        startActivityForResult(intent, REQUEST_CODE_ADJUST_PICTURE);
    }

    /**
     * Builds the menu order shown on screen. Example: a receive-only user without enrolled
     * fingerprints gets five rows, MY_INFO, RECEIVING_ACCOUNTS, SUPPORT, LEGAL, INVITE_FRIENDS;
     * any other user with enrolled fingerprints gets seven, with ACCOUNT, NOTIFICATIONS and
     * PREFERENCES.
     */
    public List<MenuItem> getMenuItems() {
        final List<MenuItem> items = new ArrayList<>();
        items.add(MenuItem.MY_INFO);
        if (userSession.isReceiveOnly()) {
            items.add(MenuItem.RECEIVING_ACCOUNTS);
        } else {
            items.add(MenuItem.ACCOUNT);
            items.add(MenuItem.NOTIFICATIONS);
        }
        // PREFERENCES appears only when the device supports fingerprints and at least one is
        // enrolled.
        if (BiometricHelper.isFingerprintSupported() && BiometricHelper.hasEnrolledFingerprints()) {
            items.add(MenuItem.PREFERENCES);
        }
        items.add(MenuItem.SUPPORT);
        items.add(MenuItem.LEGAL);
        items.add(MenuItem.INVITE_FRIENDS);
        return items;
    }

    @Override
    public void showProfile(UserProfile profile) {
        // Picasso loads the image sized to the view and cut to a circle, showing a placeholder
        // built from the profile until it arrives or when the URI is null.
        Uri uri = getProfileImageUri(profile);
        RequestCreator requestCreator = Picasso.get().load(uri);
        requestCreator.placeholder(AccountUtils.createPlaceholder(this, profile));
        requestCreator.fit();
        requestCreator.transform(new CircleTransform());
        requestCreator.into(profileImageView);

        // A new adapter with a freshly built menu list is set on every call, so session changes
        // such as receive-only status show up after a reload.
        MyAccountAdapter myAccountAdapter = new MyAccountAdapter(this, createMenuClickListener(), getMenuItems());
        myAccountView.setAdapter(myAccountAdapter);
        // Shows "first last" joined by one space.
        myAccountName.setText(String.format("%s %s", profile.getFirstName(), profile.getLastName()));

    }

    /**
     * Maps each menu item to an analytics event and its destination screen; only MY_INFO starts
     * for a result, so coming back from it reloads the profile, and INVITE_FRIENDS records no
     * event.
     */
    private MyAccountAdapter.ItemClickListener createMenuClickListener() {
        return item -> {
            switch (item) {
                case MY_INFO:
                    Analytics.trackEvent("My Info");
                    startActivityForResult(MyInfoActivity.createIntent(this), REQUEST_CODE_MY_INFO);
                    break;
                case ACCOUNT:
                    Analytics.trackEvent("Account");
                    userSession.hasDebitCard().booleanValue();
                    startActivity(MyAccountDebitCardActivity.createIntent(this)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case RECEIVING_ACCOUNTS:
                    Analytics.trackEvent("Receiving Accounts");
                    startActivity(MyReceivingAccountsActivity.createIntent(this)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case NOTIFICATIONS:
                    Analytics.trackEvent("Notifications");
                    startActivity(MyNotificationSettingsActivity.createIntent(this));
                    break;
                case PREFERENCES:
                    Analytics.trackEvent("Preferences");
                    startActivity(MyInfoPreferencesActivity.createIntent(this)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case SUPPORT:
                    Analytics.trackEvent("Support");
                    startActivity(MyInfoSupportActivity.createIntent(this));
                    break;
                case LEGAL:
                    Analytics.trackEvent("Legal");
                    startActivity(MyInfoLegalActivity.createIntent(this));
                    break;
                case INVITE_FRIENDS:
                    inviteFriendsHelper.inviteFriends(null, null);
                    break;
            }
        };
    }

    /**
     * The session's stored image path wins over the profile's own URI; null comes back when
     * neither is set.
     */
    private Uri getProfileImageUri(UserProfile profile) {
        Uri uri = null;
        if (userSession != null && userSession.getProfileImagePath() != null) {
            uri = Uri.parse(userSession.getProfileImagePath());
        } else if (profile != null && profile.getImageUri() != null) {
            uri = profile.getImageUri();
        }
        return uri;
    }

    /**
     * The listener is attached right after show, which is the only place photoDialogListener
     * reaches a dialog.
     */
    public void changePic() {
        Analytics.trackEvent("Change Picture");
        ProfilePhotoDialogFragment fragment = ProfilePhotoDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "AllowFragmentDialog");
        fragment.setClickListener(photoDialogListener);
    }

    public void onTermsConditionClicked() {
        startActivity(LegalContentActivity.createIntent(this, LegalContentActivity.LegalContentType.ACCOUNT,
                LegalDocument.TERMS_AND_CONDITIONS));
    }

    public void setPhotoDialogListener(DialogInterface.OnClickListener listener) {
        photoDialogListener = listener;
    }

    /**
     * Invalidating Picasso's cache for the URI makes an unchanged path load the new image instead
     * of the cached one; the image-updated message is then shown.
     */
    public void refreshProfile(UserProfile profile) {
        Picasso.get().invalidate(getProfileImageUri(profile));
        showProfile(profile);
        showMessage(message);
    }

    public void onLogoutClicked() {
        Analytics.trackEvent("Log Out");
        // The presenter receives the current session token for logout.
        presenter.logout(userSession.getSessionToken());
    }

    /**
     * Declaration order is not display order; getMenuItems fixes the order and MyAccountAdapter
     * picks labels and view IDs by these values.
     */
    enum MenuItem {
        MY_INFO,
        ACCOUNT,
        RECEIVING_ACCOUNTS,
        NOTIFICATIONS,
        PREFERENCES,
        SUPPORT,
        LEGAL,
        INVITE_FRIENDS
    }

}
