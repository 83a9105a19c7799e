/*
 * Shows and edits the user's notification settings for the device, email addresses and phone, each
 * in its own RecyclerView. onCreate binds the views, injects dependencies, and then loadSettings
 * sorts the session's settings into deviceSetting, phoneSetting and emailSettings. After that, one
 * list per kind is built, each with its own MyNotificationSettingsAdapter sharing the data source
 * and executor. The adapters report back to this activity as their listener: applyMuteState
 * updates every held setting and refreshes the lists, and onLoadingChanged drives the loading
 * indicator. A help button toggles an overlay placed beneath it, and tapping the email line opens
 * a dialog whose choice re-runs selectEmail.
 */
package com.gartavio.zelle.ui.notificationsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.data.domain.settings.SettingsDataSource;
import app.core.data.domain.settings.SettingsTracker;

import butterknife.ButterKnife;

import com.gartavio.zelle.client.model.GetUserTokensResponse.TokenStatusEnum;
import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public class MyNotificationSettingsActivity extends ZelleBaseActivity implements NotificationToggleListener, SettingsChangeListener {
    SettingsTracker settingsTracker;
    @Inject
    SettingsDataSource settingsDataSource;
    @Inject
    Executor executor;
    @Inject
    SessionManager session;
    TextView appHeader;
    TextView emailHeader;
    RecyclerView appSettingsView;
    RecyclerView emailSettingsView;
    TextView emailSelectionView;
    RecyclerView phoneList;
    TextView phoneHeader;
    View emailContainer;
    ImageButton notificationHelp;
    View viewInfoOverlay;
    View halfArrow;
    /**
     * which is used by selectEmail as an index into emailSettings, so it must be within that
     * list's bounds.
     */
    final DialogInterface.OnClickListener emailDialogListener = (dialog, which) -> {
        selectEmail(which);
        dialog.dismiss();
    };

    /**
     * Value of the email whose settings are shown, handed to the dialog as the current choice. It
     * stays null until selectEmail runs with a non-empty list.
     */
    String selectedEmail;
    /**
     * Each of these fields holds the last setting of its type found by loadSettings, and stays
     * null if the session had none.
     */
    private NotificationSetting deviceSetting;
    private NotificationSetting phoneSetting;

    /**
     * Only emails that are neither pending verification nor pending registration, in the order the
     * session returned them.
     */
    List<NotificationSetting> emailSettings = new ArrayList<>();
    private boolean showEmailSelector = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyNotificationSettingsActivity.class);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.my_info_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters. Views must be bound and dependencies injected before loadSettings touches
        // session and the views. loadSettings must fill deviceSetting, phoneSetting and
        // emailSettings before any list is built.
        setContentView(R.layout.activity_my_notification_settings);
        ButterKnife.bind(this);
        getActivityComponent().inject(this);
        loadSettings();
        setupAppSettingsList();
        // Shows the first eligible email, if any. With an empty list selectEmail returns at once,
        // so the email container keeps its layout visibility.
        selectEmail(0);
        setupPhoneList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }

    private void setupAppSettingsList() {
        MyNotificationSettingsAdapter adapter = new MyNotificationSettingsAdapter(this, settingsDataSource, executor);
        adapter.setListener(this);
        adapter.setUserInfo(deviceSetting);
        appSettingsView.setAdapter(adapter);
        appSettingsView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list does not scroll on its own inside its parent.
        appSettingsView.setNestedScrollingEnabled(false);
    }

    private void setupPhoneList() {
        MyNotificationSettingsAdapter adapter = new MyNotificationSettingsAdapter(this, settingsDataSource, executor);
        adapter.setListener(this);
        // phoneSetting may be null here and is passed to the adapter as it is.
        adapter.setUserInfo(phoneSetting);
        phoneList.setAdapter(adapter);
        // phoneSetting stays null when no PHONE setting was loaded. The header
        // shows the number only while the phone is not REGISTERED.
        if (phoneSetting != null && !TokenStatusEnum.REGISTERED.equals(phoneSetting.getStatus())) {
            phoneHeader.setText(buildPhoneTitle(R.string.my_info_notif_settings_phone_title, phoneSetting.getDisplayValue()));
        }
        phoneList.setLayoutManager(new LinearLayoutManager(this));
        phoneList.setNestedScrollingEnabled(false);
    }

    /**
     * Appends the token in parentheses and shrinks everything after the title to 0.75 size. For
     * title "Phone" and token "X" the text is "Phone (X)", and the span runs from index 5 to 9,
     * covering " (X)".
     */
    private SpannableStringBuilder buildPhoneTitle(int resource, String token) {
        String title = getString(resource);
        SpannableStringBuilder builder = new SpannableStringBuilder()
                .append(title)
                .append(" (").append(token).append(")");
        RelativeSizeSpan smallSize = new RelativeSizeSpan(.75f);
        builder.setSpan(smallSize, title.length(), builder.length(), 0);
        return builder;
    }

    /**
     * emailSettings is cleared first so repeated calls do not duplicate entries. If several DEVICE
     * or PHONE settings arrive, the last one wins.
     */
    private void loadSettings() {

        List<NotificationSetting> notificationSettings = session.getNotificationSettings();

        emailSettings.clear();

        // The help button is shown only when the session asks for it; otherwise GONE removes it
        // from the layout entirely.
        if(session.shouldShowNotificationHelp()) {
            notificationHelp.setVisibility(View.VISIBLE);
            viewInfoOverlay.setVisibility(View.INVISIBLE);
            // The overlay was just set INVISIBLE, so notificationHelpClicked takes the branch that
            // shows it, once the help button is laid out so that the overlay is placed below it.
            if (TutorialState.shouldShowTutorial()) {
                notificationHelp.post(this::notificationHelpClicked);
            }
        } else {
            notificationHelp.setVisibility(View.GONE);
        }

        for (NotificationSetting setting : notificationSettings) {
            // Types other than DEVICE, EMAIL and PHONE match no case and are ignored.
            switch (setting.getType()) {
                case DEVICE:
                    deviceSetting = setting;
                    break;
                case EMAIL:
                    if (!TokenStatusEnum.PENDING_VERIFICATION.equals(setting.getStatus()) &&
                            !TokenStatusEnum.PENDING_REGISTRATION.equals(setting.getStatus())) {
                        emailSettings.add(setting);
                    }
                    break;
                case PHONE:
                    phoneSetting = setting;
                    break;
            }
        }
    }

    /**
     * The selector text is hidden only when there is exactly one email and it is primary. Two
     * emails, or a single non-primary one, show it. The container is made visible only once at
     * least one email exists.
     */
    private void selectEmail(int which) {
        if(emailSettings.size() == 0)
            return;


        if(emailSettings.size() == 1 && emailSettings.get(which).isPrimary()){
            showEmailSelector = false;
        }
        else{
            showEmailSelector = true;
        }

        if(!showEmailSelector){
            emailSelectionView.setVisibility(View.GONE);
        }
        else{
            emailSelectionView.setVisibility(View.VISIBLE);
            emailSelectionView.setText(emailSettings.get(which).getValue());

        }
        emailContainer.setVisibility(View.VISIBLE);
        selectedEmail = emailSettings.get(which).getValue();
        // A fresh adapter replaces the previous one each time an email is chosen, so the list
        // shows only the selected email's settings.
        MyNotificationSettingsAdapter adapter = new MyNotificationSettingsAdapter(this, settingsDataSource, executor);
        adapter.setListener(this);
        adapter.setUserInfo(emailSettings.get(which));
        emailSettings.get(which).getStatus();
        emailSettingsView.setAdapter(adapter);
        emailSettingsView.setLayoutManager(new LinearLayoutManager(this));
        emailSettingsView.setNestedScrollingEnabled(false);
    }

    /**
     * Sets enabled to the opposite of muted on every held setting, then asks each list to redraw.
     * A list is refreshed only if its view and adapter both exist.
     */
    @Override
    public void applyMuteState(boolean muted) {
        if (deviceSetting != null) {
            deviceSetting.setEnabled(!muted);
        }
        if (phoneSetting != null) {
            phoneSetting.setEnabled(!muted);
        }
        for (NotificationSetting emailSetting : emailSettings) {
            emailSetting.setEnabled(!muted);
        }

        if(appSettingsView!= null && appSettingsView.getAdapter() != null) {
            appSettingsView.getAdapter().notifyDataSetChanged();
        }
        if(phoneList!= null  && phoneList.getAdapter() != null) {
            phoneList.getAdapter().notifyDataSetChanged();
        }
        if(emailSettingsView!= null && emailSettingsView.getAdapter() != null) {
            emailSettingsView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            beginLoading();
        } else {
            endLoading();
        }
    }

    /**
     * Opens the picker with the current email marked. The chosen index comes back through
     * emailDialogListener.
     */
    public void emailClicked() {
        EmailSelectionDialog.newInstance(selectedEmail, emailDialogListener).show(getSupportFragmentManager(), "Emails");
    }

    /**
     * Toggles the overlay. When it is visible, it fades out and becomes INVISIBLE, which keeps its
     * place in the layout; otherwise it is positioned and shown.
     */
    public void notificationHelpClicked(){
        if(viewInfoOverlay.getVisibility()==View.VISIBLE){
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            viewInfoOverlay.startAnimation(animation);
            viewInfoOverlay.setVisibility(View.INVISIBLE);
        }

        else
            showHelpOverlay();

    }

    private void showHelpOverlay(){
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        viewInfoOverlay.startAnimation(animation);
        int[] helpLocation = new int[2];
        notificationHelp.getLocationOnScreen(helpLocation);

        // Worked example: help button at screen y 300, overlay at screen y 500 with getY 400 (an
        // offset of 100), arrow height 20. The new overlay y is 300 - 100 + 30 = 230.
        int locationX = helpLocation[0];
        int locationY = helpLocation[1];

        int[] locationViewInfo = new int[2];
        // Subtracting the overlay's own screen-to-parent offset converts the help button's screen
        // y into the overlay's parent coordinates.
        viewInfoOverlay.getLocationOnScreen(locationViewInfo);

        // place the overlay just below the help button, leaving room for the arrow
        viewInfoOverlay.setY((float) (locationY - (locationViewInfo[1] - viewInfoOverlay.getY()) + halfArrow.getHeight() * 1.5));


        // The arrow x uses the help button's screen x directly. For x 600 and width 48, it is 600
        // - 32 = 568.
        halfArrow.setX((float) (locationX - (notificationHelp.getWidth() / 1.5)));
        // The overlay is made visible only after both positions are set.
        viewInfoOverlay.setVisibility(View.VISIBLE);
    }

}
