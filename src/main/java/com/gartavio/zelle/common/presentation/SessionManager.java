package com.gartavio.zelle.common.presentation;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.EnrollmentData;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.zellepay.zelle.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's session: the backend's session token, the user's profile, and the bank and choices
 * of the enrollment under way.
 */
@Singleton
public class SessionManager {

    private final Context context;
    private UserProfile userProfile = new UserProfile();
    private EnrollmentData enrollmentData = new EnrollmentData();
    private String sessionToken;
    private BankAccount selectedBank;
    private String bankOrgId;
    private Long lastPromptShownTime;
    private boolean fingerprintEnabled;
    private SecondaryPaymentProfile secondaryPaymentProfile;
    private List<NotificationSetting> notificationSettings = new ArrayList<>();

    @Inject
    SessionManager(Context context) {
        this.context = context;
    }

    /** Takes the session the backend opened, with its user. */
    public void startSession(SessionResponse response) {
        sessionToken = response.getSession().getToken();
        userProfile = response.getUser();
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void saveUserProfile(UserProfile profile) {
        userProfile = profile;
    }

    public EnrollmentData getEnrollmentData() {
        return enrollmentData;
    }

    public String getPhoneNumber() {
        return userProfile.getPhoneNumber();
    }

    public boolean hasConfirmedEmail() {
        return userProfile.getEmail() != null;
    }

    public BankAccount getSelectedBank() {
        return selectedBank;
    }

    public void setSelectedBank(BankAccount bank) {
        selectedBank = bank;
    }

    public String getBankOrgId() {
        return bankOrgId;
    }

    public void setBankOrgId(String bankOrgId) {
        this.bankOrgId = bankOrgId;
    }

    /** The chosen bank links by OAuth: a DDA bank. */
    public boolean isOAuthEnrollment() {
        return selectedBank != null && selectedBank.getBankType() == BankResponse.BankTypeEnum.DDA;
    }

    /** The user enrols through their bank rather than a debit card. */
    public boolean isBankEnrollment() {
        return userProfile.getBankType() == BankResponse.BankTypeEnum.DDA;
    }

    public boolean isDdaUser() {
        return userProfile.getUserType() == SessionResponse.UserTypeEnum.DDA;
    }

    public Long getLastPromptShownTime() {
        return lastPromptShownTime;
    }

    public void setLastPromptShownTime(long time) {
        lastPromptShownTime = time;
    }

    public void setFingerprintEnabled(boolean enabled) {
        fingerprintEnabled = enabled;
    }

    /** Starts the bank's authorization again from a fresh OAuth processing screen. */
    public void restartAuthorization() {
        context.startActivity(new Intent(context, OAuthProcessorActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Signed in, with the bank the user's accounts are at known. */
    public boolean isReady() {
        return sessionToken != null && selectedBank != null;
    }

    /** The bank profile the user is signed in with. */
    public BankAccount getCurrentProfile() {
        return selectedBank;
    }

    /** The user's deposit account, or null when they have none. */
    public SecondaryPaymentProfile getSecondaryPaymentProfile() {
        return secondaryPaymentProfile;
    }

    public void setSecondaryPaymentProfile(SecondaryPaymentProfile profile) {
        secondaryPaymentProfile = profile;
    }

    /** The user's tokens as last fetched, each with its notification settings. */
    public List<NotificationSetting> getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(List<NotificationSetting> settings) {
        notificationSettings = settings;
    }

    /** The notification help is offered while there are settings to explain. */
    public boolean shouldShowNotificationHelp() {
        return !notificationSettings.isEmpty();
    }

    public String getUserId() {
        return userProfile.getUserId();
    }

    /** The user's customer id at their bank. */
    public String getCustomerId() {
        return userProfile.getCustomerId();
    }

    /** A new session the backend opened for the same user replaces this one's token. */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /** Locked out for good: the session ends and the user starts over from Get Started. */
    public void lockOut() {
        sessionToken = null;
        userProfile = new UserProfile();
        context.startActivity(GetStartedActivity.createIntent(context, false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Locked out for a while: the user is told to try again later. */
    public void showTimedLockout() {
        Toast.makeText(context, R.string.timed_lockout_message, Toast.LENGTH_LONG).show();
    }
}
