package com.gartavio.zelle.common.presentation;

import android.content.Context;
import android.content.Intent;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.EnrollmentData;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;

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

    // The payment flows.

    @Inject
    AccountGroup accountGroup;
    private long lastTransactionTime;

    public String getUserId() {
        return userProfile.getUserId();
    }

    /** The user's own token on the network: their email, or their phone number without one. */
    public String getUserToken() {
        return userProfile.getEmail() != null ? userProfile.getEmail() : userProfile.getPhoneNumber();
    }

    public String getSenderId() {
        return getUserId();
    }

    /** The user has confirmed an email; null before a profile is loaded. */
    public Boolean isVerified() {
        return userProfile.getUserId() == null ? null : hasConfirmedEmail();
    }

    public boolean hasSmallBusinessAccess() {
        return userProfile.hasSmallBusinessAccess();
    }

    /** The user sends from accounts at their bank, loaded in this session. */
    public boolean hasLinkedAccounts() {
        return !accountGroup.getAccounts().isEmpty();
    }

    /** The user picks the account a payment uses: signed in, with linked accounts. */
    public boolean isAccountSelectionEnabled() {
        return isReady() && hasLinkedAccounts();
    }

    /** The user's accounts are loaded, so a flow can name the one it uses. */
    public boolean hasAccountGroup() {
        return accountGroup.getDefaultAccount() != null;
    }

    /**
     * Chip mode puts a picked email or phone contact into the search field to be looked up, and
     * hides the list after each pick. It is off: picked contacts become chips at once.
     */
    public boolean isChipModeEnabled() {
        return false;
    }

    public void onTransactionSucceeded() {
        lastTransactionTime = System.currentTimeMillis();
    }
}
