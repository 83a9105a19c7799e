/*
 * Holds the signed-in user's identity, enrollment progress, bank details, limits and photo as
 * plain fields. Most fields have only getters; the user type, bank org id, bank type and debit
 * card can be changed by setters, and a few getters derive values from the fields instead of
 * returning them as stored.
 */
package com.gartavio.zelle.model;

import android.net.Uri;

import com.gartavio.zelle.client.model.BankResponse;
import com.gartavio.zelle.client.model.SessionResponse;

/**
 * The signed-in user as the backend knows them, and where their enrollment stands.
 */
public class UserProfile {

    public enum EnrollmentState {
        COMPLETE,
        NEEDS_USER_INFO,
        NEEDS_PAYMENT_PROFILE,
        NEEDS_TRANSITION_TO_DDA,
        NEEDS_TRANSITION_TO_DDA_PROFILE,
        NEEDS_TRANSITION_TO_DDA_AFTER_OAUTH,
        NEEDS_TRANSITION_TO_DDA_AND_USER_PROFILE_AFTER_OAUTH
    }

    private String userId;
    private String customerId;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private EnrollmentState enrollmentState;
    private SessionResponse.UserTypeEnum userType;
    private String bankOrgId;
    private BankResponse.BankTypeEnum bankType;
    /**
     * A boxed Integer, so it can be null; callers unboxing it to int get NullPointerException in
     * that case.
     */
    private Integer remainingDays;
    private FinancialInstitution financialInstitution;
    /**
     * Kept as a String and turned into a Uri only when read.
     */
    private String imageUri;
    private DebitCard debitCard;

    public String getUserId() {
        return userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public EnrollmentState getEnrollmentState() {
        return enrollmentState;
    }

    public SessionResponse.UserTypeEnum getUserType() {
        return userType;
    }

    public void setUserType(SessionResponse.UserTypeEnum userType) {
        this.userType = userType;
    }

    public void setBankOrgId(String bankOrgId) {
        this.bankOrgId = bankOrgId;
    }

    public void setBankType(BankResponse.BankTypeEnum bankType) {
        this.bankType = bankType;
    }

    public BankResponse.BankTypeEnum getBankType() {
        return bankType;
    }

    public Integer getRemainingDays() {
        return remainingDays;
    }

    // The payment flows.

    /** The user's sending limits. */
    public static class Limits {
        /**
         * Boxed, so an unset limit reads as null, not 0.
         */
        private Double dailyLimit;

        public Double getDailyLimit() {
            return dailyLimit;
        }
    }

    private Limits limits;
    private boolean smallBusinessAccess;

    public Limits getLimits() {
        return limits;
    }

    public boolean hasSmallBusinessAccess() {
        return smallBusinessAccess;
    }

    public FinancialInstitution getFinancialInstitution() {
        return financialInstitution;
    }

    /** The profile photo the backend holds, or null. */
    public Uri getImageUri() {
        // Parses on every call, so each call returns a new Uri object built from the stored text.
        return imageUri == null ? null : Uri.parse(imageUri);
    }

    public DebitCard getDebitCard() {
        return debitCard;
    }

    public void setDebitCard(DebitCard debitCard) {
        this.debitCard = debitCard;
    }

    public String getBankName() {
        // Reads through to the institution, giving null instead of throwing when no institution is
        // set.
        return financialInstitution == null ? null : financialInstitution.getName();
    }
}
