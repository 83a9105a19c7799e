package com.gartavio.zelle.ui.link_bank;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.gartavio.zelle.common.presentation.SessionManager;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.UserProfile;

import javax.inject.Inject;

/**
 * Holds the bank account and flow type for the link-bank screen and exposes its message as
 * LiveData.
 */
public class LinkBankViewModel extends AndroidViewModel {

    @Inject
    SessionManager session;
    private MutableLiveData<String> message = new MutableLiveData<>();
    private BankAccount bankAccount;
    private LinkBankActivity.LinkBankReason flowType;

    public LinkBankViewModel(Application application) {
        super(application);
        ((ZelleApplication) application).getAppComponent().inject(this);
    }

    /**
     * Returns this so it can be chained with setFlowType. bankAccount must not be null. A null or
     * empty logo URL is not published.
     */
    public LinkBankViewModel setBankAccount(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
        if (!TextUtils.isEmpty(bankAccount.getLogoUrl())) {
            postMessage(bankAccount.getLogoUrl());
        }
        return this;
    }

    private void postMessage(String value) {
        message.setValue(value);
    }

    public LiveData<String> getMessage() {
        return message;
    }

    public Integer getRemainingDays() {
        return session.getUserProfile().getRemainingDays();
    }

    /**
     * Stores the current time in milliseconds, which isWithinMigrationWindow later compares
     * against.
     */
    public void markPromptShown() {
        session.setLastPromptShownTime(System.currentTimeMillis());
    }

    /**
     * If the LinkBankActivity was started for D2D migration, and
     * we are waiting for the 24 hr event to transition to DDA
     *
     * @return whether the prompt was last shown less than 24 hours ago
     */
    public boolean isWithinMigrationWindow() {
        // Only the D2D_MIGRATION flow can return true. It also needs a recorded prompt time, the
        // NEEDS_TRANSITION_TO_DDA state and more than zero remaining days.
        boolean result = false;
        if (flowType == LinkBankActivity.LinkBankReason.D2D_MIGRATION) {
            Long lastShown = session.getLastPromptShownTime();
            Integer remainingDays = session.getUserProfile().getRemainingDays();
            boolean needsTransition = UserProfile.EnrollmentState.NEEDS_TRANSITION_TO_DDA.equals(session.getUserProfile().getEnrollmentState());
            if (lastShown != null && needsTransition && remainingDays != null && remainingDays > 0) {
                // 86400000 ms is 24 h × 3600 s × 1000 ms. A prompt shown 23 hours ago gives true;
                // one shown 25 hours ago gives false.
                if ((System.currentTimeMillis() - lastShown) < 86400000L) {
                    result = true;
                }
            }
        }
        return result;
    }

    public LinkBankViewModel setFlowType(LinkBankActivity.LinkBankReason reason) {
        flowType = reason;
        return this;
    }
}
