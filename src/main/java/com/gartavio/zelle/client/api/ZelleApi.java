package com.gartavio.zelle.client.api;

import com.gartavio.zelle.client.model.AppVersionResponse;
import com.gartavio.zelle.client.model.RecipientStatusResponse;
import com.gartavio.zelle.client.model.PaymentProfileResponse;
import com.gartavio.zelle.client.model.GetUserTokensResponse;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileRequest;
import com.gartavio.zelle.client.model.SaveDefaultPaymentProfileResponse;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountRequest;
import com.gartavio.zelle.client.model.SaveDefaultSendingAccountResponse;
import com.gartavio.zelle.client.model.CreateSessionRequest;
import com.gartavio.zelle.client.model.SaveAuthInfoApiBankRequest;
import com.gartavio.zelle.client.model.SessionResponse;
import com.gartavio.zelle.client.model.UserInfoRequest;
import com.gartavio.zelle.client.model.UserResponse;
import com.gartavio.zelle.model.BankAccount;
import com.gartavio.zelle.model.PaymentResult;
import com.gartavio.zelle.model.SplitRequest;
import com.gartavio.zelle.model.RiskCheckResponse;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.account.ReceivingAccount;
import com.gartavio.zelle.model.payment.SecondaryPaymentProfile;
import com.gartavio.zelle.ui.myinfo.NotificationSetting;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The payment network's HTTP API, as the app calls it. The session token goes in the Authorization
 * header (AppModule adds it where a call names none).
 */
public interface ZelleApi {

    @GET("app/version")
    Single<AppVersionResponse> getAppVersion();

    @GET("banks")
    Single<List<BankAccount>> getBanks();

    /** Links the bank from its OAuth result; without a token it opens a new enrollment. */
    @POST("auth/bank")
    Single<SessionResponse> saveAuthInfo(@Body SaveAuthInfoApiBankRequest request,
                                         @Header("Authorization") String token,
                                         @Query("customerId") String customerId);

    /** The emails the user's bank holds for them. */
    @GET("enrollment/emails")
    Single<List<String>> getEnrollmentEmails();

    @POST("enrollment/user")
    Single<UserProfile> saveUserInfo(@Body UserInfoRequest request);

    @GET("accounts")
    Single<List<ReceivingAccount>> getAccounts();

    /** A user of a bank without OAuth starts enrolling with email, phoneNumber and bankId. */
    @POST("enrollment/debit")
    Single<SessionResponse> startDebitEnrollment(@Body Map<String, Object> request);

    /** Saves the user's debit card from cardNumber, expiry (MM/YY) and bankId; answers the user's profile. */
    @PUT("user/debit-card")
    Single<UserProfile> saveDebitCard(@Body Map<String, Object> card);

    @POST("enrollment/payment-profile")
    Completable linkAccount(@Body Map<String, Object> request);

    @PUT("user/profile-status")
    Completable updateProfileStatus(@Body Map<String, Object> request);

    @PUT("user/fingerprint")
    Completable setFingerprint(@Body Map<String, Object> request);

    // Payments, requests and splits.

    /** Whether the token (email or phone) is enrolled on the network. */
    @GET("recipients/status")
    Single<RecipientStatusResponse> getRecipientStatus(@Query("token") String token);

    /** Sends or requests money; the answer is where the payment stands. */
    @POST("payments")
    Single<PaymentResult> createPayment(@Body Map<String, Object> payment);

    @GET("payments/{id}")
    Single<PaymentResult> getPayment(@Path("id") String id);

    /** Requests each participant's share of a split. */
    @POST("splits")
    Single<PaymentResult> createSplit(@Body Map<String, Object> split);

    /** The user's splits, each with its participants and their status. */
    @GET("splits")
    Single<List<SplitRequest>> getSplits();

    @POST("splits/{id}/participants/{participantId}/cancel")
    Completable cancelSplitParticipant(@Path("id") String splitId, @Path("participantId") String participantId);

    @POST("invites")
    Completable sendInvite(@Body Map<String, Object> invite);
    // Payment profiles: the tokens (emails, phone numbers) that receive money into the user's accounts.

    /**
     * Adds a token to an account. A token that another profile holds is refused with its error
     * code; sent again with that errorCode, it is taken over.
     */
    @POST("payment-profiles")
    Single<PaymentProfileResponse> addPaymentProfile(@Body Map<String, Object> request,
                                                     @Header("Authorization") String token,
                                                     @Query("customerId") String customerId);

    /** Moves a token of the user's onto an account, or takes one over (takeOver) after a refusal. */
    @PATCH("payment-profiles/token")
    Single<PaymentProfileResponse> patchPaymentProfileToken(@Body Map<String, Object> request);

    /** Drops the take-over that a refusal left pending for the token. */
    @POST("payment-profiles/pending/cancel")
    Completable cancelTokenRequest(@Body Map<String, Object> request, @Header("Authorization") String token);

    /** The user's accounts, each with its payment profiles. */
    @GET("payment-profiles")
    Single<List<ReceivingAccount>> getPaymentProfiles(@Header("Authorization") String token,
                                                      @Query("customerId") String customerId);

    @DELETE("payment-profiles/{id}")
    Completable deletePaymentProfile(@Path("id") String id);

    /** Marks the enrollment complete; answers the user's accounts with their payment profiles. */
    @POST("enrollment/complete")
    Single<List<ReceivingAccount>> completeEnrollment();

    /** The user's accounts to send from, with their balances and which one is the default. */
    @GET("users/{userId}/sending-accounts")
    Single<List<ReceivingAccount>> getSendingAccounts(@Path("userId") String userId, @Header("Authorization") String token);

    @PUT("user/default-sending-account")
    Single<SaveDefaultSendingAccountResponse> saveDefaultSendingAccount(@Body SaveDefaultSendingAccountRequest request);

    @PUT("user/default-payment-profile")
    Single<SaveDefaultPaymentProfileResponse> saveDefaultPaymentProfile(@Body SaveDefaultPaymentProfileRequest request);

    /** The user's email, phone and device tokens with their notification settings. */
    @GET("user/tokens")
    Single<GetUserTokensResponse> getUserTokens();

    /** Saves a token's paymentActivity, requestActivity and accountUpdates notifications. */
    @PUT("user/tokens/{tokenId}/notification-settings")
    Single<NotificationSetting> updateNotificationSettings(@Path("tokenId") String tokenId, @Body Map<String, Object> settings);

    /** The user's deposit account; 404 when they have none. */
    @GET("user/deposit-account")
    Single<SecondaryPaymentProfile> getDepositAccount();

    /** Adds the deposit account from routingNumber, accountNumber and accountType. */
    @POST("user/deposit-account")
    Single<SecondaryPaymentProfile> addDepositAccount(@Body Map<String, Object> account);

    @PUT("user/deposit-account/{id}")
    Single<SecondaryPaymentProfile> replaceDepositAccount(@Path("id") String id, @Body Map<String, Object> account);

    @DELETE("user/deposit-account/{id}")
    Single<Map<String, Object>> deleteDepositAccount(@Path("id") String id);

    // Account settings

    @GET("user/profile")
    Single<UserProfile> getUserProfile();

    /** Replaces the profile photo with the picture's bytes, base64 in "photo". */
    @PUT("user/photo")
    Completable uploadPhoto(@Body Map<String, Object> photo);

    /** Ends the session that the token names. */
    @POST("session/logout")
    Completable logout(@Header("Authorization") String token);

    /** Registers the token with the network: money sent to it reaches the user. */
    @PUT("user/tokens/{tokenId}/registration")
    Completable registerToken(@Path("tokenId") String tokenId);

    @DELETE("user/tokens/{tokenId}/registration")
    Completable unregisterToken(@Path("tokenId") String tokenId);

    /** The bank the user linked, with its OAuth URL; forceRefresh reads it anew from the bank. */
    @GET("users/{userId}/bank")
    Single<BankAccount> getBankInfo(@Path("userId") String userId,
                                    @Query("forceRefresh") boolean forceRefresh,
                                    @Header("Authorization") String token);

    /** A JWT for the user, which other calls take in place of the session token. */
    @POST("users/{userId}/jwt")
    Single<Map<String, Object>> fetchToken(@Path("userId") String userId, @Header("Authorization") String token);

    /** The risk-checked password change; the body has currentPassword and newPassword. */
    @PUT("user/password")
    Single<RiskCheckResponse> changePassword(@Body Map<String, Object> request);

    /** Completes a password change that waited for a risk step; the body has its reference. */
    @POST("users/{userId}/password/risk")
    Single<UserResponse> updatePassword(@Path("userId") String userId, @Body Map<String, Object> request,
                                        @Header("Authorization") String token);

    /** Sets a new password without the current one; the body has password. */
    @PUT("users/{userId}/password")
    Completable setPassword(@Path("userId") String userId, @Body Map<String, Object> request);

    /** A new session in place of the one whose token the request names. */
    @POST("sessions")
    Single<SessionResponse> createSession(@Body CreateSessionRequest request);
}
