package com.gartavio.zelle.common.presentation;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.core.shared.domain.actions.PaymentProfileLoader;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.common.firebase.CrashReporter;
import com.gartavio.zelle.model.AccountProfile;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.EnrollmentData;
import com.gartavio.zelle.model.FinancialInstitution;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.AccountGroup;
import com.gartavio.zelle.model.account.PaymentProfile;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;
import com.gartavio.zelle.service.repository.SecondaryPaymentProfileRepository;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;
import com.gartavio.zelle.ui.oauth.OAuthProcessorActivity;
import com.zellepay.zelle.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import retrofit2.HttpException;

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
    private PaymentProfile paymentProfile;
    /** Tokens this session made payment profiles for. */
    private final Set<String> enrolledTokens = new HashSet<>();
    private SecondaryPaymentProfile secondaryPaymentProfile;
    private List<NotificationSetting> notificationSettings = new ArrayList<>();
    private String profileImagePath;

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

    // Enrollment recovery: payment profiles, token take-over and leaving the flow.

    /** Ends the session, with all it holds for the user: the user signs in again. */
    public void clearSession() {
        sessionToken = null;
        userProfile = new UserProfile();
        enrollmentData = new EnrollmentData();
        selectedBank = null;
        bankOrgId = null;
        lastPromptShownTime = null;
        fingerprintEnabled = false;
        paymentProfile = null;
        enrolledTokens.clear();
        secondaryPaymentProfile = null;
        notificationSettings = new ArrayList<>();
        profileImagePath = null;
        accountGroup.setAccounts(new ArrayList<>());
        accountGroup.setAccountsForProfile(new ArrayList<>());
    }

    /** Leaves the enrollment from one of its error screens: the session ends and sign-in starts again. */
    public void navigateBack() {
        clearSession();
        context.startActivity(GetStartedActivity.createIntent(context, false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public String getCustomerId() {
        return userProfile.getCustomerId();
    }

    public FinancialInstitution getFinancialInstitution() {
        return userProfile.getFinancialInstitution();
    }

    /** The user is moving from a debit-card profile to a bank (DDA) one. */
    public boolean isMigration() {
        UserProfile.EnrollmentState state = userProfile.getEnrollmentState();
        return state == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA
                || state == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_PROFILE
                || state == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH
                || state == UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH;
    }

    /** The token the user enrolls with: their mobile number. */
    public String getEnrollmentToken() {
        return userProfile.getPhoneNumber();
    }

    /** The user's own profile id, their enrollment token. */
    public String getAccountId() {
        return getEnrollmentToken();
    }

    public AccountProfile getAccountProfile() {
        return new AccountProfile(getAccountId());
    }

    /** Where a payment-profile request comes from, for the backend's records. */
    public String getRequestContext() {
        return isMigration() ? "MIGRATION" : "ENROLLMENT";
    }

    public PaymentProfile getPaymentProfile() {
        return paymentProfile;
    }

    public void setPaymentProfile(PaymentProfile paymentProfile) {
        this.paymentProfile = paymentProfile;
        enrolledTokens.add(paymentProfile.getToken().toString());
    }

    public boolean isTokenEnrolled(String token) {
        return token != null && enrolledTokens.contains(new AccountProfile(token).toString());
    }

    /** A migrating user may take their own phone or email over from the profile that holds it. */
    public boolean canTakeOver(String token) {
        return isMigration() && token != null
                && (token.equals(userProfile.getPhoneNumber()) || token.equalsIgnoreCase(userProfile.getEmail()));
    }

    /** Signed in, with the bank the user's accounts are at known. */
    public boolean isReady() {
        return sessionToken != null && selectedBank != null;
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
    // Providers: the API these use takes its token from this session.
    @Inject
    Provider<PaymentProfileLoader> paymentProfileLoader;
    @Inject
    Provider<SecondaryPaymentProfileRepository> depositAccountRepository;

    /**
     * Loads the user's receiving accounts with their payment profiles, and their deposit account
     * (a 404 when they have none), as the screens that show them do.
     */
    public void loadAccounts() {
        PaymentProfileLoader loader = paymentProfileLoader.get();
        loader.setCustomerId(getCustomerId());
        loader.setSessionToken(sessionToken);
        loader.execute(() -> { }, e -> CrashReporter.report(e, HttpException.class, IOException.class));
        depositAccountRepository.get().getAccount().subscribe(this::setSecondaryPaymentProfile,
                e -> CrashReporter.report(e, HttpException.class, IOException.class));
    }

    // Account settings

    /** The profile photo the user chose on this device, or null. */
    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public Boolean hasDebitCard() {
        return userProfile.getDebitCard() != null;
    }

    /** Without a debit card to send from, the user only receives money into their bank accounts. */
    public boolean isReceiveOnly() {
        return !hasDebitCard();
    }

    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    public String getUserId() {
        return userProfile.getUserId();
    }

    /** The user's own token on the network: their email, or their phone number without one. */
    public String getUserToken() {
        return userProfile.getEmail() != null ? userProfile.getEmail() : userProfile.getPhoneNumber();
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

    /** A payment went through; the session keeps nothing of it. */
    public void onTransactionSucceeded() {
    }

    /** A new session the backend opened for the same user replaces this one's token. */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /** Locked out for good: the session ends and the user starts over from Get Started. */
    public void lockOut() {
        navigateBack();
    }

    /** Locked out for a while: the user is told to try again later. */
    public void showTimedLockout() {
        Toast.makeText(context, R.string.timed_lockout_message, Toast.LENGTH_LONG).show();
    }
}
